/*
 * Draws a square crop frame over whatever lies beneath and lets the user drag it within the view's
 * bounds. reset rebuilds the frame whenever the view gets a new size, onTouchEvent moves it, and
 * onDraw dims everything outside it. Callers read the result through getCropRect and can ask
 * isInteracting whether a drag is under way. cropRect is the one piece of state all of these
 * share, in view pixel coordinates.
 */
package crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Crop frame over an image preview: a square in the middle of the view with the outside dimmed.
 * Dragging inside the frame moves it; the image gestures below get every other touch.
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val cropRect = RectF()
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f * resources.displayMetrics.density
    }
    private var dragging = false
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Returns a copy, so a caller changing it does not move the frame.
     */
    fun getCropRect(): RectF = RectF(cropRect)

    fun isInteracting(): Boolean = dragging

    /**
     * Puts the frame back in the middle, 80% of the shorter side.
     */
    fun reset() {
        // For a 1000 by 600 view the side is 480, and the frame spans 260,60 to 740,540.
        val side = min(width, height) * 0.8f
        cropRect.set((width - side) / 2f, (height - side) / 2f, (width + side) / 2f, (height + side) / 2f)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A press outside the frame returns false below, so this view gets no more events
                // of that gesture.
                dragging = cropRect.contains(event.x, event.y)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                // Clamping keeps the frame inside the view: with left at 10, a move of -30 becomes
                // -10.
                val dx = (event.x - lastX).coerceIn(-cropRect.left, width - cropRect.right)
                val dy = (event.y - lastY).coerceIn(-cropRect.top, height - cropRect.bottom)
                if (abs(dx) > 0f || abs(dy) > 0f) {
                    cropRect.offset(dx, dy)
                    invalidate()
                }
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragging = dragging
                dragging = false
                return wasDragging
            }
        }
        return dragging
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropRect.isEmpty) return
        val mask = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // Adding the frame counter-clockwise inside a clockwise outline makes it a hole under
            // the default winding fill, so only the outside is dimmed.
            addRect(cropRect, Path.Direction.CCW)
        }
        canvas.drawPath(mask, maskPaint)
        canvas.drawRect(cropRect, framePaint)
    }
}
