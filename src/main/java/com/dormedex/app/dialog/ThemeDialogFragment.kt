/*
 * Shows a dialog for picking the app's night mode from three radio options. onViewCreated checks
 * the option that matches the current default mode and wires the listeners. Changing the selection
 * only updates themeMode. Tapping the footer applies the mode: it covers the screen with a
 * snapshot, saves the mode to PrefsStore under "THEME_MODE", sets it as the AppCompat default,
 * fades the snapshot out, notifies the listener and dismisses. The binding exists only between
 * onCreateView and onDestroyView, and getBinding throws outside that window.
 */
package com.dormedex.app.dialog

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import app.ui.binding.RadioFilterBinding
import app.common.PrefsStore
import resources.ViewIds
import app.util.AndroidUtils

class ThemeDialogFragment : DialogFragment() {

    interface OnThemeSelectedListener {
        fun onThemeSelected(themeMode: Int)
    }

    private var binding: RadioFilterBinding? = null
    /**
     * Starts as follow-system, is overwritten with the current default in onViewCreated, and is
     * changed on each radio check. Its value at the moment of the apply tap is what gets saved and
     * applied.
     */
    var themeMode: Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    private var themeListener: OnThemeSelectedListener? = null

    companion object {
        fun newInstance(): ThemeDialogFragment {
            return ThemeDialogFragment()
        }
    }

    /**
     * Maps radio ids to AppCompat night-mode constants. Any id that is not recognised, including
     * -1 when the group is cleared, falls back to follow-system.
     */
    private fun onThemeChecked(group: RadioGroup, checkedId: Int) {
        themeMode = when (checkedId) {
            ViewIds.radioThemeSystem -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM     // 跟随系统
            ViewIds.radioThemeLight -> AppCompatDelegate.MODE_NIGHT_NO                 // 浅色模式
            ViewIds.radioThemeDark -> AppCompatDelegate.MODE_NIGHT_YES                 // 深色模式
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * The screen is captured before setDefaultNightMode runs, so the overlay still shows the old
     * look while the new mode is applied.
     */
    private fun onApplyThemeClicked(view: View) {
        val activity = getActivity()
        if (activity != null) {
            // 获取顶层 DecorView
            val decorView = activity.window.decorView.rootView
            decorView.isDrawingCacheEnabled = true
            // Copies the drawing cache into a separate bitmap, so the image can still be used
            // after the cache is disabled on the next line.
            val bitmap = Bitmap.createBitmap(decorView.drawingCache)
            decorView.isDrawingCacheEnabled = false

            // 构建一个覆盖层 ImageView
            val overlay = ImageView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setImageBitmap(bitmap)
                // A high elevation draws the overlay above siblings in the content view that have
                // lower elevation.
                elevation = 1000f                                 // 提高层级，盖在其他视图之上
            }

            // 添加到 Activity 的根布局
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.addView(overlay)

            // 保存主题配置
            PrefsStore.getInstance().putValue("THEME_MODE", themeMode)

            // 应用主题
            AppCompatDelegate.setDefaultNightMode(themeMode)

            // 延迟一小段时间后淡出并移除覆盖层
            Handler(Looper.getMainLooper()).postDelayed({
                overlay.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction {
                        content.removeView(overlay)
                        bitmap.recycle()          // 释放位图内存
                    }
                    .start()
            }, 100)
        }

        // These steps run even when there is no activity. In that case the mode is neither saved
        // nor applied, but the listener still receives it.
        themeListener?.onThemeSelected(themeMode)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background and full width let the layout's own tinted backgrounds
        // set how the dialog looks.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 根据当前主题设置默认选中项
        val currentMode = AppCompatDelegate.getDefaultNightMode()
        themeMode = currentMode

        // Any other mode, such as auto-battery, checks no option, while themeMode still keeps that
        // mode. Applying without a new choice then saves it as it was.
        when (currentMode) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> getBinding().optionThree.isChecked = true
            AppCompatDelegate.MODE_NIGHT_NO -> getBinding().optionTwo.isChecked = true
            AppCompatDelegate.MODE_NIGHT_YES -> getBinding().optionOne.isChecked = true
        }

        getBinding().filterGroup.setOnCheckedChangeListener { group, checkedId ->
            onThemeChecked(group, checkedId)
        }

        // The title acts as a close control, and the footer acts as the apply button.
        getBinding().titleText.setOnClickListener { v -> onCloseClicked(v) }
        getBinding().footerText.setOnClickListener { v -> onApplyThemeClicked(v) }
        applyThemeColors()
    }

