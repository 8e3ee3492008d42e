/*
 * Shows a bottom-sheet progress panel for an image task with four stages: parse, prompt, generate
 * and done. Callers switch the panel by calling hideProgressViews, showGeneratingState or
 * showParsingState. Each of these rewrites the visibility and text of the step views inside a
 * try/catch, so a call made while the binding is unavailable is silently ignored. setStyleName
 * only stores the name, which shows up in the prompt preview the next time one of the later two
 * methods runs. The sheet height is fixed at 40% of the screen, once in initView and again after
 * start.
 */
package com.dormedex.app.dialog

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BaseBottomSheetDialog
import binding.ImageProcessingBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import design.SheetIds
import app.util.AndroidUtils

/**
 * 图片处理进度底部弹窗，展示「解析图片 → 优化提示词 → 生成图片 → 完成」各阶段进度。
 * 通过 setStyleName() 设置风格名称（为空时显示默认文案）。
 */
class ImageProcessingFragment : BaseBottomSheetDialog<ImageProcessingBinding, ImageProcessingFragment>() {

    /** 风格名称，非空时生成提示词阶段会展示该风格，否则显示默认文案 */
    private var styleName: String = ""
    companion object {
        fun newInstance(): ImageProcessingFragment {
            return ImageProcessingFragment()
        }
    }
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ImageProcessingBinding {
        return ImageProcessingBinding.inflate(inflater, container, false)
    }
    /**
     * adjustSheetHeight runs a second time, 100 ms after start, on a Handler bound to the calling
     * thread's looper. This repeats the sizing after the dialog has started, on top of the call in
     * initView.
     */
    override fun onStart() {
        super.onStart()
        // 延迟调整弹窗高度
        Handler().postDelayed({ adjustSheetHeight() }, 100)
    }

    /**
     * The close button uses a debounced listener, so rapid repeated taps do not call dismiss more
     * than once per debounce window.
     */
    override fun initView() {
        // 关闭按钮点击监听
        AndroidUtils.setDebouncedClickListener(getBinding().btnClose) { view -> onCloseClicked(view) }
        // 仅显示解析阶段
        hideProgressViews()
        // Sizing here depends on getDialog already being a BottomSheetDialog that holds the sheet
        // view; if it is not, nothing changes until the delayed call.
        adjustSheetHeight()
    }
    /**
     * 设置风格名称（由外部调用）
     */
    fun setStyleName(styleName: String) {
        // Only stores the value and leaves the views alone, so it must be called before
        // showGeneratingState or showParsingState for the style to appear.
        this.styleName = styleName
    }

    /**
     * 仅显示「正在解析图片」阶段，隐藏其余阶段的标签和进度
     */
    fun hideProgressViews() {
        // This is the initial state. The parse stage is shown with its texts, the prompt stage
        // keeps only its icon, and the progress views of the prompt, generate and done stages are
        // hidden.
        try {
            getBinding().parseStepContainer.visibility = View.VISIBLE
            getBinding().parseTitleText.text = "正在解析图片"
            getBinding().parseSubtitleText.text = "理解图片内容以便更好完成任务"

            getBinding().promptStepIcon.visibility = View.VISIBLE
            getBinding().promptStepLabel.visibility = View.GONE
            getBinding().promptStepProgress.visibility = View.GONE
            getBinding().generateStepProgress.visibility = View.GONE
            getBinding().doneStepProgress.visibility = View.GONE
        } catch (e: Exception) {
            // 忽略更新视图时的异常
        }
    }

