/*
 * Moves the chat screen's bottom bar, the scroll-down hint and the chat list up by the keyboard
 * height when the soft keyboard opens, and back when it closes. Both moves animate the list's
 * padding over 200 ms. The two handlers share keyboardHeight and change flags that live on the
 * activity: autoScroll, lastPosition and the list helper's enabled switch. The helper is switched
 * off during a change and switched back on by a delayed task or later in the same handler. init
 * has to run first because it registers both handlers. expandInput opens a pop-up editor that
 * mirrors its text into a given EditText and sends messages through the activity.
 */
package app.chat3

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.bot.viewmodel.BotViewModel
import app.common.AppLog
import app.common.ExpandAnimator
import app.common.MainThreadScheduler
import app.ui.binding.VoiceChatBinding
import app.ui.loading.LoadingDialogManager
import app.util.AndroidUtils
import com.dormedex.app.dialog.InputDialog2
import com.dormedex.app.features.home.RobotChatActivity

/**
 * 键盘布局管理器
 * 负责键盘的打开/关闭监听、输入框状态管理、弹窗输入框
 */
class KeyboardLayoutManager(
    private val activity: RobotChatActivity,
    private val viewModel: BotViewModel,
    private val binding: VoiceChatBinding
) {

    // 键盘高度
    private var keyboardHeight: Int = 0

    // 输入弹窗实例
    private var inputPopup: InputDialog2? = null

    /**
     * 注册键盘监听
     */
    fun init() {
        // The open callback receives a height that onKeyboardOpen reduces by the root's IME bottom
        // inset before storing it.
        AndroidUtils.observeKeyboardVisibility(activity, onKeyboardOpened = { height ->
            onKeyboardOpen(height)
        }, onKeyboardClosed = {
            onKeyboardClose()
        })
    }

    /**
     * 键盘打开回调
     */
    private fun onKeyboardOpen(lp: Int) {
        val insets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.ime())
        val bottom = insets?.bottom ?: 0
        // For example, lp 900 with an IME bottom inset of 300 stores 600. If the root has no
        // insets yet, bottom is 0 and the whole lp is used.
        keyboardHeight = lp - bottom
        AppLog.d("Keyboard", "键盘打开，高度: $keyboardHeight")

        //是跟随状态时，短暂禁用列表，300ms 后恢复
        if (viewModel.followState.value == true) {
            // In follow mode the helper stays disabled for 300 ms, which covers the 200 ms padding
            // animation below, and then the delayed task switches it back on.
            activity.recyclerViewManager.enabled = false
            MainThreadScheduler.getInstance().postDelayed(300L) {
                activity.recyclerViewManager.enabled = true
            }
        }

        binding.tvAiTip.visibility= View.GONE
        // The attachment panel is collapsed and its icon reset before the layout shifts.
        ExpandAnimator.rotateIcon(binding.viewBottom,binding.imageMainAddAttach)
        binding.viewBottom.visibility = View.GONE

        // This flag stays true while the keyboard is open; onKeyboardClose sets it back to false.
        activity.autoScroll = true

        // 平移一些布局
        viewModel.translateViewY(binding.layoutBottom, -keyboardHeight)

        //平移位置提示
        viewModel.translateViewY(binding.bottomPosition, -keyboardHeight)

        //平移列表
        if(binding.bottomPosition.visibility == View.GONE){
            // When the hint is hidden, the list is translated up and its top padding grows.
            // Otherwise the list is not translated and only its bottom padding grows.
            viewModel.translateViewY(binding.mainChatRecyclerView, -keyboardHeight)
            // The animation starts from the current padding, so a repeated open event continues
            // from wherever the last one stopped. Each update sets the other three padding sides
            // to 0.
            val anim = ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingTop, keyboardHeight)
            anim.duration = 200
            anim.interpolator = LinearInterpolator()
            anim.addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                binding.mainChatRecyclerView.setPadding(0, value, 0, 0)
            }
            anim.start()
        }else{
            val anim = ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingBottom, keyboardHeight)
            anim.duration = 200
            anim.interpolator = LinearInterpolator()
            anim.addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                binding.mainChatRecyclerView.setPadding(0, 0, 0, value)
            }
            anim.start()
        }

        // This runs 10 ms after the 200 ms padding animation ends.
        MainThreadScheduler.getInstance().postDelayed((200 + 10).toLong()) {
            // 仅读取跟随状态，结果未使用
            viewModel.followState.value == false
        }
    }

    /**
     * 键盘关闭回调
     */
    private fun onKeyboardClose() {
        AppLog.d("Keyboard", "键盘关闭")

        // The list height is recorded only while lastPosition is still 0, so the first close
        // stores it and later closes keep that value.
        if (activity.lastPosition == 0){
           activity.lastPosition =  binding.mainChatRecyclerView.height
        }

        binding.tvAiTip.visibility= View.VISIBLE

        activity.autoScroll = false

        // The hint is forced hidden again after 200 ms. The helper disabled here is re-enabled
        // unconditionally further down in this method, before that delay runs out.
        if(binding.bottomPosition.visibility == View.GONE && activity.recyclerViewManager.enabled){
            activity.recyclerViewManager.enabled = false
            MainThreadScheduler.getInstance().postDelayed(200L) {
                binding.bottomPosition.visibility = View.GONE
            }
        }

        // The input is cleared and the adapter's edit mode left only when there are messages, no
        // loading dialog is showing, and a message is being edited.
        if (activity.adapter.getItems().size > 0 && !LoadingDialogManager.isDialogShowing()) {
            if (activity.adapter.isEditing) {
                binding.inputEdit.setText("")
                binding.inputEdit.clearFocus()

                // This runs after the text is emptied and focus cleared, so the adapter leaves
                // edit mode with an empty input.
                activity.adapter.exitEditMode()

                // 恢复列表可用状态（键盘关闭时）
                activity.recyclerViewManager.enabled = true
            }
        }

        // 底部布局复位
        viewModel.translateViewY(binding.layoutBottom, 0)

        //平移列表
        viewModel.translateViewY(binding.mainChatRecyclerView, 0)

        //底部布局
        if(binding.bottomPosition.visibility == View.GONE){
            //顶部缩小
            val anim = ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingTop, 0)
            // The shrinking edge is picked from the hint's visibility at close time, which can
            // differ from the edge grown on open if the hint changed in between.
            anim.duration = 200
            anim.interpolator = LinearInterpolator()
            anim.addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                binding.mainChatRecyclerView.setPadding(0, value, 0, 0)
            }
            anim.start()
        }else{
            //列表底部缩小
            val anim = ValueAnimator.ofInt(binding.mainChatRecyclerView.paddingBottom, 0)
            anim.duration = 200
            anim.interpolator = LinearInterpolator()
            anim.addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                binding.mainChatRecyclerView.setPadding(0, 0, 0, value)
            }
            anim.start()
        }

        //位置提示复位
        viewModel.translateViewY(binding.bottomPosition, 0)

        // 重新允许滚动
        activity.recyclerViewManager.enabled = true

        // The helper's scheduleUpdate is called only after the 200 ms padding animations have
        // finished, so it sees the final layout.
        MainThreadScheduler.getInstance().postDelayed(200L) {
            activity.recyclerViewManager.scheduleUpdate()
        }
    }

    /**
     * 显示输入弹窗
     */
    fun expandInput(et: EditText) {
        val actionbar = binding.toolbar
        // The dialog starts with et's current text. Every text change is written back into et with
        // the cursor at the end, and submit goes to activity.sendMessage.
        inputPopup = InputDialog2(activity, binding.constraint, actionbar, et)
            .setInitialQuery(et.text.toString())
            .setClearOnSubmit(true) // 发送消息后清空输入框
            .setTextChangeListener { text ->
                et.setText(text)
                et.setSelection(text.length)
            }
            .setSubmitListener { text -> activity.sendMessage(text) }
            .setDismissListener {
                // On dismiss, unless the dialog reports its query as cleared, its final text is
                // copied into et. The reference is then dropped, so the next expandInput builds a
                // new dialog.
                if(!inputPopup!!.isClearQuery()){
                    val query = inputPopup?.getQueryText() ?: ""
                    et.setText(query)
                    if (query.isNotEmpty()) {
                        et.setSelection(query.length)
                    }
                }
                inputPopup = null
            }

        inputPopup?.show()
    }

    /**
     * 清除输入框焦点
     */
    fun clearEditFocus() {
        binding.inputEdit.clearFocus()
    }

    /**
     * 获取输入框行数
     */
    fun getLineCount(editText: EditText): Int {
        // Returns 1 when the EditText has not been laid out yet and has no layout.
        return editText.layout?.lineCount ?: 1
    }
}