    /**
     * 方便在方法中使用非空绑定
     */
    fun getBinding(): RadioFilterBinding = binding!!

    /**
     * Picks one of two palettes according to AndroidUtils.isDarkMode. bgSurface colours the option
     * text and the checked circles, bgCard the card backgrounds, and the footer swaps the two.
     */
    fun applyThemeColors() {
        val context = requireContext()
        val isDark = AndroidUtils.isDarkMode(context)
        val bgSurface = if (isDark) Color.parseColor("#FFFFFF") else Color.parseColor("#1B1F26")
        val primary = if (isDark) Color.parseColor("#BABBBC") else Color.parseColor("#7A7C80")
        val bgCard = if (isDark) Color.parseColor("#171717") else Color.parseColor("#FFFFFF")
        val bgTitle = if (isDark) Color.parseColor("#3A3B3C") else Color.parseColor("#E9EAEC")
        val textSecondary = if (isDark) Color.parseColor("#DBDCDD") else Color.parseColor("#494A4B")
        getBinding().optionThree.backgroundTintList = ColorStateList.valueOf(bgCard)
        getBinding().optionThree.setTextColor(bgSurface)
        getBinding().optionThree.setOuterCircleColor(primary)
        getBinding().optionThree.setOuterCircleCheckedColor(bgSurface)
        getBinding().optionThree.setInnerCircleColor(bgSurface)
        getBinding().optionThree.setCustomTextColor(bgSurface)
        getBinding().optionThree.setTextCheckedColor(bgSurface)
        getBinding().optionOne.backgroundTintList = ColorStateList.valueOf(bgCard)
        getBinding().optionOne.setOuterCircleColor(primary)
        getBinding().optionOne.setOuterCircleCheckedColor(bgSurface)
        getBinding().optionOne.setInnerCircleColor(bgSurface)
        getBinding().optionOne.setTextColor(bgSurface)
        getBinding().optionOne.setCustomTextColor(bgSurface)
        getBinding().optionOne.setTextCheckedColor(bgSurface)
        getBinding().optionTwo.backgroundTintList = ColorStateList.valueOf(bgCard)
        getBinding().optionTwo.setOuterCircleColor(primary)
        getBinding().optionTwo.setOuterCircleCheckedColor(bgSurface)
        getBinding().optionTwo.setInnerCircleColor(bgSurface)
        getBinding().optionTwo.setTextColor(bgSurface)
        getBinding().optionTwo.setCustomTextColor(bgSurface)
        getBinding().optionTwo.setTextCheckedColor(bgSurface)
        getBinding().hintText.setTextColor(bgSurface)
        getBinding().sortContainer.backgroundTintList = ColorStateList.valueOf(bgCard)
        getBinding().titleText.backgroundTintList = ColorStateList.valueOf(bgTitle)
        getBinding().titleText.setTextColor(textSecondary)
        getBinding().footerText.backgroundTintList = ColorStateList.valueOf(bgSurface)
        getBinding().footerText.setTextColor(bgCard)
    }

    fun setThemeListener(listener: OnThemeSelectedListener) {
        this.themeListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated binding is kept until onDestroyView clears it; getBinding is only valid in
        // between.
        binding = RadioFilterBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // 释放Binding引用，避免内存泄漏
    }
}
