/*
 * Bottom sheet that shows a waiting state and then the outcome of an image-prompt request.
 * initView shows the waiting text and sizes the sheet, and onStart sizes it again after 100 ms.
 * Callers pass the reply to showResult, which picks one of three layouts from markers in the text.
 * showFailure reuses the prompt kept in lastPrompt.
 */
package com.dormedex.app.dialog

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BaseBottomSheetDialog
import app.ui.binding.PromptBinding
import app.util.AndroidUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PromptDialog : BaseBottomSheetDialog<PromptBinding, PromptDialog>() {
    companion object {
        fun newInstance(): PromptDialog {
            return PromptDialog()
        }
    }

    /**
     * Holds the full text shown by the last showResult that found prompt markers, intro included;
     * showFailure writes it back.
     */
    private var lastPrompt = ""

    override fun initView() {
        AndroidUtils.setDebouncedClickListener(binding.btnClose) {
            dismissOnClick(it)
        }
        showOptimizing()
        expandBottomSheet()
    }

    /**
     * super.onStart runs first; Handler() with no argument posts to the current thread's looper.
     */
    override fun onStart() {
        super.onStart()
        // Applies the sheet size again shortly after this callback
        Handler().postDelayed({ adjustSheetLater() }, 100L)
    }

    private fun adjustSheetLater() {
        expandBottomSheet()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PromptBinding {
        return PromptBinding.inflate(inflater, container, false)
    }

    /**
     * Only the status area shows. Any exception thrown while updating the views is caught and
     * ignored.
     */
    fun showOptimizing() {
        try {
            binding.contentLayout.visibility = View.VISIBLE
            binding.statusText.text = "正在优化提示词"
            binding.promptLayout.visibility = View.GONE
            binding.resultLayout.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * Turns on every section, sets the fixed failure title and message, and restores lastPrompt.
     * It hides nothing, so it overrides whatever showResult hid.
     */
    fun showFailure() {
        binding.contentLayout.visibility = View.VISIBLE
        binding.promptLayout.visibility = View.VISIBLE
        binding.resultLayout.visibility = View.VISIBLE
        binding.promptHeader.visibility = View.VISIBLE
        binding.resultHeader.visibility = View.VISIBLE
        binding.resultTitle.visibility = View.VISIBLE
        binding.resultMessage.visibility = View.VISIBLE
        binding.promptText.visibility = View.VISIBLE
        binding.resultTitle.text = "生成失败"
        binding.resultMessage.text = "当前服务繁忙，请稍后再试"
        binding.promptText.text = lastPrompt
    }

    // The answer carries the prompt between [[prompt]] and [[/prompt]]; a link in it means the image is ready
    fun showResult(answer: String) {
        // The check order decides the layout: markers plus "http" mean the image is done, markers
        // alone mean only the prompt is ready, and no markers shows no prompt. The loading view is
        // hidden in every case.
        binding.loadingView.visibility = View.GONE
        binding.resultTitle.text = ""
        binding.resultTitle.text = ""
        // For example, "x[[prompt]]a red fox[[/prompt]] http…" shows the intro followed by 【a red
        // fox】, taken from between the first opening marker and the next closing one.
        if(answer.contains("[[prompt]]") && answer.contains( "[[/prompt]]")
            && answer.contains("http")) {
            binding.contentLayout.visibility = View.VISIBLE
            binding.promptLayout.visibility = View.VISIBLE
            binding.resultLayout.visibility = View.VISIBLE
            binding.promptHeader.visibility = View.VISIBLE
            binding.resultHeader.visibility = View.VISIBLE
            binding.resultTitle.visibility = View.VISIBLE
            binding.promptText.visibility = View.VISIBLE
            binding.resultTitle.text = "图片已生成"
            binding.resultMessage.text = "快返回主对话查看吧～"
            binding.promptText.text = "以下是根据需求梳理出的图片提示词，将由Nimbra生图工具生成图片。\n【" +
                answer.substringAfter("[[prompt]]").substringBefore("[[/prompt]]") + "】"
            lastPrompt = binding.promptText.text.toString()
        }else {
            if(answer.contains("[[prompt]]") && answer.contains( "[[/prompt]]")) {
                binding.contentLayout.visibility = View.VISIBLE
                binding.promptLayout.visibility = View.VISIBLE
                binding.resultLayout.visibility = View.GONE
                binding.promptHeader.visibility = View.VISIBLE
                binding.resultHeader.visibility = View.GONE
                binding.promptText.visibility = View.VISIBLE
                binding.promptText.text = "以下是根据需求梳理出的图片提示词，将由Nimbra生图工具生成图片。\n【" +
                    answer.substringAfter("[[prompt]]").substringBefore("[[/prompt]]") + "】"
                lastPrompt = binding.promptText.text.toString()
                // A failure marker switches to the failure layout, keeping the prompt that was
                // just stored.
                if(answer.contains("画图失败")) {
                    showFailure()
                }
            }else {
                // The prompt view is emptied, but lastPrompt keeps any earlier value, and
                // showFailure below would display it.
                binding.contentLayout.visibility = View.VISIBLE
                binding.promptLayout.visibility = View.GONE
                binding.resultLayout.visibility = View.GONE
                binding.promptHeader.visibility = View.GONE
                binding.resultHeader.visibility = View.GONE
                binding.resultTitle.visibility = View.GONE
                binding.promptText.visibility = View.GONE
                binding.promptText.text = ""
                if(answer.contains("画图失败")) {
                    showFailure()
                }
            }
        }
    }

    /**
     * Returns early unless the dialog exists, is a BottomSheetDialog and has the Material sheet
     * view. Height and peek height are 40% of the display, so 2400 px gives 960, and skipCollapsed
     * with STATE_EXPANDED opens the sheet fully.
     */
    fun expandBottomSheet() {
        val dialog = getDialog() ?: return
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        val height = (resources.displayMetrics.heightPixels * 0.4).toInt()
        bottomSheetBehavior.isDraggable = true
        bottomSheetBehavior.peekHeight = height
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        val layoutParams = bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.height = height
        }
        bottomSheet.layoutParams = layoutParams
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }
}
