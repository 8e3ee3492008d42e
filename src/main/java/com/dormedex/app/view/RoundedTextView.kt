/*
 * Gives a text view either a rounded, bordered solid background or, in blur mode, a soft rounded
 * glow painted behind the text. Styled attributes are read once into private fields.
 * updateBackground sets or removes the background drawable, and updateBlurPaint prepares the Paint
 * that onDraw uses. Each setter refreshes whichever of these depends on it and then invalidates.
 * Blur mode switches the view to a software layer for its mask filter.
 */
package com.dormedex.app.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.resources.ExpandableSelectorStyleable

/**
 * 圓角 TextView
 */
class RoundedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    
    private var cornerRadius: Float = 0f
    private var backgroundColor: Int = 0
    private var borderWidth: Float = 0f
    private var borderColor: Int = 0
    private var blurEnabled: Boolean = false
    private var blurRadius: Float = 0f
    private var blurColor: Int = Color.WHITE
    /**
     * Alpha for the blur paint, in the range 0–255; 0x80 is about half opacity.
     */
    private var blurAlpha: Int = 0x80
    
    private val blurPaint = Paint().apply {
        isAntiAlias = true
    }
    
    /**
     * Reused across draws, so onDraw allocates nothing.
     */
    private val clipPath = Path()
    private val clipRect = RectF()
    
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            ExpandableSelectorStyleable.RoundedTextView,
            0, 0
        )
        
        try {
            cornerRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedTextView_corner_radius, 0f
            )
            backgroundColor = typedArray.getColor(
                ExpandableSelectorStyleable.RoundedTextView_background_color, 0
            )
            borderWidth = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedTextView_border_width, 0f
            )
            borderColor = typedArray.getColor(
                ExpandableSelectorStyleable.RoundedTextView_border_color, 0
            )
            blurEnabled = typedArray.getBoolean(
                ExpandableSelectorStyleable.RoundedTextView_blur_enabled, false
            )
            blurRadius = typedArray.getDimension(
                ExpandableSelectorStyleable.RoundedTextView_blur_radius, 0f
            )
            blurColor = typedArray.getColor(
                ExpandableSelectorStyleable.RoundedTextView_blur_color, Color.WHITE
            )
            blurAlpha = typedArray.getInt(
                ExpandableSelectorStyleable.RoundedTextView_blur_alpha, 0x80
            )
            
        } finally {
            typedArray.recycle()
        }
        
        // The paint is prepared before any drawing happens. The background setup depends on the
        // blurEnabled value read above.
        updateBlurPaint()
        updateBackground()
        
        if (blurEnabled) {
            // BlurMaskFilter is not applied on hardware-accelerated canvases, so blur needs a
            // software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }
    
    private fun updateBackground() {
        // In blur mode the background drawable is removed and the fill comes from onDraw instead;
        // no border is drawn in that mode.
        if (!blurEnabled) {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = this@RoundedTextView.cornerRadius
                setColor(backgroundColor)
                
                if (borderWidth > 0) {
                    setStroke(borderWidth.toInt(), borderColor)
                }
            }
            background = drawable
        } else {
            background = null
        }
    }
    
    private fun updateBlurPaint() {
        // Setting the colour also resets the paint's alpha to the colour's own alpha, so the alpha
        // must be applied after it.
        blurPaint.color = blurColor
        blurPaint.alpha = blurAlpha
        // With a zero radius no mask filter is set, and onDraw then skips the blurred fill
        // entirely.
        if (blurEnabled && blurRadius > 0) {
            blurPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        } else {
            blurPaint.maskFilter = null
        }
    }
    
    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        
        // Clipping to the same rounded path keeps the blur from spreading past the corners. save
        // and restore undo the clip before super.onDraw draws the text on top.
        if (blurEnabled && blurRadius > 0) {
            canvas.save()
            
            clipRect.set(0f, 0f, width, height)
            clipPath.reset()
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.clipPath(clipPath)
            
            canvas.drawRoundRect(
                clipRect,
                cornerRadius, cornerRadius, blurPaint
            )
            
            canvas.restore()
        }
        
        super.onDraw(canvas)
    }
    
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        updateBackground()
    }
    
    fun setBlurEnabled(enabled: Boolean) {
        blurEnabled = enabled
        updateBlurPaint()
        updateBackground()
        
        if (enabled) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } else {
            // Turning blur off goes back to a hardware layer.
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
        
        invalidate()
    }
    
    /**
     * Only the paint changes here, because the background depends on blurEnabled alone.
     */
    fun setBlurRadius(radius: Float) {
        blurRadius = radius
        updateBlurPaint()
        invalidate()
    }
    
    fun setBlurColor(color: Int) {
        blurColor = color
        updateBlurPaint()
        invalidate()
    }
    
    fun setBlurAlpha(alpha: Int) {
        // Out-of-range values are clamped, so 300 becomes 255 and -5 becomes 0.
        blurAlpha = alpha.coerceIn(0, 255)
        updateBlurPaint()
        invalidate()
    }
    
    /**
     * The radius is in pixels, and both the background drawable and the blur path in onDraw use
     * it.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        updateBackground()
        invalidate()
    }
}