    /**
     * 将弹窗高度设为屏幕高度的 40%
     */
    private fun adjustSheetHeight() {
        // Has no effect unless the dialog is a BottomSheetDialog containing the
        // SheetIds.bottomSheet view.
        val dialog = getDialog()
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(SheetIds.bottomSheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from<FrameLayout?>(bottomSheet)
                // 计算弹窗高度为屏幕高度的 40%
                val screenHeight = getResources().getDisplayMetrics().heightPixels
                // For example, a 2400 px tall screen gives a peek height of 960 px; the fraction
                // is cut down to a whole pixel.
                val peekHeight = (screenHeight * 0.4).toInt()

                behavior.isDraggable = true
                behavior.peekHeight = peekHeight

                // With skipCollapsed set and the state forced to expanded, dragging the sheet down
                // hides it and does not stop at the peek height.
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                // 同时设置布局高度
                val layoutParams = bottomSheet.getLayoutParams()
                var params: ViewGroup.MarginLayoutParams? = null
                // The layout height is set only when the sheet's params are CoordinatorLayout
                // params; any other type keeps its own height.
                if (layoutParams is CoordinatorLayout.LayoutParams) {
                    params = layoutParams as ViewGroup.MarginLayoutParams
                }
                if (params != null) {
                    params.height = peekHeight
                }
                bottomSheet.setLayoutParams(params)
            }
        }
    }

    /**
     * 关闭按钮点击回调，关闭弹窗
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * 显示全部阶段，包括「图片已生成」的完成状态
     */
    fun showParsingState() {
        // Shows every stage, including the done container and texts, and so marks the task as
        // finished.
        try {
            getBinding().parseStepContainer.visibility = View.VISIBLE
            getBinding().parseTitleText.text = "正在解析图片"
            getBinding().parseSubtitleText.text = "理解图片内容以便更好完成任务"

            getBinding().promptStepIcon.visibility = View.VISIBLE
            getBinding().promptStepLabel.visibility = View.VISIBLE
            getBinding().promptStepProgress.visibility = View.VISIBLE
            getBinding().promptStepText.text = "正在优化提示词"
            // If styleName is "X", the preview reads "我将把图片转换为X风格"; if styleName is empty, the
            // generic prompt text is shown.
            getBinding().promptPreviewText.text = if (styleName.length > 0) "我将把图片转换为" + styleName + "风格" else "已根据您的需求生成P图提示词"

            getBinding().generateStepIcon.visibility = View.VISIBLE
            getBinding().generateStepLabel.visibility = View.VISIBLE
            getBinding().generateStepProgress.visibility = View.VISIBLE
            getBinding().generateStepText.text = "正在生成图片，稍等一下"
            getBinding().generateHintText.text = "可能需要一点时间"

            getBinding().doneStepIcon.visibility = View.VISIBLE
            getBinding().doneStepLabel.visibility = View.VISIBLE
            getBinding().doneStepProgress.visibility = View.VISIBLE
            getBinding().doneTitleText.text = "图片已生成"
            getBinding().doneHintText.text = "快返回主对话查看吧～"
            getBinding().doneContainer.visibility = View.VISIBLE
        } catch (e: Exception) {
            // 忽略更新视图时的异常
        }
    }
    /**
     * 进入「生成中」阶段，显示到生成图片阶段，隐藏完成阶段的标签和进度。
     */
    fun showGeneratingState() {
        // Shows the stages up to generation and keeps only the done icon. doneContainer is left as
        // it is, so a container made visible by showParsingState stays visible after this call.
        try {
            getBinding().parseStepContainer.visibility = View.VISIBLE
            getBinding().parseTitleText.text = "正在解析图片"
            getBinding().parseSubtitleText.text = "理解图片内容以便更好完成任务"

            getBinding().promptStepIcon.visibility = View.VISIBLE
            getBinding().promptStepLabel.visibility = View.VISIBLE
            getBinding().promptStepProgress.visibility = View.VISIBLE
            getBinding().promptStepText.text = "正在优化提示词"
            getBinding().promptPreviewText.text = if (styleName.length > 0) "我将把图片转换为" + styleName + "风格" else "已根据您的需求生成P图提示词"

            getBinding().generateStepIcon.visibility = View.VISIBLE
            getBinding().generateStepLabel.visibility = View.VISIBLE
            getBinding().generateStepProgress.visibility = View.VISIBLE
            getBinding().generateStepText.text = "正在生成图片，稍等一下"
            getBinding().generateHintText.text = "可能需要一点时间"

            getBinding().doneStepIcon.visibility = View.VISIBLE
            getBinding().doneStepLabel.visibility = View.GONE
            getBinding().doneStepProgress.visibility = View.GONE
        } catch (e: Exception) {
            // 忽略更新视图时的异常
        }
    }
}
