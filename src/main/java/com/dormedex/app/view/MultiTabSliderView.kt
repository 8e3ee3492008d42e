/*
 * Draws a rounded segmented control and moves a white slider between equal-width tabs by tap or by
 * drag. Geometry comes from padding and tabWidth: tab i spans padding + i*tabWidth, and indicatorX
 * is the slider's left edge in the same pixels. A quick tap picks the tab under the finger. A drag
 * moves indicatorX directly and, on release, snaps to the nearest tab. Every selection change goes
 * through animateIndicatorTo, and the label colors are blended from the slider's distance to each
 * tab.
 */
package com.dormedex.app.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class MultiTabSliderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The values below are the defaults in pixels and colors; setupAttributes reads nothing from
     * XML, so only the setters change them.
     */
    private var cornerRadius = 25f
    private var backgroundColor = Color.parseColor("#F0F0F0")
    private var padding = 4f

    private var sliderCornerRadius = 20f
    private var sliderColor = Color.parseColor("#FFFFFF")
    private var shadowColor = Color.parseColor("#20000000")

    private var textSize = 42f
    private var selectedColor = Color.parseColor("#333333")
    private var unselectedColor = Color.parseColor("#999999")
    private var textBold = true

    private var dragEnabled = true

    private val tabTexts = mutableListOf("标签1", "标签2", "标签3")
    /**
     * Kept equal to tabTexts.size; only setTabTexts changes both.
     */
    var tabCount = tabTexts.size
        private set

    /**
     * Stays 0 until the view has a width, so nothing sensible is drawn or hit-tested before the
     * first layout.
     */
    private var tabWidth = 0f
    var selectedTab = 0
        private set
    private var indicatorX = 0f
    private var indicatorAnimator: ValueAnimator? = null

    // 拖动相关变量
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var startIndicatorX = 0f
    private var moved = false
    /**
     * Movement within this system slop still counts as a tap rather than a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downTime = 0L
    /**
     * A press counts as a tap only if it is released within 200ms without leaving the slop.
     */
    private val clickTimeout = 200L

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val sliderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var onTabChangeListener: OnTabChangeListener? = null
    private var onTabClickListener: OnTabClickListener? = null

    init {
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSize
        textPaint.typeface = if (textBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        setupAttributes(attrs)
        // The view is drawn into a software layer instead of the hardware pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // In init the width is still 0, so this does nothing; onSizeChanged sets the real value.
        updateTabWidth()
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // 不读取任何 XML 自定义属性
    }

    fun updateTabWidth() {
        if (tabCount > 0 && width > 0) {
            // Example: a width of 400, padding of 4 and 3 tabs gives (400-8)/3 ≈ 130.7px per tab.
            tabWidth = (width - 2 * padding) / tabCount
        }
    }

    fun drawTabs(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (tabCount == 0) return

        backgroundPaint.color = backgroundColor
        canvas.drawRoundRect(0f, 0f, w, h, cornerRadius, cornerRadius, backgroundPaint)

        shadowPaint.color = shadowColor
        // The shadow is the slider shape shifted 2px right and down, drawn first so the slider
        // covers all but its offset edge.
        canvas.drawRoundRect(
            indicatorX + 2,
            padding + 2,
            indicatorX + tabWidth + 2,
            h - padding + 2,
            sliderCornerRadius,
            sliderCornerRadius,
            shadowPaint
        )

        sliderPaint.color = sliderColor
        canvas.drawRoundRect(
            indicatorX,
            padding,
            indicatorX + tabWidth,
            h - padding,
            sliderCornerRadius,
            sliderCornerRadius,
            sliderPaint
        )

        // A third of the text size below the middle is used as an approximate baseline that
        // centres the labels vertically.
        val textY = h / 2 + textPaint.textSize / 3
        for (i in 0 until tabCount) {
            val centerX = padding + i * tabWidth + tabWidth / 2
            val sliderCenter = indicatorX + tabWidth / 2
            val distance = abs(sliderCenter - centerX)
            val maxDistance = tabWidth / 2
            // 1 when the slider is centred on the tab, fading to 0 at half a tab away. Example:
            // tabWidth 130 with the centres 40px apart gives 1-40/65 ≈ 0.38, so labels cross-fade
            // during drags and animations.
            val ratio = (1f - (distance / maxDistance)).coerceIn(0f, 1f)
            textPaint.color = blendColor(unselectedColor, selectedColor, ratio)
            canvas.drawText(tabTexts[i], centerX, textY, textPaint)
        }
    }

    fun snapToNearestTab() {
        val tabCenterX = indicatorX + tabWidth / 2
        // Equivalent to rounding (indicatorX - padding)/tabWidth. Example: padding 4, tabWidth 130
        // and indicatorX 200 give 196/130 ≈ 1.51, which rounds to tab 2.
        val newTab =
            ((tabCenterX - (padding + tabWidth / 2)) / tabWidth + 0.5f).toInt()
                .coerceIn(0, tabCount - 1)

        val oldTab = selectedTab
        selectedTab = newTab
        // This runs even when the tab is unchanged, so a partial drag slides back into place.
        animateIndicatorTo(true)
        if (oldTab != selectedTab) {
            onTabChangeListener?.onTabChanged(selectedTab, tabTexts[selectedTab])
        }
    }

    fun handleTabClick(clickX: Float) {
        // Example: padding 4, tabWidth 130 and x=150 give 146/130 ≈ 1.12, so tab 1. Points outside
        // the track are clamped to the first or last tab.
        val tabIndex = ((clickX - padding) / tabWidth).toInt().coerceIn(0, tabCount - 1)
        // The click listener fires on every tap, even on the already selected tab; the change
        // listener fires only on a new index.
        onTabClickListener?.onTabClicked(tabIndex, tabTexts[tabIndex])
        if (tabIndex != selectedTab) {
            selectedTab = tabIndex
            animateIndicatorTo(true)
            onTabChangeListener?.onTabChanged(selectedTab, tabTexts[selectedTab])
        }
    }

    /**
     * Blends each ARGB channel linearly: a ratio of 0 returns c1, 1 returns c2 and 0.5 gives the
     * midpoint of each channel.
     */
    fun blendColor(c1: Int, c2: Int, ratio: Float): Int {
        val r = ratio.coerceIn(0f, 1f)
        val r1 = Color.red(c1)
        val g1 = Color.green(c1)
        val b1 = Color.blue(c1)
        val a1 = Color.alpha(c1)
        val r2 = Color.red(c2)
        val g2 = Color.green(c2)
        val b2 = Color.blue(c2)
        val a2 = Color.alpha(c2)
        return Color.argb(
            (a1 + (a2 - a1) * r).toInt(),
            (r1 + (r2 - r1) * r).toInt(),
            (g1 + (g2 - g1) * r).toInt(),
            (b1 + (b2 - b1) * r).toInt()
        )
    }

    fun selectTab(index: Int, animate: Boolean = true) {
        // Out-of-range indices and the current index are ignored silently, without any listener
        // call.
        if (index >= 0 && index < tabCount && index != selectedTab) {
            selectedTab = index
            animateIndicatorTo(animate)
            onTabChangeListener?.onTabChanged(selectedTab, tabTexts[selectedTab])
        }
    }

    /**
     * A copy is returned, so callers cannot change the internal list.
     */
    fun getTabTexts(): List<String> = tabTexts.toList()

    fun setTabColors(selectedColor: Int, unselectedColor: Int) {
        this.selectedColor = selectedColor
        this.unselectedColor = unselectedColor
        invalidate()
    }

    fun animateIndicatorTo(animate: Boolean) {
        // Any running animation is cancelled first, so two animators never write indicatorX at
        // once.
        indicatorAnimator?.cancel()
        indicatorAnimator = null
        if (tabCount == 0) {
            invalidate()
            return
        }
        // The target is the selected tab's left edge in the same coordinates that drawTabs uses.
        val targetX = padding + selectedTab * tabWidth
        if (animate) {
            // The animation starts from the current indicatorX, so it continues smoothly from a
            // drag position or an interrupted animation.
            indicatorAnimator = ValueAnimator.ofFloat(indicatorX, targetX).apply {
                duration = 250
                interpolator = DecelerateInterpolator()
                addUpdateListener {
                    indicatorX = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            indicatorX = targetX
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTabs(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTabWidth()
        // This jumps without animation, because the old position is meaningless once tabWidth
        // changes.
        animateIndicatorTo(false)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (tabCount == 0) return super.onTouchEvent(event)
        if (event == null) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                startIndicatorX = indicatorX
                dragging = false
                moved = false
                downTime = System.currentTimeMillis()
                // Returning true claims the gesture, so the view receives the MOVE and UP events
                // that follow.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                val dist = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                // The first time the finger passes the slop, the gesture stops being a tap; it
                // becomes a drag only if dragging is enabled, and then any running animation is
                // stopped.
                if (!moved && dist > touchSlop) {
                    moved = true
                    if (dragEnabled) {
                        dragging = true
                        indicatorAnimator?.cancel()
                        indicatorAnimator = null
                    }
                }
                if (dragging && dragEnabled) {
                    val newX = startIndicatorX + dx
                    indicatorX =
                        max(padding, min(newX, (tabCount - 1) * tabWidth + padding))
                    invalidate()
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val elapsed = System.currentTimeMillis() - downTime
                // CANCEL is handled the same as UP, so a cancelled quick press still selects the
                // tab under the last x position.
                if (!moved && elapsed < clickTimeout) {
                    handleTabClick(event.x)
                } else if (dragging && dragEnabled) {
                    // A press that stayed still but lasted 200ms or more, or a move with dragging
                    // disabled, changes nothing.
                    snapToNearestTab()
                }
                dragging = false
                moved = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    // 公共方法
    override fun setBackgroundColor(color: Int) {
        // Stores the track color for drawTabs instead of setting a View background drawable.
        backgroundColor = color
        invalidate()
    }

    fun setBackgroundCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setBackgroundPadding(padding: Float) {
        this.padding = padding
        // Tab width and slider position depend on padding, so both are recomputed and the slider
        // jumps into place.
        updateTabWidth()
        animateIndicatorTo(false)
    }

    fun setDragEnabled(enabled: Boolean) {
        // Takes effect on the next movement; a drag already under way stops following the finger
        // but is not snapped.
        this.dragEnabled = enabled
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener) {
        onTabChangeListener = listener
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        onTabClickListener = listener
    }

    fun setSliderColor(color: Int) {
        sliderColor = color
        invalidate()
    }

    fun setSliderCornerRadius(radius: Float) {
        sliderCornerRadius = radius
        invalidate()
    }

    fun setTabTexts(newTabTexts: List<String>) {
        tabTexts.clear()
        tabTexts.addAll(newTabTexts)
        tabCount = tabTexts.size
        // Keeps the selection valid when the list shrinks; an empty list leaves it at 0, and
        // drawing and touch then stop because tabCount is 0.
        if (selectedTab >= tabCount) {
            selectedTab = (tabCount - 1).coerceAtLeast(0)
        }
        updateTabWidth()
        // No change listener is called here, even when the selection index is clamped.
        animateIndicatorTo(false)
    }

    fun setTextBold(bold: Boolean) {
        textBold = bold
        textPaint.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        invalidate()
    }

    fun setTextSize(size: Float) {
        textSize = size
        textPaint.textSize = size
        invalidate()
    }

    fun setTextStyle(style: Int) {
        // Replaces any typeface set by setTextBold or setTypeface; textBold is not updated.
        textPaint.typeface = Typeface.defaultFromStyle(style)
        invalidate()
    }

    fun setTypeface(typeface: Typeface) {
        textPaint.typeface = typeface
        invalidate()
    }

    /**
     * Called only when the selected index actually changes, whether by tap, snap after a drag, or
     * selectTab.
     */
    interface OnTabChangeListener {
        fun onTabChanged(index: Int, text: String)
    }

    /**
     * Called on every quick tap, including taps on the already selected tab, before any change
     * notification.
     */
    interface OnTabClickListener {
        fun onTabClicked(index: Int, text: String)
    }
}
