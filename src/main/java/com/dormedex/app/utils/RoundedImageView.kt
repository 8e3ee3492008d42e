/*
 * An ImageView that clips everything it draws to a rounded rectangle inset by the border width. It
 * can paint a blurred, translucent fill under the content and then strokes a rounded border at the
 * edge. Values come from styled attributes in init and from the setters. The blur setters rebuild
 * blurPaint through updateBlurPaint, and every setter invalidates so that draw uses the change.
 */
package com.dormedex.app.utils

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.resources.ExpandableSelectorStyleable

open class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * These are reused on each draw, so drawing creates no new paths or rects.
     */
    private val clipPath = Path()
    private val boundsRect = RectF()
    private val borderRect = RectF()

    private var cornerRadius: Float = 0f

    private var borderWidth: Float = 0f

    private var borderColor: Int = 0

    private var blurRadius: Float = 0f

    private var blurEnabled: Boolean = false

    private var blurColor: Int = Color.WHITE

    private var blurAlpha: Int = 128

    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private val blurPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Alpha is set after color, so blurAlpha replaces any alpha that blurColor carries. The mask
     * filter exists only when blur is on and the radius is positive; with blur on and radius 0 the
     * fill is drawn sharp.
     */
    private fun updateBlurPaint() {
        blurPaint.apply {
            color = blurColor
            alpha = blurAlpha

            if (blurEnabled && blurRadius > 0) {
                maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
            } else {
                maskFilter = null
            }
        }
    }

    init {
        context.obtainStyledAttributes(attrs, ExpandableSelectorStyleable.RoundedImageView, 0, 0).apply {
            cornerRadius = getDimension(ExpandableSelectorStyleable.RoundedImageView_cornerRadius, 0f)
            borderWidth = getDimension(ExpandableSelectorStyleable.RoundedImageView_borderWidth, 0f)
            // The border defaults to transparent, and draw skips a transparent border, so none
            // shows unless a color is set.
            borderColor = getColor(ExpandableSelectorStyleable.RoundedImageView_borderColor, ContextCompat.getColor(context, android.R.color.transparent))
            blurRadius = getDimension(ExpandableSelectorStyleable.RoundedImageView_blurRadius, 0f)
            blurEnabled = getBoolean(ExpandableSelectorStyleable.RoundedImageView_blurEnabled, false)
            blurColor = getColor(ExpandableSelectorStyleable.RoundedImageView_blurColor, Color.WHITE)
            blurAlpha = getInt(ExpandableSelectorStyleable.RoundedImageView_blurAlpha, 128)
            recycle()
        }
        borderPaint.strokeWidth = borderWidth
        borderPaint.color = borderColor
        updateBlurPaint()
    }

    fun setBorder(width: Float, color: Int) {
        setBorderWidth(width)
        setBorderColor(color)
    }

    override fun draw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val halfBorderWidth = borderWidth / 2f

        // Содержимое обрезается скруглённым прямоугольником внутри рамки
        val effectiveRadius =
            if (cornerRadius > halfBorderWidth) cornerRadius - halfBorderWidth else 0f
        // Inset by the full border width so the content stops at the inner edge of the stroke,
        // which covers 0 to borderWidth.
        boundsRect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth)

        clipPath.reset()
        clipPath.addRoundRect(boundsRect, effectiveRadius, effectiveRadius, Path.Direction.CW)

        // Saving and restoring limit the clip to the blur fill and the image, leaving the border
        // outside it.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        if (blurEnabled)
            // The fill is drawn before super.draw, so it lies under the image.
            canvas.drawRoundRect(boundsRect, effectiveRadius, effectiveRadius, blurPaint)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)

        if (borderWidth > 0 && borderColor != Color.TRANSPARENT) {
            // The stroke is centered on a rect inset by half its width, so its outer edge meets
            // the view bounds.
            borderRect.set(halfBorderWidth, halfBorderWidth, width - halfBorderWidth, height - halfBorderWidth)
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint)
        }
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }

    fun setBlurAlpha(alpha: Int) {
        // The value is clamped because Paint alpha takes 0 to 255.
        blurAlpha = alpha.coerceIn(0, 255)
        updateBlurPaint()
        invalidate()
    }

    fun setBlurColor(color: Int) {
        blurColor = color
        updateBlurPaint()
        invalidate()
    }

    fun setBlurEnabled(enabled: Boolean) {
        blurEnabled = enabled
        updateBlurPaint()
        invalidate()
    }

    fun setBlurRadius(radius: Float) {
        blurRadius = radius
        updateBlurPaint()
        invalidate()
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        borderPaint.color = color
        invalidate()
    }

    fun setBorderWidth(width: Float) {
        borderWidth = width
        borderPaint.strokeWidth = width
        invalidate()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }
}
