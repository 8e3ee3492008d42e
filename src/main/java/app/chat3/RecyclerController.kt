/*
 * Connects the chat RecyclerView to the activity's adapter and creates the ScrollDownButtonHelper
 * that shows or hides the bottomPosition hint. The helper and the LinearLayoutManager are stored
 * on the activity, where other classes such as KeyboardLayoutManager read them, so init has to run
 * before them. A swipe on the list collapses the attachment panel, clears input focus and sets
 * isKeepBottom. That flag then decides whether the hint reacts while follow mode is on.
 */
package app.chat3

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bot.viewmodel.BotViewModel
import app.common.ExpandAnimator
import app.common.ScrollDownButtonHelper
import app.ui.binding.VoiceChatBinding
import app.util.AndroidUtils
import com.dormedex.app.features.home.RobotChatActivity

/**
 * RecyclerView 控制器
 * 负责列表的配置、滚动管理、交互事件
 */
class RecyclerController(
    private val activity: RobotChatActivity,
    private val viewModel: BotViewModel,
    private val binding: VoiceChatBinding
) {
    private val SCROLL_TO_SEND_MS: Long = 400

    /**
     * 配置 RecyclerView
     */
    fun init() {
        binding.mainChatRecyclerView.apply {
            adapter = activity.adapter
            itemAnimator = null
            setItemViewCacheSize(20)
        }

        //配置列表
        activity.recyclerViewManager = ScrollDownButtonHelper(activity,
            binding.mainChatRecyclerView,
            //按钮
            binding.bottomPosition)

        activity.recyclerViewManager.listener = object : ScrollDownButtonHelper.ScrollVisibilityListener {
            override fun onBottomStateChanged(atBottom: Boolean) {
                // In follow mode the hint tracks atBottom only while isKeepBottom is true. Outside
                // follow mode it always tracks it: hidden at the bottom, shown when scrolled away.
                if(viewModel.followState.value == true) {
                    if (activity.isKeepBottom) {
                        binding.bottomPosition.visibility = if(atBottom)  View.GONE else View.VISIBLE
                    }
                }else{
                    binding.bottomPosition.visibility = if(atBottom)  View.GONE else View.VISIBLE
                }
            }
        }

        // The cast throws if the list's layout manager is not a LinearLayoutManager.
        activity.layoutManager = binding.mainChatRecyclerView.layoutManager as LinearLayoutManager
        binding.overlayView.setOnClickListener({
            binding.bottomPosition.visibility = View.GONE
            // The hint is hidden at once, and the jump is posted so it runs after the current
            // frame.
            binding.mainChatRecyclerView.post({
                scrollToBottom(false)
            })
        })

        AndroidUtils.addSwipeListener(binding.mainChatRecyclerView) { deltaY ->
            //底部布局复位
            ExpandAnimator.rotateIcon(binding.viewBottom,binding.imageMainAddAttach)
            binding.viewBottom.visibility = View.GONE
            activity.keyboardDelegate.clearEditFocus()
            // A swipe with zero deltaY sets isKeepBottom and any other value clears it. This is
            // the flag the follow-mode branch above checks.
            if (deltaY == 0){
                activity.isKeepBottom = true
            }else{
                activity.isKeepBottom = false
            }
        }
    }

    /**
     * 滚动到最新消息
     */
    fun scrollToBottom(fromTop: Boolean) {
        // Does nothing while the adapter is empty. fromTop true smooth-scrolls to position 0, and
        // false jumps there with zero offset. Both are posted so they run after pending layout.
        if (activity.adapter.itemCount > 0){
            if (fromTop){
                binding.mainChatRecyclerView.post({ binding.mainChatRecyclerView.smoothScrollToPosition(0) })
            }else{
                binding.mainChatRecyclerView.post({
                    (binding.mainChatRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                })
            }
        }
    }
}
