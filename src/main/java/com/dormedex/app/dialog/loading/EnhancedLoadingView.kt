/*
 * Draws one of four looping loading animations (rotating arc, scrolling wave, pulsing dots,
 * expanding rings) in a single color. The constructor reads the color and style from XML
 * attributes and then configures one repeating 0-to-1 animator. On each animator frame, the value
 * is stored in progress and the view is invalidated. onDraw then hands the canvas to the drawing
 * method for the current style, which turns progress into geometry. The animation starts when the
 * view is attached or becomes visible, and stops when it is detached or hidden; every draw method
 * resets the shared Paint before using it.
 */
package com.dormedex.app.dialog.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.ui.loading.LoadingStyle
import app.resources.ColorRes
import app.resources.ExpandableSelectorStyleable

/**
 * 增强版加载视图
 * 支持多种加载动画样式和自定义颜色
 */
class EnhancedLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f
    private var style: LoadingStyle = LoadingStyle.CIRCLE
    private var color: Int = 0
    private val animator = ValueAnimator.ofFloat(0f, 1f)

    init {
        // 默认颜色
        color = ContextCompat.getColor(context, ColorRes.loadingDefault)

        // 读取自定义属性
        context.obtainStyledAttributes(attrs, ExpandableSelectorStyleable.EnhancedLoadingView, 0, 0).run {
            color = getColor(ExpandableSelectorStyleable.EnhancedLoadingView_loadingColor, color)
            // The attribute integer indexes the LoadingStyle entries in declaration order, and the
            // default 0 picks the first declared entry.
            style = LoadingStyle.entries.toTypedArray()[getInt(ExpandableSelectorStyleable.EnhancedLoadingView_loadingStyle, 0)]
            recycle()
        }
        configureAnimator()
    }

    private fun configureAnimator() {
        animator.apply {
            // Cycle lengths are in milliseconds, so for example a PULSE cycle completes once per
            // second.
            duration = when (style) {
                LoadingStyle.CIRCLE -> 1500
                LoadingStyle.WAVE -> 2000
                LoadingStyle.DOTS -> 1200
                LoadingStyle.PULSE -> 1000
            }
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // Storing the animated value and calling invalidate makes onDraw run once per animator
            // frame with the fresh progress.
            addUpdateListener { animation ->
                progress = animation.animatedValue as Float
                invalidate()
            }
        }
    }

    fun startAnimation() {
        // The isRunning guard stops repeated calls from restarting the cycle at 0.
        if (!animator.isRunning) {
            animator.start()
        }
    }

    fun stopAnimation() {
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (style) {
            LoadingStyle.CIRCLE -> drawCircleLoading(canvas)
            LoadingStyle.WAVE -> drawWaveLoading(canvas)
            LoadingStyle.DOTS -> drawDotsLoading(canvas)
            LoadingStyle.PULSE -> drawPulseLoading(canvas)
        }
    }

    private fun drawCircleLoading(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        // The radius is 80% of half the smaller side, so a 100x100 view gives radius 40 and stroke
        // width 4.
        val radius = minOf(width, height) / 2f * 0.8f

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius * 0.1f
        paint.color = color
        // A faint full ring is drawn first as a track, then alpha is restored so the moving arc is
        // opaque.
        paint.alpha = 50
        canvas.drawCircle(centerX, centerY, radius, paint)

        paint.alpha = 255
        val sweepAngle = 360 * progress
        val rectF = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
        // Progress sets the start angle, so a fixed 120-degree arc turns one full circle per
        // cycle; at progress 0.5 it starts at 180 degrees.
        canvas.drawArc(rectF, sweepAngle.toFloat(), 120f, false, paint)
    }

    private fun drawWaveLoading(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val centerY = height / 2
        val amplitude = height * 0.3f

        paint.style = Paint.Style.FILL
        paint.color = color

        val path = Path()
        path.moveTo(0f, centerY)

        for (x in 0..width.toInt()) {
            // x/width*3*2π fits three sine periods across the width. Adding progress*2π shifts the
            // phase by one period per cycle, and the amplitude is 30% of the height.
            val y = (centerY + Math.sin(
                x / width * 3 * Math.PI * 2 + progress * 2 * Math.PI
            ) * amplitude).toFloat()
            path.lineTo(x.toFloat(), y)
        }

        // Closing the path along the bottom edge fills the area below the wave.
        path.lineTo(width, height)
        path.lineTo(0f, height)
        path.close()

        canvas.drawPath(path, paint)
    }

    private fun drawDotsLoading(canvas: Canvas) {
        val centerY = height / 2f
        val dotSize = minOf(width, height) * 0.08f
        val spacing = dotSize * 3
        // This centers the three dots on the middle one; in a 100x100 view, dotSize is 8 and
        // spacing is 24, so the dots sit at x = 26, 50 and 74.
        val startX = (width / 2f) - spacing

        paint.style = Paint.Style.FILL
        paint.color = color

        for (i in 0..2) {
            // Scale stays between 0.6 and 1.0. Each dot peaks twice per cycle, offset 0.3π from
            // the previous dot.
            val scale = 0.6f + 0.4f * Math.abs(
                Math.sin(Math.PI * (progress * 2 + i * 0.3))
            )
            val radius = dotSize * scale
            canvas.drawCircle(startX + i * spacing, centerY, radius.toFloat(), paint)
        }
    }

    private fun drawPulseLoading(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        val maxRadius = minOf(width, height) / 2f * 0.8f

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = maxRadius * 0.1f
        paint.color = color

        for (i in 0..2) {
            // The rings are offset by 0.3 and wrap with %1. For example, at progress 0.8, ring 1
            // has scale of about 0.1 and alpha of about 229, so rings fade as they grow.
            val scale = (progress + i * 0.3f) % 1f
            val alpha = ((1 - scale) * 255).toInt()
            paint.alpha = alpha
            canvas.drawCircle(centerX, centerY, maxRadius * scale, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps 100 px unless the spec is EXACTLY or an AT_MOST limit is smaller.
        val size = 100
        setMeasuredDimension(
            resolveSize(size, widthMeasureSpec),
            resolveSize(size, heightMeasureSpec)
        )
    }

    /**
     * The visibility argument belongs to changedView, which can be an ancestor rather than this
     * view.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    // Public API for changing appearance
    fun setLoadingColor(color: Int) {
        this.color = color
        invalidate()
    }

    fun setLoadingStyle(style: LoadingStyle) {
        if (this.style != style) {
            this.style = style
            // Restarting after reconfiguring applies the new style's duration right away.
            configureAnimator()
            if (visibility == VISIBLE) {
                stopAnimation()
                startAnimation()
            }
            invalidate()
        }
    }
}
