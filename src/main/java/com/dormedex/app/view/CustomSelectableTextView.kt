/*
 * Turns a long press on a text view into a custom popup menu with Copy, Edit, Select All and
 * Delete entries. A full-screen overlay is added to the activity's decor view first, then the
 * popup is built, measured and centred horizontally on the text's first character. The popup's
 * dismiss listener removes the overlay again. Each menu entry closes the popup after acting; Copy
 * writes to the clipboard, and the other three forward to the TextListener set through
 * setOnTextEditListener. The type field decides whether Select All and Delete are shown at all.
 */
package com.dormedex.app.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.common.IconToast
import app.common.UiStateHolder
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds
import app.ui.aurora.TextListener
import app.ui.binding.ItemDividerBinding
import app.util.AndroidUtils
import me.jessyan.autosize.utils.ScreenUtils

class CustomSelectableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * A value of 1 hides the Select All and Delete entries and their dividers in showPopupMenu;
     * any other value shows them.
     */
    var type = 0
    var position = 0

    private var popupWindow: PopupWindow? = null
    private var overlayView: View? = null
    private var textEditListener: TextListener? = null

    private val edgeMargin = 20

    init {
        // The long-press menu is on by default; call setLong(false) to remove the listener.
        setLong()
    }

    fun setLong(enabled: Boolean = true) {
        if (enabled) {
            setOnLongClickListener { view ->
                UiStateHolder.empty.update(true)
                showPopupMenu()
                // Returning true consumes the long click, so no other long-press handling runs
                // after the menu opens.
                true
            }
        } else {
            setOnLongClickListener(null)
        }
    }

    fun setOnTextEditListener(listener: TextListener?) {
        textEditListener = listener
    }

    fun addOverlay() {
        // Nothing is added when the context is not an Activity or its window has no decor view.
        val activity = context as? Activity ?: return
        val rootView = activity.window?.decorView?.rootView as? ViewGroup ?: return

        overlayView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.parseColor("#80000000"))
            // A tap anywhere on the dimmed overlay closes the popup, and the popup's dismiss
            // listener then removes the overlay.
            setOnClickListener { popupWindow?.dismiss() }
        }
        rootView.addView(overlayView)
    }

    fun removeOverlay() {
        // Safe to call more than once, because the reference is cleared after the first removal.
        overlayView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            overlayView = null
        }
    }

    fun showPopupMenu() {
        // The overlay is added before the popup is shown so that it sits below it; it is removed
        // only through the dismiss listener set at the end of this method.
        addOverlay()

        val isDarkMode = AndroidUtils.isDarkMode(context)
        val view = View.inflate(context, LayoutIds.selectableTextMenu, null)

        // Text, icon tints and dividers are colored by hand here rather than by themes, picking
        // light or dark values from the current night mode.
        val primaryColor = if (isDarkMode) "#FFFFFF" else "#1B1F26"
        val dividerColor = if (isDarkMode) "#3A3B3C" else "#EFEFEF"

        val popupMenuUi = ItemDividerBinding.bind(view).apply {
            container.setBackgroundResource(if (isDarkMode) DrawableRes.menuBackgroundDark else DrawableRes.menuBackgroundLight)

            valueText.setTextColor(Color.parseColor(primaryColor))
            headerText.setTextColor(Color.parseColor(primaryColor))
            hintText.setTextColor(Color.parseColor(primaryColor))
            subtitleText.setTextColor(Color.parseColor(primaryColor))

            val dividerTint = ColorStateList.valueOf(Color.parseColor(dividerColor))
            dividerTop.backgroundTintList = dividerTint
            dividerMiddle.backgroundTintList = dividerTint
            dividerBottom.backgroundTintList = dividerTint

            val tint = ColorStateList.valueOf(Color.parseColor(primaryColor))
            valueText.compoundDrawableTintList = tint
            headerText.compoundDrawableTintList = tint
            hintText.compoundDrawableTintList = tint
            subtitleText.compoundDrawableTintList = tint
        }

        // A click on the menu's root view, outside any entry, also dismisses the popup.
        AndroidUtils.setDebouncedClickListener(view) { popupWindow?.dismiss() }

        val tvCopy = view.findViewById<TextView>(ViewIds.menuCopy)
        val tvEdit = view.findViewById<TextView>(ViewIds.menuEdit)
        val tvSelectAll = view.findViewById<TextView>(ViewIds.menuSelectAll)
        val tvDelete = view.findViewById<TextView>(ViewIds.menuDelete)

        // Dividers are hidden with their entries so that no stray separator lines remain when type
        // is 1.
        if (type == 1) {
            tvSelectAll.visibility = View.GONE
            tvDelete.visibility = View.GONE
            view.findViewById<View>(ViewIds.menuDividerSelectAll).visibility = View.GONE
            view.findViewById<View>(ViewIds.menuDividerDelete).visibility = View.GONE
        } else {
            tvSelectAll.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
            view.findViewById<View>(ViewIds.menuDividerSelectAll).visibility = View.VISIBLE
            view.findViewById<View>(ViewIds.menuDividerDelete).visibility = View.VISIBLE
        }

        tvCopy.setOnClickListener { copyText(it) }
        tvEdit.setOnClickListener { onTextEditAction(it) }
        tvSelectAll.setOnClickListener { onSelectAllAction(it) }
        tvDelete.setOnClickListener { onDeleteAction(it) }

        // This is 60% of the screen width, for example 648px on a 1080px screen. The x placement
        // below uses this same width.
        val popupWidth = (ScreenUtils.getScreenSize(context)[0] * 0.6).toInt()
        // The focusable flag lets the popup take key events, such as back, and close on touches
        // outside it.
        popupWindow = PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(null)
        }

        val location = IntArray(2)
        // These are screen coordinates, which match the coordinate space that showAtLocation with
        // NO_GRAVITY uses below.
        getLocationOnScreen(location)
        val xPos = location[0]
        val yPos = location[1]

        val screenWidth = context.resources.displayMetrics.widthPixels
        // Measuring at exactly popupWidth, with the height UNSPECIFIED, gives the menu's shown size
        // before it is shown, so it can be placed.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Because the width spec is EXACTLY, this equals popupWidth; only the height depends on
        // the content.
        val popupWidthMeasured = view.measuredWidth

        // 获取文本第一个字符的宽度
        val textPaint = Paint().apply {
            textSize = this@CustomSelectableTextView.textSize
            typeface = this@CustomSelectableTextView.typeface
        }

        val text = text.toString()
        // Empty text gives a zero width, so the popup is centred on the view's left edge instead.
        val firstCharWidth = if (text.isNotEmpty()) {
            textPaint.measureText(text.subSequence(0, 1).toString())
        } else 0f

        // 计算目标X坐标：弹窗水平中心对齐文本第一个字的中心
        var targetX = xPos + firstCharWidth / 2 - popupWidthMeasured / 2

        // 边界检查确保不会超出屏幕边界
        if (targetX < edgeMargin) {
            // Example: a 648px menu with text at x=100 and a 40px first character gives 100+20-324
            // = -204, which is pulled in to 20.
            targetX = edgeMargin.toFloat()
        }

        if (targetX + popupWidthMeasured > screenWidth - edgeMargin) {
            // Example: on a 1080px screen with text at x=900, 596+648 = 1244 exceeds 1060, so x
            // becomes 1080-648-20 = 412. If the menu is wider than the screen minus both margins,
            // this wins over the left clamp.
            targetX = (screenWidth - popupWidthMeasured - edgeMargin).toFloat()
        }

        // The popup's top edge is placed at the vertical middle of this view, so it covers the
        // lower half of the text.
        val targetY = yPos + height / 2

        // 显示到计算的位置
        popupWindow?.showAtLocation(this, Gravity.NO_GRAVITY, targetX.toInt(), targetY)
        // Set after showing; it fires on every way the popup closes (entry tap, overlay tap,
        // outside touch), so the overlay is always cleaned up.
        popupWindow?.setOnDismissListener { removeOverlay() }
    }

    private fun copyText(view: View) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the view's whole text, not a selection, under the clip label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        IconToast.showMessage(context.getString(StringRes.copySuccess))
        popupWindow?.dismiss()
    }

    private fun onTextEditAction(view: View) {
        // Edit passes the full current text to the listener's onMessage.
        textEditListener?.onMessage(text.toString())
        popupWindow?.dismiss()
    }

    private fun onSelectAllAction(view: View) {
        // Select All only calls the listener's onStop; no text is selected by this view itself.
        textEditListener?.onStop()
        popupWindow?.dismiss()
    }

    private fun onDeleteAction(view: View) {
        // Delete only calls the listener's onStart; the text is not changed here.
        textEditListener?.onStart()
        popupWindow?.dismiss()
    }
}
