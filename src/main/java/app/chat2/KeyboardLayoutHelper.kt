/*
 * Adapts the chat screen to the soft keyboard and runs a full-screen input dialog that mirrors the
 * inline search field. registerKeyboardListener routes open and close events to onKeyboardOpen and
 * onKeyboardHidden. On open, those handlers record the keyboard height, lift the bottom controls
 * and suggestion lists by that height, and pad the chat list. On close, they undo both and decide
 * which intro and suggestion views show. Follow-up work runs on MainThreadScheduler delays of
 * 200–300 ms, roughly the 200 ms length of the padding animations. The input dialog copies typed
 * text back into the field it was opened from, and on dismiss restores the draft before dropping
 * its reference.
 */
package app.chat2

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import app.common.AppLog
import app.common.ExpandAnimator
import app.common.MainThreadScheduler
import app.compat.ContextColors
import app.resources.ColorRes
import app.ui.binding.MainDrawerBinding
import app.ui.loading.LoadingDialogManager
import app.util.AndroidUtils
import app.viewmodel2.MainViewModel
import com.dormedex.app.MainActivity
import com.dormedex.app.dialog.InputDialog2

/**
 * 键盘布局管理辅助类
 */
class KeyboardLayoutHelper(
    private val activity: MainActivity,
    private val viewModel: MainViewModel,
    private val binding: MainDrawerBinding,
) {
    /**
     * Set only when the keyboard opens and never reset on close, so after hiding it still holds
     * the last height.
     */
    var keyboardHeight = 0
        private set
    /**
     * Holds the dialog from showInputDialog until its dismiss listener clears it, so
     * dismissInputDialog does nothing when no dialog is open.
     */
    private var inputDialog: InputDialog2? = null

    /**
     * 显示输入对话框
     */
    fun showInputDialog(originalEditText: EditText) {
        // Each call builds a new dialog seeded with the field's current text and replaces any
        // earlier reference. Every change in the dialog is written straight into originalEditText.
        inputDialog = InputDialog2(
            host = activity,
            contentView = binding.drawerLayout,
            blurView = binding.toolbar,
            originalEditText = originalEditText
        )
            .setInitialQuery(originalEditText.text.toString())
            .setClearOnSubmit(true)
            .setTextChangeListener { newText ->
                setTextWithCursor(originalEditText, newText)
            }
            .setSubmitListener { text ->
                submitText(text)
            }
            .setDismissListener {
                // Runs restoreDraftText, which copies the dialog's text back and releases the
                // dialog.
                restoreDraftText(originalEditText)
            }
        inputDialog?.show()
    }

    /**
     * 清除输入焦点
     */
    fun clearInputFocus() {
        binding.searchInput.clearFocus()
    }

    /**
     * 关闭输入对话框
     */
    fun dismissInputDialog() {
        inputDialog?.reset()
    }

    /**
     * 获取 EditText 行数
     */
    fun getLineCount(editText: EditText): Int {
        // Layout is null until the field has been laid out, and then this reports 1 line.
        return editText.layout?.lineCount ?: 1
    }

    /**
     * 注册键盘监听器
     */
    fun registerKeyboardListener() {
        AndroidUtils.observeKeyboardVisibility(
            activity = activity,
            onOpen = { height -> onKeyboardOpen(height) },
            onClose = { onKeyboardHidden() }
        )
    }

    /**
     * 键盘打开回调
     */
    private fun onKeyboardOpen(height: Int) {
        // Stored before the translations below, because they all read this field rather than the
        // parameter.
        keyboardHeight = height
        AppLog.instance.debug("Keyboard", "键盘打开，高度: $height")
        // In agent state the scroll listener is paused, and bottomPosition is made visible. Being
        // visible sends the list animation below down the bottom-padding branch. enableBottomPanel
        // switches the listener back on after 300 ms.
        if (viewModel.agentState.value == true) {
            activity.recyclerViewManager.setScrollListenerActive(false)
            binding.bottomPosition.visibility = View.VISIBLE
            
            MainThreadScheduler.instance.schedule(300L) {
                enableBottomPanel()
            }
            
            MainThreadScheduler.instance.schedule(300L) {}
        }

        binding.tvAiTip.visibility = View.GONE

        // Rotates the attach icon and hides the attachment area while typing.
        ExpandAnimator.rotateIcon(binding.viewBottom, binding.imageMainAddAttach)
        binding.viewBottom.visibility = View.GONE
        
        // toggleExpand is called only while the network panel is showing, so a hidden panel is not
        // toggled.
        if (binding.layoutNetWorkAuto.visibility != View.GONE) {
            ExpandAnimator.toggleExpand(binding.layoutNetWorkAuto, binding.ivExpand, binding.layoutBottomView, activity)
        }
        
        // 键盘显示状态：控制
        if (activity.listAdapter.getData().isNotEmpty()) {
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
        } else if (binding.httpReadInclude.layoutHttpRead.visibility == View.GONE &&
            binding.writeInclude.layoutWrite.visibility == View.GONE &&
            binding.drawInclude.layoutDraw.visibility == View.GONE &&
            !activity.isSpeakingDelegate.isImageGenerating
        ) {
            if (binding.toggleSwitch.isChecked) {
                binding.recommendQuestionRecyclerView.visibility = View.GONE
                binding.questionRecyclerView.visibility = View.VISIBLE
            } else {
                binding.recommendQuestionRecyclerView.visibility = if (binding.recommendCardLayout.isSelected) View.GONE else View.VISIBLE
                binding.questionRecyclerView.visibility = if (binding.recommendCardLayout.isSelected) View.VISIBLE else View.GONE
            }
        } else {
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
        }

        // ========== 输入状态管理 ==========
        activity.setTyping(true)
        binding.searchInput.hint = ""
        
        // 隐藏 viewInit
        binding.viewInit.visibility = View.GONE

        // ========== 内容区域动画 ==========
        val viewInitOffset = -(binding.viewInit.height - AndroidUtils.dpToPxInt(23).toInt()) / 2
        viewModel.animateViewTranslation(binding.viewInit, viewInitOffset)
        viewModel.animateViewTranslation(binding.layoutBottom, -keyboardHeight)
        viewModel.animateViewTranslation(binding.layoutBottomView, -keyboardHeight)
        viewModel.animateViewTranslation(binding.layoutBtn, -keyboardHeight)
        viewModel.animateViewTranslation(binding.recommendQuestionRecyclerView, -keyboardHeight)
        viewModel.animateViewTranslation(binding.questionRecyclerView, -keyboardHeight)

        viewModel.animateViewTranslation(binding.bottomPosition, -keyboardHeight)
        // ========== 列表区域动画 ==========
        if (binding.bottomPosition.visibility == View.GONE) {
            viewModel.animateViewTranslation(binding.mainChatRecyclerView, -keyboardHeight)
            ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingTop, keyboardHeight).apply {
                duration = 200L
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val height = animator.animatedValue as Int
                    binding.mainChatRecyclerView.setPadding(0, height, 0, 0)
                }
                start()
            }
        } else {
            ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingBottom, keyboardHeight).apply {
                duration = 200L
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val height = animator.animatedValue as Int
                    binding.mainChatRecyclerView.setPadding(0, 0, 0, height)
                }
                start()
            }
        }
        
        // ========== 延迟滚动到底部 ==========
        MainThreadScheduler.instance.schedule(210L) {
            if (viewModel.agentState.value == false) {
                if (binding.bottomPosition.visibility == View.GONE &&
                    activity.recyclerViewManager.isActive()
                ) {
                    activity.recyclerViewDelegate.setEnabled(false)
                }
                if (activity.listAdapter.isEditing()) {
                    binding.mainChatRecyclerView.B1(activity.currentMode + 1)
                }
            }
        }
        // Clears only the root's bottom padding and keeps its other sides.
        binding.main.setPadding(binding.main.paddingLeft, binding.main.paddingTop, binding.main.paddingRight, 0)
    }

    /**
     * 设置带光标的文本
     */
    private fun setTextWithCursor(text: EditText, content: String) {
        text.setText(content)
        // Places the cursor after the last character so further typing appends.
        text.setSelection(content.length)
    }

    /**
     * 提交文本
     */
    private fun submitText(text: String) {
        activity.sendMessage(text)
    }

    /**
     * 恢复草稿文本
     */
    private fun restoreDraftText(text: EditText) {
        // Copies the dialog's text back unless the dialog reports its query as cleared. The
        // selection is set only for non-empty text.
        if (!inputDialog!!.isClearQuery()) {
            val queryText = inputDialog?.getQueryText() ?: ""
            text.setText(queryText)
            if (queryText.isNotEmpty()) {
                text.setSelection(queryText.length)
            }
        }
        // Dropped after the dismiss so the next showInputDialog starts fresh.
        inputDialog = null
    }

    /**
     * 键盘隐藏回调
     */
    private fun onKeyboardHidden() {
        AppLog.instance.debug("Keyboard", "键盘关闭")
        // Passes the list's height as the scroll position, and only while pendingMode is 0.
        if(activity.pendingMode == 0) activity.setScrollPosition(binding.mainChatRecyclerView.height)
        binding.tvAiTip.visibility = View.VISIBLE
        
        // Counterpart of setTyping(true) on open.
        activity.setTyping(false)
        
        // The delegate is disabled at once, and hideBottomPosition runs once the 200 ms animations
        // have finished.
        if (binding.bottomPosition.visibility == View.GONE &&
            activity.recyclerViewManager.isActive()
        ) {
            activity.recyclerViewDelegate.setEnabled(false)
            MainThreadScheduler.instance.schedule(200L) {
                hideBottomPosition()
            }
        }
        
        // With messages present, an unfinished edit is abandoned unless a loading dialog is
        // showing. Abandoning it clears the input, exits editing and re-enables scrolling. The
        // suggestion lists are then hidden and the bottom bar gets its separator and background
        // colour.
        if (activity.listAdapter.getData().isNotEmpty()) {
            if (!LoadingDialogManager.instance.isDialogShowing() &&
                activity.listAdapter.isEditing()) {
                binding.searchInput.setText("")
                binding.searchInput.clearFocus()
                activity.listAdapter.exitEditing()
                activity.recyclerViewManager.setScrollListenerActive(true)
                activity.updateLayoutVisibility()
            }
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.layoutBottomView.setBackgroundColor(ContextColors.getColor(activity, ColorRes.bottomBarBackground))
            binding.layoutBottomViewLine.visibility = View.VISIBLE
            binding.questionRecyclerView.visibility = View.GONE
        } else if (binding.httpReadInclude.layoutHttpRead.visibility == View.GONE &&
            binding.writeInclude.layoutWrite.visibility == View.GONE &&
            binding.drawInclude.layoutDraw.visibility == View.GONE
        ) {
            // With no messages and no side panel open, recommendations reappear only while the
            // input is empty.
            binding.recommendQuestionRecyclerView.visibility = if (binding.searchInput.text.toString().isNotEmpty()) View.GONE else View.VISIBLE
            binding.questionRecyclerView.visibility = View.GONE
        } else {
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
        }

        // Delayed until after the 200 ms animations.
        MainThreadScheduler.instance.schedule(200L) {
            activity.updateHint()
        }
        
        // The intro view returns only for an empty chat with none of the read, write or draw
        // panels open.
        if (activity.listAdapter.getData().isNotEmpty()) {
            binding.viewInit.visibility = View.GONE
        } else if (binding.httpReadInclude.layoutHttpRead.visibility == View.GONE &&
            binding.writeInclude.layoutWrite.visibility == View.GONE &&
            binding.drawInclude.layoutDraw.visibility == View.GONE
        ) {
            binding.viewInit.visibility = View.VISIBLE
        } else {
            binding.viewInit.visibility = View.GONE
        }

        // Every view lifted on open is brought back to zero translation, including the chat list.
        viewModel.animateViewTranslation(binding.viewInit, 0)
        viewModel.animateViewTranslation(binding.layoutBottom, 0)
        viewModel.animateViewTranslation(binding.layoutBottomView, 0)
        viewModel.animateViewTranslation(binding.layoutBtn, 0)
        viewModel.animateViewTranslation(binding.recommendQuestionRecyclerView, 0)
        viewModel.animateViewTranslation(binding.questionRecyclerView, 0)
        viewModel.animateViewTranslation(binding.mainChatRecyclerView, 0)

        // Uses the same branch test as on open, so the padding side that grew is the one shrunk
        // back to 0.
        if (binding.bottomPosition.visibility == View.GONE) {
            ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingTop, 0).apply {
                duration = 200L
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val height = animator.animatedValue as Int
                    binding.mainChatRecyclerView.setPadding(0, height, 0, 0)
                }
                start()
            }
        } else {
            ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingBottom, 0).apply {
                duration = 200L
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val height = animator.animatedValue as Int
                    binding.mainChatRecyclerView.setPadding(0, 0, 0, height)
                }
                start()
            }
        }
        viewModel.animateViewTranslation(binding.bottomPosition, 0)
        // Ensures the listener is active again whether or not the open handler ran in agent state.
        activity.recyclerViewManager.setScrollListenerActive(true)
        MainThreadScheduler.instance.schedule(200L) {}
    }

    private fun hideBottomPosition() {
        binding.bottomPosition.visibility = View.GONE
    }

    private fun enableBottomPanel() {
        activity.recyclerViewManager.setScrollListenerActive(true)
    }
}
