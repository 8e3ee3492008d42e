/*
 * Shows a dropdown list of ModelBean items just below anchorView, inside the view tree of
 * rootLayout. isDrawerLayout picks one of two paths. In the first, a full-size FrameLayout with a
 * tap-catching mask is added to rootLayout's first child and the popup is placed in it; in the
 * second, the popup and a dimming mask are added straight to rootLayout. Both paths end in
 * animateIn, and dismiss runs animateOut, whose end action removes the views, clears isShowing and
 * calls the dismiss listener. Tapping a row saves its index, notifies the select listener and
 * closes the popup, and on opening the list scrolls so the first default item sits near the
 * middle.
 */
package com.dormedex.app.dialog

import app.chat.ModelAdapter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dormedex.app.entity.ModelBean
import com.dormedex.app.widget.MaxHeightRecyclerView
import app.common.PrefsStore
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util.AndroidUtils

/**
 * 模型选择下拉弹窗
 * 从锚点视图下方弹出，展示可选的模型列表
 */
class ModelSelectPopup(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val anchorView: View
) {

    /**
     * popupView, maskView and containerLayout exist only while the popup is open; removeViews
     * nulls them and the next show builds fresh ones.
     */
    private var popupView: View? = null
    private var maskView: View? = null
    private var containerLayout: FrameLayout? = null
    /**
     * Set only after show() has produced a popup view, and cleared in onHideFinished after the
     * exit animation, so dismiss() can still run again during that 50 ms animation.
     */
    private var isShowing = false
    private var selectListener: ((ModelBean, Int) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var selectedIndex = 1
    /**
     * 0 caps the list at 600 dp and 1 at 248 dp; other values set no cap in setupRecycler but
     * count as 248 dp in calculateVisibleCount.
     */
    private var heightMode = 0
    /**
     * Callers fill this list through getItems(); setupRecycler builds a new adapter from it on
     * each show.
     */
    private var items: MutableList<ModelBean> = ArrayList()

    /**
     * Pixels per dp, used as the divider thickness and as part of each row's height in
     * calculateVisibleCount.
     */
    private val density = AndroidUtils.dpToPx(1f)

    fun setHeightMode(maxHeightMode: Int) {
        heightMode = maxHeightMode
    }

    fun setOnDismissListener(listener: () -> Unit): ModelSelectPopup {
        dismissListener = listener
        return this
    }

    fun setOnSelectListener(listener: (ModelBean, Int) -> Unit): ModelSelectPopup {
        selectListener = listener
        return this
    }

    /**
     * The popupView check catches showInContainer returning early when rootLayout has no first
     * child or that child is not a ViewGroup; isShowing then stays false, so a later show() can
     * try again.
     */
    fun show() {
        if (isShowing) return

        if (isDrawerLayout()) {
            showInContainer()
        } else {
            showDirect()
        }
        if (popupView == null) return

        // 根据深色模式设置背景
        if (AndroidUtils.isDarkMode(context)) {
            popupView?.findViewById<RecyclerView>(ViewIds.recyclerView)!!
                .setBackgroundResource(DrawableRes.popupBackgroundDark)
        } else {
            popupView?.findViewById<RecyclerView>(ViewIds.recyclerView)!!
                .setBackgroundResource(DrawableRes.popupBackgroundLight)
        }

        isShowing = true
    }

    fun dismiss() {
        if (!isShowing) return
        animateOut { onHideFinished() }
    }

    fun isShowing(): Boolean = isShowing

    /** Re-applies the night-mode background to the list of an open popup. */
    fun refreshTheme() {
        val list = popupView?.findViewById<RecyclerView>(ViewIds.recyclerView) ?: return
        list.setBackgroundResource(
            if (AndroidUtils.isDarkMode(context)) DrawableRes.popupBackgroundDark else DrawableRes.popupBackgroundLight
        )
    }

    /**
     * Overlay path: the popup is added first so that addMaskView can find its index and insert the
     * mask beneath it, and animateIn then finds both views.
     */
    fun showDirect() {
        inflatePopup()
        addPopupToRoot()
        setupRecycler()
        addMaskView()
        animateIn()
    }

    /**
     * Container path: the container and its mask are built first, because attachPopupToContainer
     * positions the popup inside that container.
     */
    fun showInContainer() {
        val rootChild = getRootChild() ?: return
        if (rootChild !is ViewGroup) return
        wrapInContainer(rootChild)
        inflatePopup()
        attachPopupToContainer()
        setupRecycler()
        animateIn()
    }

    fun inflatePopup() {
        popupView = LayoutInflater.from(context).inflate(LayoutIds.popupModelSelect, null)
    }

    fun setupRecycler() {
        val view = popupView ?: return
        val recyclerView = view.findViewById<MaxHeightRecyclerView>(ViewIds.recyclerView)
        val adapter = ModelAdapter(items)
        recyclerView.setAdapter(adapter)
        // Item clicks arrive as an untyped index, which is cast to Int before selection.
        adapter.setOnItemClickListener { _, index -> onItemSelected(index as Int) }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val paint = Paint().apply {
                color = Color.parseColor(
                    if (AndroidUtils.isDarkMode(context)) "#3A3B3C" else "#F8F8F8"
                )
                style = Paint.Style.FILL
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Leaves a gap below every row except the last, one dp truncated to whole pixels
                // (3 px at 3 px per dp).
                if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
                    outRect.bottom = density.toInt()
                }
            }

            // Paints the gap reserved by getItemOffsets under each row currently laid out,
            // spanning the list's width inside its padding.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val left = parent.paddingLeft.toFloat()
                val right = (parent.width - parent.paddingRight).toFloat()
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    val position = parent.getChildAdapterPosition(child)
                    if (position < state.itemCount - 1) {
                        val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                        val dividerTop = (child.bottom + layoutParams.bottomMargin).toFloat()
                        val dividerBottom = dividerTop + density
                        c.drawRect(left, dividerTop, right, dividerBottom, paint)
                    }
                }
            }
        })
        if (heightMode == 0) {
            recyclerView.setMaxHeight(AndroidUtils.dpToPxInt(600).toInt())
        }
        if (heightMode == 1) {
            recyclerView.setMaxHeight(AndroidUtils.dpToPxInt(248).toInt())
        }
        scrollToDefault(recyclerView)
    }

    /**
     * The full-size FrameLayout goes into rootLayout's first child, not into rootLayout itself,
     * and its mask has no background, so it catches outside taps without dimming.
     */
    fun wrapInContainer(rootChild: ViewGroup) {
        containerLayout = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            elevation = 0f
        }

        val location = IntArray(2)
        anchorView.getLocationInWindow(location)

        maskView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                topMargin = 0
            }
            alpha = 0f
            setOnClickListener { onOverlayClick(it) }
        }
        containerLayout?.addView(maskView)

        rootChild.addView(containerLayout)
    }

    fun attachPopupToContainer() {
        val view = popupView ?: return
        val container = containerLayout ?: return

        val location = IntArray(2)
        anchorView.getLocationInWindow(location)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Example: an anchor top at y 300 in the window, a container top at 100 and an anchor
        // height of 48 give a top margin of 248.
        val containerLocation = IntArray(2)
        container.getLocationInWindow(containerLocation)
        // Puts the popup's top edge at the anchor's bottom edge, relative to the container.
        layoutParams.topMargin = location[1] - containerLocation[1] + anchorView.height * 1

        view.setLayoutParams(layoutParams)
        // Starting faded, shifted up 50 px and squashed to 80 % height lets animateIn slide and
        // grow the popup into place.
        view.alpha = 0f
        view.translationY = -50f
        view.scaleY = 0.8f
        view.elevation = 0f

        container.addView(view)

        // consumeTouch returns false, so this listener never swallows a touch and the popup's own
        // views still handle it.
        view.setOnTouchListener { _, event -> consumeTouch(view, event) }
    }

    fun addPopupToRoot() {
        val view = popupView ?: return
        // Each branch is a MarginLayoutParams type, which lets topMargin be set below whichever
        // root class is used.
        val layoutParams = when (rootLayout) {
            is FrameLayout -> FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            is ConstraintLayout -> ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            else -> ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val rootLocation = IntArray(2)
        rootLayout.getLocationInWindow(rootLocation)
        // Puts the popup's top edge at the anchor's bottom edge, relative to the root layout.
        layoutParams.topMargin = location[1] - rootLocation[1] + anchorView.height *1

        view.setLayoutParams(layoutParams)
        // Same start state as in the container path, so both paths share animateIn.
        view.alpha = 0f
        view.translationY = -50f
        view.scaleY = 0.8f
        view.elevation = 0f

        rootLayout.addView(view)
    }

    /**
     * Covers the whole root with translucent black that starts at view alpha 0 for animateIn to
     * fade in; a tap on it dismisses the popup.
     */
    fun addMaskView() {
        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        val anchorBottomY = anchorLocation[1] + anchorView.height

        maskView = View(context).apply {
            setBackgroundColor(Color.parseColor("#80000000"))

            val params = when (rootLayout) {
                is FrameLayout -> FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                is ConstraintLayout -> ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                else -> ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            params.topMargin = 0
            layoutParams = params
            setElevation(0f)
            alpha = 0f

            setOnClickListener { onOutsideClick(it) }
        }

        // Inserting at the popup's index puts the mask just below it in drawing order, so the
        // popup stays on top and gets its own taps.
        val popupIndex = rootLayout.indexOfChild(popupView)
        if (popupIndex >= 0) {
            rootLayout.addView(maskView, popupIndex)
        } else {
            rootLayout.addView(maskView, 0)
        }
    }

    /**
     * Both views animate over 200 ms; the mask only reaches view alpha 0.5, on top of its own
     * translucent colour.
     */
    fun animateIn() {
        val view = popupView ?: return
        val mask = maskView ?: return
        mask.animate()
            .alpha(0.5f)
            .setDuration(200)
            .start()
        view.animate()
            .alpha(1f)
            .translationY(0f)
            .scaleY(1f)
            .setDuration(200)
            .setInterpolator(DecelerateInterpolator(1.5f))
            .start()
    }

    /**
     * The exit is a faster 50 ms fade and lift, and onEndAction runs only when the popup animation
     * ends.
     */
    fun animateOut(onEndAction: () -> Unit) {
        val view = popupView ?: return
        val mask = maskView ?: return
        mask.animate()
            .alpha(0f)
            .setDuration(50)
            .start()
        view.animate()
            .alpha(0f)
            .translationY(-30f)
            .scaleY(0.9f)
            .setDuration(50)
            .setInterpolator(AccelerateInterpolator(1.2f))
            .withEndAction { runAction(onEndAction) }
            .start()
    }

    /**
     * Views are removed before isShowing is cleared and the dismiss listener runs, so the listener
     * sees a closed popup.
     */
    private fun onHideFinished() {
        removeViews()
        isShowing = false
        dismissListener?.invoke()
    }

    fun removeViews() {
        // rootLayout never changes, so this takes the same branch as show(); removing the
        // container also takes away the popup and mask it holds.
        if (isDrawerLayout()) {
            containerLayout?.let {
                val parent = it.parent as? ViewGroup
                parent?.removeView(it)
            }
            containerLayout = null
        } else {
            popupView?.let { rootLayout.removeView(it) }
            maskView?.let { rootLayout.removeView(it) }
        }
        popupView = null
        maskView = null
    }

    fun getRootChild(): View? {
        if (rootLayout.childCount > 0) {
            return rootLayout.getChildAt(0)
        }
        return null
    }

    /**
     * DrawerLayout roots, any root class whose simple name contains 'DrawerLayout', and
     * ConstraintLayout roots use the container path; every other root uses the overlay path.
     */
    fun isDrawerLayout(): Boolean {
        return rootLayout is DrawerLayout
            || rootLayout.javaClass.simpleName.contains("DrawerLayout")
            || rootLayout is ConstraintLayout
    }

    fun toggle() {
        if (isShowing) {
            dismiss()
        } else {
            show()
        }
    }

    /**
     * Closes at once; when the 150 ms delayed dismiss posted by selectItem fires, the 50 ms exit
     * has usually finished, so it finds isShowing false and does nothing.
     */
    private fun onItemSelected(index: Int) {
        selectedIndex = index
        selectItem(items[index], index)
        dismiss()
    }

    /**
     * Persists the index, not the bean, under 'MODE_TYPE', then notifies the listener; the delayed
     * dismiss also closes the popup when this is called from outside a row click.
     */
    fun selectItem(bean: ModelBean, index: Int) {
        PrefsStore.getInstance().putValue("MODE_TYPE", index)

        selectedIndex = index
        selectListener?.invoke(bean, index)

        Handler(Looper.getMainLooper()).postDelayed({ onDelayedDismiss() }, 150)
    }

    /**
     * Uses the first item flagged defaultSelection, and does not scroll if none is flagged; the
     * post defers the scroll until the list has laid out.
     */
    fun scrollToDefault(recyclerView: RecyclerView) {
        var defaultPosition = -1
        for (i in items.indices) {
            if (items[i].defaultSelection) {
                defaultPosition = i
                break
            }
        }
        if (defaultPosition >= 0) {
            recyclerView.post { scrollToSelected(this, recyclerView, defaultPosition) }
        }
    }

    private fun onOutsideClick(v: View) {
        dismiss()
    }

    private fun onOverlayClick(v: View) {
        dismiss()
    }

    private fun onDelayedDismiss() {
        dismiss()
    }

    companion object {
        /**
         * Example with visibleCount 4 (half 2) and 10 items: position 1 scrolls to 0, position 8
         * to 10 - 4 = 6 and position 5 to 3. The scroller snaps that row to the top, leaving the
         * default row near the middle.
         */
        private fun scrollToSelected(popup: ModelSelectPopup, rv: RecyclerView, position: Int) {
            val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
            val totalItems = popup.items.size
            val visibleCount = popup.calculateVisibleCount()
            // Nothing to scroll when every item fits in the capped list.
            if (totalItems <= visibleCount) return

            val scroller = CenterSmoothScroller(popup.context)
            // 让默认项尽量处于可见区域中间，首尾处不越界
            val half = visibleCount / 2
            var target = position
            when {
                target < half -> target = 0
                target >= totalItems - half -> target = totalItems - visibleCount
                else -> target -= half
            }
            scroller.setTargetPosition(maxOf(0, target))
            layoutManager.startSmoothScroll(scroller)
        }

        private fun consumeTouch(v: View, event: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * Returns the live list, so whatever callers add here is what setupRecycler shows.
     */
    fun getItems(): MutableList<ModelBean> = items

    fun calculateVisibleCount(): Int {
        val listHeight = AndroidUtils.dpToPxInt(if (heightMode == 0) 600 else 248).toInt()
        // Items that fit in the capped list, counting one 58 dp row plus a 1 dp divider each. At
        // 3 px per dp a 248 dp list gives 744 / (174 + 3) = 4.
        return listHeight / (AndroidUtils.dpToPxInt(58).toInt() + density.toInt())
    }

    private fun runAction(action: () -> Unit) {
        action()
    }

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Milliseconds per pixel fall as screen density rises: 150 / 480 dpi gives 0.3125 ms per
         * pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 150f / displayMetrics.densityDpi
        }

        /**
         * Aligns the target row's top with the list's top; scrollToSelected offsets that target so
         * the default row ends up near the middle.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
