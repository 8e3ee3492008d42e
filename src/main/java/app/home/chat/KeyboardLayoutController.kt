/*
 * Reacts to the soft keyboard opening and closing on the chat screen. On open it hides the bottom
 * panel, picks which question list to show, and animates the input area, question lists and chat
 * list up by the stored keyboard offset, also growing the chat list's padding. On close it moves
 * every view back to 0, shrinks the padding and restores the list and placeholder visibility.
 * Neither handler runs until registerKeyboardListener is called. The class also opens a dialog
 * that mirrors a given EditText's text, and offers focus and line-count helpers.
 */
package app.home.chat

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.common.AppLog
import app.common.ExpandAnimator
import app.common.MainThreadScheduler
import app.resources.ColorRes
import app.ui.binding.PlayerBinding
import app.ui.binding.DrawerLayoutBinding
import app.ui.loading.LoadingDialogManager
import app.util.AndroidUtils
import app.viewmodel2.MainViewModel
import com.dormedex.app.dialog.InputDialog2
import com.dormedex.app.features.home.HomeChatFragment
import com.dormedex.app.view.CustomDrawerLayout
import com.google.android.material.appbar.MaterialToolbar

class KeyboardLayoutController(
    private val fragment: HomeChatFragment,
    private val chatViewModel: MainViewModel,
    private val binding: PlayerBinding
) {
    /**
     * Offset used for every upward translation, set each time the keyboard opens. Closing does not
     * reset it, so it keeps the last opened value.
     */
    var keyboardHeight = 0
        private set
    /**
     * Dialog built by showInputDialog, set back to null by its own dismiss listener.
     */
    private var inputDialog: InputDialog2? = null
    
    /**
     * Sends the activity's keyboard open and close events to the two private handlers below.
     */
    fun registerKeyboardListener() {
        AndroidUtils.observeKeyboardVisibility(activity = fragment.homeActivity,
            onKeyboardOpened = { keyboardHeight -> onKeyboardOpened(keyboardHeight) },
            onKeyboardClosed = { onKeyboardClosed() })
    }

    private fun onKeyboardOpened(keyboardHeight: Int) {
        // The offset excludes the tab bar's height. For example, a 900 px keyboard with a 150 px
        // viewTab gives 750.
        this.keyboardHeight = keyboardHeight - binding.viewTab.height
        AppLog.debug("Keyboard", "键盘打开，高度: ${this.keyboardHeight}")
        AppLog.debug("Keyboard", "键盘打开，binding.viewTab.height: ${binding.viewTab.height}")
        // While agentState is true, auto-scroll is paused for 300 ms, which covers the 200 ms
        // animations below, and a delayed task then turns it back on.
        if (chatViewModel.agentState.value == true) {
            fragment.recyclerViewManager.setAutoScrollEnabled(false)
            val delayHandler = MainThreadScheduler.getInstance()
            delayHandler.postDelayed(300) {
                this.fragment.recyclerViewManager.setAutoScrollEnabled(true)
            }
        }
        ExpandAnimator.run {
            rotateIcon(binding.viewBottom, binding.imageMainAddAttach)
        }
        binding.viewBottom.visibility = View.GONE
        // Runs only while the network panel is not GONE, and uses toggleExpand on it together with
        // its icon and the bottom view.
        if (binding.layoutNetWorkAuto.visibility != View.GONE) {
            ExpandAnimator.toggleExpand(
                binding.layoutNetWorkAuto, binding.ivExpand,
                binding.layoutBottomView, fragment.requireContext()
            )
        }
        // With any chat items, both lists hide. With no items and none of the read, write and draw
        // panels open: a file URL hides both, the switch shows only questionRecyclerView, and
        // otherwise rightCard's selection shows exactly one of the two lists. If any panel is
        // open, both lists hide.
        if (fragment.homeChatAdapter.getItems().size > 0) {
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
        } else if (binding.searchBarBinding.layoutHttpRead.visibility == View.GONE && binding.panelBinding.layoutWrite.visibility == View.GONE && binding.topBarBinding.layoutDraw.visibility == View.GONE) {
            if (fragment.fileDelegate.hasUrl()) {
                binding.recommendQuestionRecyclerView.visibility = View.GONE
                binding.questionRecyclerView.visibility = View.GONE
            } else {
                if (binding.switchToggle.isChecked) {
                    binding.recommendQuestionRecyclerView.visibility = View.GONE
                    binding.questionRecyclerView.visibility = View.VISIBLE
                } else {
                    binding.recommendQuestionRecyclerView.visibility =
                        if (binding.rightCard.isSelected) View.GONE else View.VISIBLE
                    binding.questionRecyclerView.visibility =
                        if (binding.rightCard.isSelected) View.VISIBLE else View.GONE
                }
            }
        } else {
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
        }
        // Set to true while the keyboard is open; onKeyboardClosed sets it back to false.
        fragment.setLastPageLoaded(true)
        chatViewModel.apply {
            binding.searchInput.hint = ""
            binding.viewInit.visibility = View.GONE
            // Moves viewInit up by half of its height less 23 dp, using integer division. For
            // example, 200 px less 69 px (23 dp at 3x density) gives -131 / 2 = -65.
            animateViewTranslation(
                binding.viewInit,
             -(binding.viewInit.height - AndroidUtils.dpToPx(23).toInt()) / 2
            )
            // These six views all move up by the same offset so they stay together.
            // onKeyboardClosed returns each of them to 0.
            animateViewTranslation(binding.layoutBottom, -this@KeyboardLayoutController.keyboardHeight)
            animateViewTranslation(binding.layoutBottomView, -this@KeyboardLayoutController.keyboardHeight)
            animateViewTranslation(binding.layoutBtn, -this@KeyboardLayoutController.keyboardHeight)
            animateViewTranslation(binding.recommendQuestionRecyclerView, -this@KeyboardLayoutController.keyboardHeight)
            animateViewTranslation(binding.questionRecyclerView, -this@KeyboardLayoutController.keyboardHeight)
            animateViewTranslation(binding.bottomPosition, -this@KeyboardLayoutController.keyboardHeight)
            // If bottomPosition is hidden and agentState is not true, the chat list itself moves
            // up and its top padding grows to the offset over 200 ms. Otherwise only its bottom
            // padding grows. Each setPadding call sets the other three sides to 0.
            if (binding.bottomPosition.visibility == View.GONE && this.agentState.value != true) {
                animateViewTranslation(binding.mainChatRecyclerView, -this@KeyboardLayoutController.keyboardHeight)
                val topAnimator = ValueAnimator.ofInt(
                    binding.mainChatRecyclerView.paddingTop, this@KeyboardLayoutController.keyboardHeight
                )
                topAnimator.duration = 200
                topAnimator.interpolator = LinearInterpolator()
                topAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    binding.mainChatRecyclerView.setPadding(0, value, 0, 0)
                }
                topAnimator.start()
            } else {
                val bottomAnimator = ValueAnimator.ofInt(
                    binding.mainChatRecyclerView.paddingBottom, this@KeyboardLayoutController.keyboardHeight
                )
                bottomAnimator.duration = 200
                bottomAnimator.interpolator = LinearInterpolator()
                bottomAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    binding.mainChatRecyclerView.setPadding(0, 0, 0, value)
                }
                bottomAnimator.start()
            }
        }

        // Waits 210 ms, just past the 200 ms animations, and continues only when agentState is
        // exactly false. A null or true value skips the scrolling.
        val handler = MainThreadScheduler.getInstance()
        handler.postDelayed(210) {
            if (this.chatViewModel.agentState.value != false) {
                return@postDelayed
            }
            if (binding.bottomPosition.visibility == View.GONE && fragment.recyclerViewManager.isAutoScrollEnabled()) {
                fragment.recyclerViewDelegate.scrollToTopByMode(false)
            }
            // While a message is being edited, brings the item after the selected index into view.
            if (fragment.homeChatAdapter.isEditing()) {
                binding.mainChatRecyclerView.scrollToPosition(fragment.selectedIndex + 1)
            }
        }
    }

    private fun onKeyboardClosed() {
        AppLog.debug("Keyboard", "键盘关闭")
        // The close handler first dismisses any end drawer dialog and shows the tab bar again.
        fragment.endDrawerDialog?.dismiss()
        binding.viewTab.visibility = View.VISIBLE
        // The chat list height is recorded only while recyclerHeight is still 0, so it is captured
        // once.
        if (fragment.recyclerHeight == 0) {
            fragment.recyclerHeight = binding.mainChatRecyclerView.height
        }
        fragment.setLastPageLoaded(false)
        // Scrolls as the open handler does, then sets bottomPosition to GONE again after 200 ms.
        if (binding.bottomPosition.visibility == View.GONE && fragment.recyclerViewManager.isAutoScrollEnabled()) {
            fragment.recyclerViewDelegate.scrollToTopByMode(false)
            MainThreadScheduler.getInstance().postDelayed(200) {
                binding.bottomPosition.visibility = View.GONE
            }
        }
        // With chat items present and no loading dialog showing, any edit in progress is dropped:
        // the input is cleared and unfocused, editing is cancelled, auto-scroll is turned back on
        // and the input view is reset.
        if (fragment.homeChatAdapter.getItems().size > 0) {
            if (!LoadingDialogManager.isDialogShowing() && fragment.homeChatAdapter.isEditing()) {
                binding.searchInput.apply {
                    setText("")
                    clearFocus()
                }
                fragment.homeChatAdapter.cancelEditing()
                fragment.recyclerViewManager.setAutoScrollEnabled(true)
                fragment.resetInputView()
            }
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.layoutBottomView.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), ColorRes.bottomViewBackground))
            binding.questionRecyclerView.visibility = View.GONE
        } else if (binding.searchBarBinding.layoutHttpRead.visibility == View.GONE && binding.panelBinding.layoutWrite.visibility == View.GONE && binding.topBarBinding.layoutDraw.visibility == View.GONE) {
            // With no items and no panel open, recommended questions return only when the input is
            // empty.
            binding.recommendQuestionRecyclerView.visibility = if (binding.searchInput.text.toString().isNotEmpty()) View.GONE else View.VISIBLE
            binding.questionRecyclerView.visibility = View.GONE
        } else {
            binding.recommendQuestionRecyclerView.visibility = View.GONE
            binding.questionRecyclerView.visibility = View.GONE
        }
        // Refreshes the hint, which was blanked on open, after 200 ms.
        MainThreadScheduler.getInstance().postDelayed(200) {
            fragment.updateHintText()
        }
        
        // The viewInit placeholder shows only when there are no items and none of the three panels
        // is open.
        if (fragment.homeChatAdapter.getItems().size > 0) {
            binding.viewInit.visibility = if (fragment.homeChatAdapter.getItems().size > 0) View.GONE else View.VISIBLE
        } else if (binding.searchBarBinding.layoutHttpRead.visibility == View.GONE && binding.panelBinding.layoutWrite.visibility == View.GONE && binding.topBarBinding.layoutDraw.visibility == View.GONE) {
            binding.viewInit.visibility = View.VISIBLE
        } else {
            binding.viewInit.visibility = View.GONE
        }
        // Undoes every translation made in onKeyboardOpened; bottomPosition is reset after the
        // padding animation starts.
        chatViewModel.animateViewTranslation(binding.viewInit, 0)
        chatViewModel.animateViewTranslation(binding.layoutBottom, 0)
        chatViewModel.animateViewTranslation(binding.layoutBottomView, 0)
        chatViewModel.animateViewTranslation(binding.layoutBtn, 0)
        chatViewModel.animateViewTranslation(binding.recommendQuestionRecyclerView, 0)
        chatViewModel.animateViewTranslation(binding.questionRecyclerView, 0)
        chatViewModel.animateViewTranslation(binding.mainChatRecyclerView, 0)
        // Which padding shrinks to 0 depends on bottomPosition's visibility now, which may differ
        // from the branch taken on open.
        if (binding.bottomPosition.visibility == View.GONE) {
            val topAnimator = ValueAnimator.ofInt(
                binding.mainChatRecyclerView.paddingTop, 0
            )
            topAnimator.duration = 200
            topAnimator.interpolator = LinearInterpolator()
            topAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                binding.mainChatRecyclerView.setPadding(0, value, 0, 0)
            }
            topAnimator.start()
        } else {
            val bottomAnimator = ValueAnimator.ofInt(
                binding.mainChatRecyclerView.paddingBottom, 0
            )
            bottomAnimator.duration = 200
            bottomAnimator.interpolator = LinearInterpolator()
            bottomAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                binding.mainChatRecyclerView.setPadding(0, 0, 0, value)
            }
            bottomAnimator.start()
        }
        chatViewModel.animateViewTranslation(binding.bottomPosition, 0)
        // Auto-scroll is turned back on here in every case, including when the 300 ms task from
        // opening is still pending.
        fragment.recyclerViewManager.setAutoScrollEnabled(true)
        MainThreadScheduler.getInstance().postDelayed(200) {}
    }

    // 显示输入dialog
    fun showInputDialog(originalEditText: EditText) {
        // 获取toolbar引用
        val toolbar: MaterialToolbar = binding.toolbar
        // The dialog gets the activity's drawer layout and this screen's toolbar, and starts with
        // the EditText's current text. setClearOnSubmit(true) is set so that a submitted query can
        // be told apart on dismiss.
        val drawerLayout: CustomDrawerLayout =
            fragment.homeActivity.binding.drawerLayout
        // 创建InputDialog实例并设置属性
        inputDialog = InputDialog2(fragment.requireContext(),
            drawerLayout,
            toolbar, originalEditText)
            .setInitialQuery(originalEditText.text.toString())
            .setClearOnSubmit(true)
            // 文本变化监听器 - 实时同步编辑框内容
            .setTextChangeListener { text ->
                originalEditText.setText(text)
                // Each change in the dialog is copied live into the original field, with the
                // cursor placed at the end.
                originalEditText.setSelection(text.length) // 光标移到末尾
            }
            // 提交监听器 - 发送消息
            .setSubmitListener { queryText ->
                fragment.sendMessage(queryText)
            }
            // 关闭监听器 - 处理清空状态
            .setDismissListener {
                // 如果用户没有发送消息，将内容同步回原始输入框
                if (!inputDialog?.isClearQuery()!!) {
                    // Reached only when the query was not cleared by a submit. The dialog's final
                    // text is copied back, and the cursor is moved only for non-empty text, so an
                    // empty result just clears the field.
                    val finalQueryText = inputDialog?.getQueryText() ?: ""
                    originalEditText.setText(finalQueryText)
                    if (finalQueryText.isNotEmpty()) {
                        originalEditText.setSelection(finalQueryText.length)
                    }
                }
                // 清空inputDialog引用
                inputDialog = null
            }
        // 显示dialog
        inputDialog?.show()
    }

    // 清除输入框焦点
    fun clearInputFocus() {
        // Removes focus from the main search input.
        binding.searchInput.clearFocus()
    }

    // 获取行数，布局尚未生成时按1行计算
    fun countLines(editText: EditText): Int {
        // The layout is null before the view has been measured, so 1 line is reported until then.
        val layout = editText.layout ?: return 1
        return layout.lineCount
    }
}
