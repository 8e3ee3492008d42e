/*
 * Shows a themed option menu in a PopupWindow over a dimmed activity and reports the tapped option
 * to an OptionPopupListener. buildPopup must run first because it adds the dim layer, inflates and
 * tints the layout, wires the clicks and creates the window, and hideExtraOptions and showAt rely
 * on that. Each option tap calls the listener and then dismiss, which closes the window and
 * removes the dim layer. The window's own dismiss listener removes the layer too, and removal does
 * nothing once dimView is null.
 */
package com.dormedex.app.dialog

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.common.AppLog
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ViewIds
import app.ui.binding.ResultListBinding
import app.util.AndroidUtils
import me.jessyan.autosize.utils.ScreenUtils

/**
 * style 1 selects a shorter layout in buildPopup; any other value keeps every row.
 */
class OptionPopup(
    private val context: Context, private val style: Int
){
    /**
     * Both callbacks run before the popup dismisses itself; optionIndex is 0 to 4, matching
     * optionZero through optionFour.
     */
    interface OptionPopupListener {
        fun onItemSelected(optionIndex: Int)
        fun onMoreSelected(anchorX: Float, anchorY: Float)
    }

    private var listener: OptionPopupListener? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Set only by buildPopup; hideExtraOptions reads it, so calling that earlier throws because
     * the property is lateinit.
     */
    lateinit var popupView: View
    private var dimView: View? = null
    /**
     * Holds the last position from showAt or setAnchorPosition, 0f until then, and is passed
     * unchanged to onMoreSelected.
     */
    private var anchorX: Float = 0f
    private var anchorY: Float = 0f

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setListener(listener: OptionPopupListener): OptionPopup {
        this.listener = listener
        return this
    }

    fun setAnchorPosition(x: Float, y: Float) {
        anchorX = x
        anchorY = y
    }

    /**
     * The overlay is added here, so it appears before showAt is called. Dark mode picks the text
     * and icon colour, the divider tint and the background drawable.
     */
    fun buildPopup() {
        addDimBackground()
        val isDarkMode = AndroidUtils.isDarkMode(context)
        val textColor = Color.parseColor(if (isDarkMode) "#FFFFFF" else "#1B1F26")
        val dividerColor = Color.parseColor(if (isDarkMode) "#3A3B3C" else "#EFEFEF")
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = layoutInflater.inflate(LayoutIds.resultList, null)
        val binding = ResultListBinding.bind(popupView)
        binding.containerLayout.setBackgroundResource(if (isDarkMode) DrawableRes.bgPopupDark else DrawableRes.bgPopupLight)
        // Style 1 hides the first, fourth and seventh rows and the top, left and right dividers.
        if (style == 1) {
            binding.rowOne.visibility = View.GONE
            binding.dividerTop.visibility = View.GONE
            binding.dividerLeft.visibility = View.GONE
            binding.dividerRight.visibility = View.GONE
            binding.rowFour.visibility = View.GONE
            binding.rowSeven.visibility = View.GONE
        }
        binding.dividerCenter.backgroundTintList = ColorStateList.valueOf(dividerColor)
        binding.dividerTop.backgroundTintList = ColorStateList.valueOf(dividerColor)
        binding.dividerBottom.backgroundTintList = ColorStateList.valueOf(dividerColor)
        binding.dividerLeft.backgroundTintList = ColorStateList.valueOf(dividerColor)
        binding.dividerRight.backgroundTintList = ColorStateList.valueOf(dividerColor)
        binding.imageCenter.imageTintList = ColorStateList.valueOf(textColor)
        binding.labelFive.setTextColor(textColor)
        binding.imageBottom.imageTintList = ColorStateList.valueOf(textColor)
        binding.labelFour.setTextColor(textColor)
        binding.imageRight.imageTintList = ColorStateList.valueOf(textColor)
        binding.labelTwo.setTextColor(textColor)
        binding.imageLeft.imageTintList = ColorStateList.valueOf(textColor)
        binding.labelOne.setTextColor(textColor)
        binding.imageTop.imageTintList = ColorStateList.valueOf(textColor)
        binding.labelThree.setTextColor(textColor)
        binding.imageBadge.imageTintList = ColorStateList.valueOf(textColor)
        binding.labelSix.setTextColor(textColor)
        // Taps on the root that no child consumes close the popup; the child listeners below
        // handle their own views.
        AndroidUtils.setDebouncedClickListener(popupView) { view: View?  ->
            onCloseClick(view!!)
        }
        popupView.findViewById<View>(ViewIds.optionZero).setOnClickListener { view: View? ->
            onOption0Click(
                view!!
            )
        }
        popupView.findViewById<View>(ViewIds.optionOne).setOnClickListener { view: View? ->
            onOption1Click(
                view!!
            )
        }
        popupView.findViewById<View>(ViewIds.optionTwo).setOnClickListener { view: View? ->
            onOption2Click(
                view!!
            )
        }
        popupView.findViewById<View>(ViewIds.optionThree).setOnClickListener { view: View? ->
            onOption3Click(
                view!!
            )
        }
        popupView.findViewById<View>(ViewIds.optionFour).setOnClickListener { view: View? ->
            onOption4Click(
                view!!
            )
        }
        popupView.findViewById<View>(ViewIds.optionMore).setOnClickListener { view: View? ->
            onMoreClick(
                view!!
            )
        }
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The width is 60% of the first entry of the screen size, so 1080 px gives 648, and the
        // height wraps the content.
        popupWindow = PopupWindow(
            popupView,
            (ScreenUtils.getScreenSize(context)[0] * 0.6).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        // The window takes no key focus. With outside touch enabled and a background set, a touch
        // outside dismisses it, which runs onDismissed.
        popupWindow!!.setFocusable(false)
        popupWindow!!.setOutsideTouchable(true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.setOnDismissListener { onDismissed() }
    }

    /**
     * Requires buildPopup first. The hidden views keep their listeners but receive no taps.
     */
    fun hideExtraOptions() {
        popupView.findViewById<View>(ViewIds.optionTwo).visibility = View.GONE
        popupView.findViewById<View>(ViewIds.optionMore).visibility = View.GONE
        popupView.findViewById<View>(ViewIds.extraRowOne).visibility = View.GONE
        popupView.findViewById<View>(ViewIds.extraRowTwo).visibility = View.GONE
    }

    /**
     * Stores the point for onMoreSelected. Nothing is shown if buildPopup has not run, because
     * popupWindow is still null.
     */
    fun showAt(anchorView: View, x: Int, y: Int) {
        AppLog.debug("show")
        setAnchorPosition(x.toFloat(), y.toFloat())
        popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
    }

    /**
     * Dismissing the window also fires onDismissed, so removal runs twice; the second call finds
     * dimView null and returns.
     */
    fun dismiss() {
        popupWindow?.dismiss()
        removeDimBackground()
    }

    private fun onDimClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOption0Click(view: View) {
        listener?.onItemSelected(0)
        dismiss()
    }

    private fun onOption1Click(view: View) {
        listener?.onItemSelected(1)
        dismiss()
    }

    private fun onOption2Click(view: View) {
        listener?.onItemSelected(2)
        dismiss()
    }

    private fun onOption3Click(view: View) {
        listener?.onItemSelected(3)
        dismiss()
    }

    private fun onOption4Click(view: View) {
        listener?.onItemSelected(4)
        dismiss()
    }

    /**
     * Reports the point from the last showAt; for example, showAt(anchor, 120, 300) yields (120f,
     * 300f).
     */
    private fun onMoreClick(view: View) {
        listener?.onMoreSelected(anchorX, anchorY)
        dismiss()
    }

    private fun onDismissed() {
        removeDimBackground()
    }

    /**
     * Works only when context is an Activity with a root ViewGroup; otherwise no overlay is added.
     * The overlay fills the root with a translucent colour and closes the popup when tapped.
     */
    fun addDimBackground() {
        val parent = context as? Activity
        val activityRoot = parent?.window?.decorView?.rootView as? ViewGroup ?: return
        val view = View(context)
        view.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        view.setBackgroundColor(Color.parseColor("#80000000"))
        view.setOnClickListener { view1: View? -> onDimClick(view1!!) }
        dimView = view
        activityRoot.addView(view)
    }

    /**
     * Detaches the overlay from whatever parent holds it and clears the reference, so later calls
     * do nothing.
     */
    fun removeDimBackground() {
        if (dimView != null) {
            val parent = dimView!!.parent
            if (parent is ViewGroup) {
                parent.removeView(dimView)
            }
            dimView = null
        }
    }
}
