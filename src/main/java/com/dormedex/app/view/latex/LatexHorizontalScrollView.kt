/*
 * Measures a horizontally scrolling container so that its height follows its first child when that
 * child is a TextView. After the standard measure pass, the height is raised to a font-based
 * minimum. If the text holds image spans, the height is also raised to fit the first image once it
 * has loaded. Otherwise it is raised to the standard measured height. The width from the standard
 * pass is kept unchanged.
 */
package com.dormedex.app.view.latex

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.TextView
import io.noties.markwon.image.AsyncDrawableSpan
import kotlin.math.abs
import kotlin.math.max

/**
 * 自定义 HorizontalScrollView，用于包裹 TextView 以支持 LaTeX 块级公式的横向滚动。
 * 它会调整自身高度以适应内容，特别是包含单个图片时。
 */
class LatexHorizontalScrollView : HorizontalScrollView {

    companion object {
        private const val TAG = "LatexHSV"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super pass must run first so that measuredWidth and measuredHeight hold values for
        // the steps below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val textView = if (childCount > 0) getChildAt(0) else null
        val tv = textView as? TextView

        var targetHeight = calculateMinHeight(tv)

        if (tv?.text is Spanned) {
            val spanned = tv.text as Spanned
            val imageSpans = spanned.getSpans<AsyncDrawableSpan>(0, spanned.length, AsyncDrawableSpan::class.java)

            // Only the first image span counts; while its drawable has no result, the height is
            // just the font minimum and can be smaller than the standard measured height.
            if (imageSpans.isNotEmpty()) {
                val drawable = imageSpans[0].drawable
                if (drawable.result != null) {
                    val drawableBounds = drawable.bounds
                    if (!drawableBounds.isEmpty && drawableBounds.height() > 0) {
                        val verticalPadding = (tv.paddingTop + tv.paddingBottom)
                        val contentHeight = verticalPadding + drawableBounds.height()
                        targetHeight = max(targetHeight, contentHeight)
                    }
                }
            } else {
                targetHeight = max(targetHeight, measuredHeight)
            }
        } else {
            targetHeight = max(targetHeight, measuredHeight)
        }

        setMeasuredDimension(measuredWidth, targetHeight)
    }

    private fun calculateMinHeight(textView: TextView?): Int {
        val fallbackHeightDp = 20
        val fallbackHeightPx = fallbackHeightDp.dpToPx()

        val height = if (textView != null) {
            try {
                // The minimum is 1.5 line heights plus padding; for example, ascent -30, descent 8
                // and leading 0 give 57 px before padding.
                val fm = textView.paint.fontMetricsInt
                ((abs(fm.ascent) + fm.descent + fm.leading) * 1.5f + textView.paddingTop + textView.paddingBottom).toInt()
            } catch (e: Exception) {
                fallbackHeightPx
            }
        } else {
            fallbackHeightPx
        }
        // The result is never below 20 dp, which is 60 px at a density of 3.
        return max(fallbackHeightPx, height)
    }

    /**
     * Adding 0.5 rounds to the nearest pixel, and the density comes from the system display rather
     * than from the view's context.
     */
    private fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
