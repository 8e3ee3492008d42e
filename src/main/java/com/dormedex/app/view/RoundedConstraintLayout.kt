/*
 * Gives a ConstraintLayout a rounded GradientDrawable background, filled with a solid colour or a
 * gradient and with an optional border. The drawable is rebuilt from scratch whenever any public
 * style property changes. Radius and border width are given in dp.
 */
package com.dormedex.app.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import util.functions.UnaryFunction

class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            updateBackground()
        }

    var bgColor: Int = Color.WHITE
        set(value) {
            field = value
            // Choosing a solid colour discards any gradient, so gradientColors must be set after
            // bgColor when a gradient is wanted.
            gradientColors = null
            updateBackground()
        }

    var gradientColors: IntArray? = null
        set(value) {
            field = value
            updateBackground()
        }

    var gradientOrientation: GradientDrawable.Orientation =
        GradientDrawable.Orientation.TOP_BOTTOM
        set(value) {
            field = value
            updateBackground()
        }

    var borderWidth: Float = 0f
        set(value) {
            field = value
            updateBackground()
        }

    var borderColor: Int = 0
        set(value) {
            field = value
            updateBackground()
        }

    /**
     * Each assignment rebuilds the background. The defaults are a 12 dp radius, a white fill and a
     * 1 dp border.
     */
    init {
        cornerRadius = 12f
        bgColor = Color.WHITE
        borderWidth = 1f
        borderColor = Color.parseColor("#E0E0E0")

        updateBackground()
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics)
    }

    private fun updateBackground() {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPx(this@RoundedConstraintLayout.cornerRadius)

            val colors = gradientColors
            // A gradient needs at least two colours; null or a single colour falls back to
            // bgColor.
            if (colors != null && colors.size >= 2) {
                this.colors = colors
                this.orientation = gradientOrientation
            } else {
                setColor(bgColor)
            }

            val borderW = borderWidth
            // A border is drawn only with a positive width and a non-zero colour, so a borderColor
            // of 0 turns it off.
            if (borderW > 0 && borderColor != 0) {
                setStroke(dpToPx(borderW).toInt(), borderColor)
            }
        }

        background = drawable
    }

    /**
     * Routed through bgColor, so the rounded shape is kept and any gradient is cleared.
     */
    override fun setBackgroundColor(color: Int) {
        bgColor = color
    }

    /**
     * Runs block on this view and returns the view for chaining.
     */
    fun configure(block: UnaryFunction): RoundedConstraintLayout {
        block.invoke(this)
        return this
    }
}
