/*
 * Draws one dashed line from the top of the view to the bottom, at its horizontal centre. Each
 * property setter pushes its value into a shared Paint and redraws, and the dash setters also
 * rebuild the DashPathEffect.
 */
package com.dormedex.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dormedex.app.R

/**
 * 自定义垂直虚线视图
 * 实现垂直方向的虚线分割线，支持透明度和颜色属性自定义
 */
class VerticalDashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔
    private val dashPaint = Paint().apply {
        // Placeholder paint values; init and the property setters overwrite the colour, width and
        // dash pattern.
        color = Color.GRAY
        strokeWidth = 2f
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        isAntiAlias = true
    }
    
    // 虚线属性
    /**
     * 虚线段长度
     */
    var dashWidth = 8f
        set(value) {
            // A DashPathEffect cannot be changed after creation, so each dash setter builds a new
            // one through updateDashEffect.
            field = value
            updateDashEffect()
            invalidate()
        }

    /**
     * 虚线间隙长度
     */
    var dashGap = 8f
        set(value) {
            field = value
            updateDashEffect()
            invalidate()
        }
    
    // 颜色和线宽
    /**
     * 虚线颜色
     */
    var lineColor = Color.GRAY
        set(value) {
            field = value
            dashPaint.color = value
            invalidate()
        }

    /**
     * 虚线宽度
     */
    var lineWidth = 2f
        set(value) {
            field = value
            dashPaint.strokeWidth = value
            invalidate()
        }

    init {
        // 从XML属性中获取自定义属性
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.VerticalDashedLineView).apply {
                try {
                    // Assigning the properties runs their setters, so the paint is updated as each
                    // attribute is read. The current values serve as defaults.
                    lineColor = getColor(R.styleable.VerticalDashedLineView_vdl_lineColor, lineColor)
                    lineWidth = getDimension(R.styleable.VerticalDashedLineView_vdl_lineWidth, lineWidth)
                    dashWidth = getDimension(R.styleable.VerticalDashedLineView_vdl_dashWidth, dashWidth)
                    dashGap = getDimension(R.styleable.VerticalDashedLineView_vdl_dashGap, dashGap)
                } finally {
                    recycle()
                }
            }
        }
        
        // 应用属性到画笔
        updateDashEffect()
    }
    
    /**
     * 更新虚线效果
     */
    private fun updateDashEffect() {
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制垂直虚线
        val centerX = width / 2f
        // The line runs the full height, so dash phase 0 starts a dash at the top edge.
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), dashPaint)
    }
    
    /**
     * 设置虚线颜色（从资源）
     */
    fun setColorFromResource(colorRes: Int) {
        lineColor = ContextCompat.getColor(context, colorRes)
    }
    
    /**
     * 设置虚线颜色（从字符串）
     */
    fun setColorFromString(colorString: String) {
        try {
            // parseColor throws IllegalArgumentException for unknown strings; the exception is
            // printed and the colour stays as it was.
            lineColor = Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
    
    /**
     * 设置线条透明度
     */
    fun setAlpha(alpha: Int) {
        val color = lineColor
        // Keeps the RGB and replaces only the alpha, so 128 on Color.GRAY gives 0x80888888. This
        // Int overload changes the line colour, not the view's own alpha.
        val newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        lineColor = newColor
    }
    
    /**
     * 获取当前线条颜色
     */
    fun getCurrentColor(): Int = lineColor
    
    /**
     * 获取当前线条透明度
     */
    fun getCurrentAlpha(): Int {
        // The alpha comes from the line colour, so it reflects setAlpha(Int) and colour setters
        // but not View.alpha.
        return Color.alpha(lineColor)
    }
}
