/*
 * Draws a LinearLayout's background as a rounded rectangle built from styled attributes: one
 * radius or four per-corner radii, a fill colour, an optional stroke, and an elevation. The
 * attributes are read once in the constructor into private fields, and updateBackground turns
 * those fields into a new GradientDrawable. setBackgroundColor and setCornerRadius each change a
 * field and then rebuild the drawable.
 */
package com.dormedex.app.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import app.resources.ExpandableSelectorStyleable

/**
 * 圓角 LinearLayout
 */
class RoundedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    /**
     * Dimensions are already in pixels, as resolved by getDimension. Colours are ARGB ints, where
     * 0 is transparent.
     */
    private var cornerRadius: Float = 0f
    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    private var bottomRightRadius: Float = 0f
    private var backgroundColor: Int = 0
    private var strokeWidth: Float = 0f
    private var strokeColor: Int = 0
    private var tintColor: Int = 0
    private var elevation: Float = 0f
    private var shadowRadius: Float = 0f
    private var shadowOffset: Float = 0f
    
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            ExpandableSelectorStyleable.RoundedLinearLayout,
            0, 0
        )
        
        try {
            cornerRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_radius, 0f
            )
            // Each corner defaults to the shared radius, so setting only roundcorner_radius rounds
            // all four corners equally.
            topLeftRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_topLeftRadius,
                cornerRadius
            )
            topRightRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_topRightRadius,
                cornerRadius
            )
            bottomLeftRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_bottomLeftRadius,
                cornerRadius
            )
            bottomRightRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_bottomRightRadius,
                cornerRadius
            )
            backgroundColor = typedArray.getColor(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_backgroundColor, 0
            )
            strokeWidth = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_strokeWidth, 0f
            )
            strokeColor = typedArray.getColor(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_strokeColor, 0
            )
            tintColor = typedArray.getColor(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_tintColor, 0
            )
            elevation = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_elevation, 0f
            )
            shadowRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_shadowRadius, 0f
            )
            shadowOffset = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedLinearLayout_roundcorner_shadowOffset, 0f
            )
            
        } finally {
            // The TypedArray is recycled even if a read throws.
            typedArray.recycle()
        }
        
        updateBackground()
    }
    
    private fun updateBackground() {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            
            // When all four radii match, the single cornerRadius is used instead of the array.
            if (topLeftRadius == topRightRadius &&
                topRightRadius == bottomLeftRadius &&
                bottomLeftRadius == bottomRightRadius) {
                cornerRadius = topLeftRadius
            } else {
                // Eight values as x/y pairs in the order GradientDrawable expects: top-left,
                // top-right, bottom-right, bottom-left. For example, topLeft 16 with the rest 0
                // gives [16,16,0,0,0,0,0,0].
                cornerRadii = floatArrayOf(
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
                )
            }
            
            setColor(backgroundColor)
            
            if (strokeWidth > 0) {
                // The width is truncated to whole pixels, so 1.5 px draws as 1 px.
                setStroke(strokeWidth.toInt(), strokeColor)
            }
        }
        
        // 設置背景
        background = drawable
        
        // 設置陰影
        if (elevation > 0) {
            // Applied only when positive, so a zero attribute leaves any elevation set elsewhere
            // unchanged.
            setElevation(elevation)
        }
    }
    
    /**
     * The colour is stored and the drawable rebuilt, so the new colour keeps the rounded shape
     * instead of replacing the background drawable.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        updateBackground()
    }
    
    /**
     * Overwrites all four corners, discarding any per-corner values read from the attributes.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        topLeftRadius = radius
        topRightRadius = radius
        bottomLeftRadius = radius
        bottomRightRadius = radius
        updateBackground()
    }
}
