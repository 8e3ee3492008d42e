/*
 * Draws its own radio circle beside the text of an AppCompat radio button: the platform drawable
 * is replaced by a transparent one, and start padding is reserved for the painted ring and dot.
 * Settings come from styled attributes in init and can be changed later through the setters, which
 * re-pad and invalidate as needed. A check change goes through setChecked. It either jumps
 * animationProgress and animatedInnerCircleRadius to their end values or runs a ValueAnimator that
 * moves them, and onDraw reads both to blend the ring color and size the dot. When
 * syncTextWithButtonColor is on, the text color follows the same progress, blending
 * textUncheckedColor toward textCheckedColor.
 */
package com.dormedex.app.utils

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import app.resources.ExpandableSelectorStyleable

class CustomRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    // Параметры кнопки, доступные через get/set-методы
    private var buttonMarginStart = 0
    private var buttonToTextSpacing = 0
    /**
     * Diameter in pixels of the painted ring; the 20dp default gives 60 px at density 3.
     */
    private var buttonSize = dpToPxInt(20)
    private var outerCircleWidth = dpToPx(1.5f)
    private var outerCircleColor = Color.GRAY
    private var syncTextWithButtonColor = true
    private var animationDuration: Int = 300
    private var enableAnimation: Boolean = true

    // Внутренние поля для отрисовки и анимации
    private var animationProgress: Float = if (isChecked) 1f else 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null
    /**
     * Taken from the text colors present at construction; it is the fallback unchecked text color
     * in init and is refreshed by setTextColor(ColorStateList).
     */
    private var defaultTextColor: Int = textColors.defaultColor

    private var outerCircleCheckedColor: Int = 0
    private var innerCircleColor: Int = 0
    /**
     * Target dot radius when checked, while animatedInnerCircleRadius is the radius actually
     * drawn, which shrinks to 0 when unchecked.
     */
    private var innerCircleRadius: Float = 0f
    private var animatedInnerCircleRadius: Float = 0f
    private var textUncheckedColor: Int = 0
    private var textCheckedColor: Int = 0

    init {
        // Устанавливаем начальные цвета на основе темы
        val accentColor = getThemeAccentColor()
        outerCircleCheckedColor = accentColor
        innerCircleColor = accentColor
        textCheckedColor = accentColor

        context.obtainStyledAttributes(attrs, ExpandableSelectorStyleable.CustomRadioButton, defStyleAttr, 0).apply {
            try {
                buttonMarginStart = getDimensionPixelSize(ExpandableSelectorStyleable.CustomRadioButton_buttonMarginStart, buttonMarginStart)
                buttonToTextSpacing = getDimensionPixelSize(ExpandableSelectorStyleable.CustomRadioButton_buttonToTextSpacing, buttonToTextSpacing)
                buttonSize = getDimensionPixelSize(ExpandableSelectorStyleable.CustomRadioButton_buttonSize, buttonSize)
                outerCircleWidth = getDimension(ExpandableSelectorStyleable.CustomRadioButton_outerCircleWidth, outerCircleWidth)
                outerCircleColor = getColor(ExpandableSelectorStyleable.CustomRadioButton_outerCircleColor, outerCircleColor)
                outerCircleCheckedColor = getColor(ExpandableSelectorStyleable.CustomRadioButton_outerCircleCheckedColor, outerCircleCheckedColor)

                // Without an innerCircleRadius attribute the dot is a quarter of the button size,
                // so 60 px gives a 15 px radius, half the ring's radius.
                val initialRadius = buttonSize / 4f
                animatedInnerCircleRadius = getDimension(ExpandableSelectorStyleable.CustomRadioButton_innerCircleRadius, initialRadius)
                innerCircleRadius = animatedInnerCircleRadius
                innerCircleColor = getColor(ExpandableSelectorStyleable.CustomRadioButton_innerCircleColor, innerCircleColor)

                textUncheckedColor = getColor(ExpandableSelectorStyleable.CustomRadioButton_textUncheckedColor, defaultTextColor)
                // The checked text defaults to the checked ring color as already resolved from the
                // attributes above.
                textCheckedColor = getColor(ExpandableSelectorStyleable.CustomRadioButton_textCheckedColor, outerCircleCheckedColor)
                syncTextWithButtonColor = getBoolean(ExpandableSelectorStyleable.CustomRadioButton_syncTextWithButtonColor, syncTextWithButtonColor)
                animationDuration = getInteger(ExpandableSelectorStyleable.CustomRadioButton_animationDuration, animationDuration)
                enableAnimation = getBoolean(ExpandableSelectorStyleable.CustomRadioButton_enableAnimation, enableAnimation)
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                recycle()
            }
        }

        // The platform button is hidden so only the circle painted in onDraw shows; the padding
        // set next leaves room for it.
        super.setButtonDrawable(android.R.color.transparent)
        updatePadding()
        // The starting state matches isChecked with no animation: a full dot if checked, none
        // otherwise.
        animatedInnerCircleRadius = if (isChecked) innerCircleRadius else 0f
        updateTextColor(isChecked)
    }

    fun getAnimationDuration(): Int = animationDuration

    fun setAnimationDuration(duration: Int) {
        animationDuration = duration
    }

    fun getButtonMarginStart(): Int = buttonMarginStart

    fun setButtonMarginStart(margin: Int) {
        if (buttonMarginStart != margin) {
            buttonMarginStart = margin
            updatePadding()
            invalidate()
        }
    }

    fun getButtonSize(): Int = buttonSize

    fun setButtonSize(size: Int) {
        if (buttonSize != size) {
            buttonSize = size
            // Resizing resets the dot to a quarter of the new size, replacing any radius set by
            // attribute or by setInnerCircleRadius; an unchecked button keeps a drawn radius of 0
            // until its next check.
            innerCircleRadius = size / 4f
            if (isChecked) {
                animatedInnerCircleRadius = innerCircleRadius
            }
            updatePadding()
            invalidate()
        }
    }

    fun getButtonToTextSpacing(): Int = buttonToTextSpacing

    fun setButtonToTextSpacing(spacing: Int) {
        if (buttonToTextSpacing != spacing) {
            buttonToTextSpacing = spacing
            updatePadding()
            invalidate()
        }
    }

    fun setEnableAnimation(enable: Boolean) {
        enableAnimation = enable
    }

    fun getInnerCircleColor(): Int = innerCircleColor

    fun setInnerCircleColor(color: Int) {
        if (innerCircleColor != color) {
            innerCircleColor = color
            invalidate()
        }
    }

    fun getInnerCircleRadius(): Float = innerCircleRadius

    fun setInnerCircleRadius(radius: Float) {
        if (innerCircleRadius == radius) {
            return
        }
        innerCircleRadius = radius
        // Only a checked button shows the new radius at once; an unchecked one picks it up as the
        // end value of its next check.
        if (isChecked) {
            animatedInnerCircleRadius = radius
        }
        invalidate()
    }

    fun getOuterCircleCheckedColor(): Int = outerCircleCheckedColor

    fun setOuterCircleCheckedColor(color: Int) {
        if (outerCircleCheckedColor != color) {
            outerCircleCheckedColor = color
            // With sync on, the checked text color follows the checked ring color.
            if (syncTextWithButtonColor) {
                setTextCheckedColor(color)
            }
            invalidate()
        }
    }

    fun getOuterCircleColor(): Int = outerCircleColor

    fun setOuterCircleColor(color: Int) {
        if (outerCircleColor != color) {
            outerCircleColor = color
            invalidate()
        }
    }

    fun getOuterCircleWidth(): Float = outerCircleWidth

    fun setOuterCircleWidth(width: Float) {
        if (outerCircleWidth == width) {
            return
        }
        outerCircleWidth = width
        invalidate()
    }

    fun setSyncTextWithButtonColor(sync: Boolean) {
        if (syncTextWithButtonColor != sync) {
            syncTextWithButtonColor = sync
            // Reapplies the text color for the current state; when sync is being turned off,
            // updateTextColor does nothing, so the text keeps its last color.
            updateTextColor(isChecked)
        }
    }

    fun getTextCheckedColor(): Int = textCheckedColor

    fun setTextCheckedColor(color: Int) {
        textCheckedColor = color
        if (isChecked && syncTextWithButtonColor) {
            // super is called so the override of setTextColor does not write the color back into
            // the stored fields.
            super.setTextColor(color)
        }
    }

    private fun getThemeAccentColor(): Int {
        return try {
            val typedValue = TypedValue()
            // A direct color value is used as it is; otherwise the attribute is read as a color
            // resource. If it did not resolve, resourceId stays 0, getColor throws and the catch
            // returns a fixed color.
            val resolved = context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
            if (resolved && typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue.data
            } else {
                ContextCompat.getColor(context, typedValue.resourceId)
            }
        } catch (e: Exception) {
            Color.parseColor("#6200EE")
        }
    }

    /**
     * Mixes each channel linearly: ratio 0 gives color1 and 1 gives color2. For red 0 and 200 at
     * ratio 0.25, 0*0.75 + 200*0.25 = 50, and fractions are truncated by toInt.
     */
    private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1.0f - ratio
        return Color.argb(
            (Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio).toInt(),
            (Color.red(color1) * inverseRatio + Color.red(color2) * ratio).toInt(),
            (Color.green(color1) * inverseRatio + Color.green(color2) * ratio).toInt(),
            (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio).toInt()
        )
    }

    private fun dpToPx(dp: Float): Float =
        dp * resources.displayMetrics.density

    private fun dpToPxInt(dp: Int): Int =
        dpToPx(dp.toFloat()).toInt()

    private fun animateToChecked(checked: Boolean) {
        // Cancelling first stops an unfinished animation from updating the same fields as the new
        // one.
        animator?.cancel()

        // Starting from the current values lets a reversal in mid-animation go on from where the
        // circle is. For example, unchecking at progress 0.4 animates from 0.4 down to 0, still
        // over the full duration.
        val startAnimationProgress = animationProgress
        val endAnimationProgress = if (checked) 1f else 0f
        val startInnerRadius = animatedInnerCircleRadius
        val endInnerRadius = if (checked) innerCircleRadius else 0f

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration.toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                updateCheckAnimation(
                    startAnimationProgress, endAnimationProgress,
                    startInnerRadius, endInnerRadius,
                    animation
                )
            }
            start()
        }
    }

    private fun updateCheckAnimation(
        startAnimationProgress: Float,
        endAnimationProgress: Float,
        startInnerRadius: Float,
        endInnerRadius: Float,
        animation: ValueAnimator
    ) {
        // animatedValue runs from 0 to 1 after the interpolator, and each field is mapped linearly
        // from its start to its end with it.
        val animationValue = animation.animatedValue as Float

        // Обновляем прогресс анимации для цветов и размеров
        animationProgress = startAnimationProgress +
                (endAnimationProgress - startAnimationProgress) * animationValue

        // Обновляем радиус внутреннего круга
        animatedInnerCircleRadius = startInnerRadius +
                (endInnerRadius - startInnerRadius) * animationValue

        // Синхронизируем цвет текста с анимацией
        if (syncTextWithButtonColor) {
            // This goes through super.setTextColor, so the blended colors in between are never
            // stored as the checked or unchecked color.
            updateTextColorProgress(animationProgress)
        }

        invalidate()
    }

    // Оставляет место под рисуемую кнопку со стороны начала текста
    private fun updatePadding() {
        // Example: margin 0, size 60 and spacing 24 give a start padding of 84 px. In RTL the
        // start side is the right, so the right padding is set instead, and the other three sides
        // keep their values.
        val newPaddingStart = buttonMarginStart + buttonSize + buttonToTextSpacing
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            setPadding(paddingLeft, paddingTop, newPaddingStart, paddingBottom)
        } else {
            setPadding(newPaddingStart, paddingTop, paddingRight, paddingBottom)
        }
    }

    private fun updateTextColor(checked: Boolean) {
        if (syncTextWithButtonColor) {
            // This calls the overridden setTextColor, which stores the same color back into the
            // field for the current state.
            setTextColor(if (checked) textCheckedColor else textUncheckedColor)
        }
    }

    private fun updateTextColorProgress(progress: Float) {
        if (syncTextWithButtonColor) {
            super.setTextColor(blendColors(textUncheckedColor, textCheckedColor, progress))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops update callbacks from invalidating a view that is no longer attached.
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        // Only the vertical part of gravity is used, and any value other than CENTER_VERTICAL or
        // BOTTOM puts the circle below the top padding. With height 48 and CENTER_VERTICAL the
        // center is 24, whatever the padding.
        val gravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
        val centerY = when (gravity) {
            Gravity.CENTER_VERTICAL -> height / 2
            Gravity.BOTTOM -> height - paddingBottom - buttonSize / 2
            else -> paddingTop + buttonSize / 2
        }

        val centerX = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            // In RTL the button is mirrored to the right edge, measured from the view's right edge.
            width - buttonSize / 2 - buttonMarginStart
        } else {
            buttonMarginStart + buttonSize / 2
        }

        // Внешний круг с плавной анимацией цвета
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outerCircleWidth

        // The blend follows the animation progress, so the ring changes color while checking and
        // while unchecking.
        val currentOuterColor = blendColors(outerCircleColor, outerCircleCheckedColor, animationProgress)
        paint.color = currentOuterColor

        // The stroke is centered on the path, so the radius is reduced by half the stroke width to
        // keep the ring within buttonSize: 60 px with a 4.5 px stroke gives 30 - 2.25 = 27.75.
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            buttonSize / 2f - outerCircleWidth / 2,
            paint
        )

        // Внутренний круг с плавной анимацией радиуса
        if (animatedInnerCircleRadius > 0f) {
            paint.style = Paint.Style.FILL
            paint.color = innerCircleColor
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                animatedInnerCircleRadius,
                paint
            )
        }

        // super draws the text after the circles, inside the start padding reserved for them.
        super.onDraw(canvas)
    }

    override fun setButtonTintList(tint: ColorStateList?) {
        super.setButtonTintList(tint)
        // Only the tint's default color is used; it becomes the checked ring color, the dot color
        // and, with sync on, the checked text color.
        tint?.defaultColor?.let { color ->
            setOuterCircleCheckedColor(color)
            setInnerCircleColor(color)
            if (syncTextWithButtonColor) {
                setTextCheckedColor(color)
            }
        }
        invalidate()
    }

    override fun setChecked(checked: Boolean) {
        // The previous state is read before super changes it, so the animation or jump runs only
        // on a real change, and setting the same value again redraws nothing here.
        val previousChecked = isChecked
        super.setChecked(checked)

        if (previousChecked != checked) {
            if (enableAnimation) {
                animateToChecked(checked)
            } else {
                animationProgress = if (checked) 1f else 0f
                animatedInnerCircleRadius = if (checked) innerCircleRadius else 0f
                updateTextColor(checked)
                invalidate()
            }
        }
    }

    /**
     * Sets the unchecked text color; it shows at once unless the button is checked with sync on,
     * in which case it appears after unchecking.
     */
    fun setCustomTextColor(color: Int) {
        textUncheckedColor = color
        if (!isChecked || !syncTextWithButtonColor) {
            super.setTextColor(color)
        }
    }

    override fun setTextColor(color: Int) {
        // With sync on, the color goes into the field for the current state; with sync off both
        // fields take it, so later state changes keep it.
        if (syncTextWithButtonColor) {
            if (isChecked) {
                textCheckedColor = color
            } else {
                textUncheckedColor = color
            }
        } else {
            textUncheckedColor = color
            textCheckedColor = color
        }
        super.setTextColor(color)
    }

    override fun setTextColor(colors: ColorStateList) {
        super.setTextColor(colors)
        // Only the default color is kept; with sync on the unchecked field is left as it is, so
        // the next check change replaces the state list with the stored single colors.
        defaultTextColor = colors.defaultColor
        if (!syncTextWithButtonColor) {
            textUncheckedColor = defaultTextColor
        }
    }
}
