package robotlist

import androidx.lifecycle.lifecycleScope
import app.base.BaseBindingFragment
import app.chat.RobotAdapter
import app.bot.viewmodel.BotViewModel
import app.resources.StringRes
import app.resources.StyleIds
import app.ui.binding.SwipeListBinding
import app.ui.loading.LoadingDialogManager
import util.isDarkMode
import app.util.setDebouncedClickListener
import app.common.IconToast
import com.dormedex.app.dialog.ConfirmDialog
import com.dormedex.app.entity.RobotEntity
import com.dormedex.app.entity.RobotMessageEntity
import com.dormedex.app.features.home.CreateRobotActivity
import com.dormedex.app.network.Resource
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import json.JsonConverter
import okio.ByteString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import websocket.WebSocketManager

class RobotListFragment : BaseBindingFragment<SwipeListBinding, BotViewModel>() {
    override val viewModel by viewModel<BotViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SwipeListBinding.inflate(layoutInflater)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a fragment with hide/show does not call onResume, so the list is refreshed and
        // the socket reconnected here as well.
        if (!hidden) {
            // 切换到当前界面时触发
            adapter.refresh()
            viewModel.loadBotList()
            // 重新连接 Socket
            if (!WebSocketManager.isSocketOpen()) {
                WebSocketManager.connect()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
        // 重新连接 Socket
        if (!WebSocketManager.isSocketOpen()) {
            WebSocketManager.connect()
        }
    }

    private val socketListener = object : WebSocketManager.WebSocketListener {
        override fun onOpen() {}

        override fun onTextMessage(text: String) {
            // Switch to the main thread before touching the adapter or view model, whatever thread
            // the socket calls back on.
            lifecycleScope.launch(Dispatchers.Main) {
                val data = JsonConverter().fromJson(text, RobotMessageEntity::class.java)
                // A robot going online or offline reloads the list so its status is redrawn.
                if (data.type == "bot_offline" || data.type == "bot_online") {
                    adapter.refresh()
                    viewModel.loadBotList()
                }

                // Unread counts are carried by the list data, so a full refresh is used here too.
                if (data.type == "unread_messages") {
                    refreshData()
                }
            }
        }

        override fun onBinaryMessage(bytes: ByteString) {}
        override fun onClosed(code: Int, reason: String) {}
        override fun onFailure(t: Throwable) {}
    }

    /**
     * One adapter instance, starting empty, is reused for every reload.
     */
    private val adapter by lazy {
        RobotAdapter(arrayListOf())
    }

    override fun initViews() {
        binding.llAdd.setDebouncedClickListener { startCreateRobot(it) }

        adapter.setListener(object : RobotAdapter.OnItemClickListener {
            override fun onItemClick(index: Int) {
                val dialog = ConfirmDialog(requireContext(), StyleIds.confirmDialog).apply {
                    show()
                    setTitle(getString(StringRes.deleteRobotTitle))
                    setMessage("")
                    setButtons(getString(StringRes.deleteRobotConfirm))
                    setYesTextColor(Color.WHITE)
                }

                dialog.setConfirmListener(object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        // Store the row before the request starts so handleDeleteResult knows
                        // which item to remove.
                        selectedIndex = index
                        viewModel.loadBot(adapter.getItems()[index].botId)
                        dialog.dismiss()
                    }
                })
            }
        })

        observeViewModel()
        updateTheme()
        addSocketListener()
    }

    fun refreshData() {
        adapter.refresh()
        viewModel.loadBotList()
    }

    private fun startCreateRobot(view: View) {
        startActivity(Intent(requireActivity(), CreateRobotActivity::class.java).apply {
            // The creation screen receives how many robots already exist.
            putExtra("robotSize", adapter.getItems().size)
        })
    }

    private fun observeViewModel() {
        viewModel.searchResult.observe(this, ::updateRobotList) // 显示搜索结果
        viewModel.detailResult.observe(this, ::handleDeleteResult) // 显示删除机器人结果
    }

    private fun updateRobotList(result: Resource<List<RobotEntity>>) = when (result) {
        is Resource.Loading -> {}
        is Resource.Success -> {
            if (result.data.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.llEmpty.visibility = View.GONE
                adapter.setItems(result.data)
                binding.recyclerView.adapter = adapter
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.llEmpty.visibility = View.VISIBLE
            }

            // Creation is capped: the add button is hidden once 5 or more robots are listed.
            binding.llAdd.visibility = if (adapter.getItems().size >= 5) View.GONE else View.VISIBLE
        } // 更新机器人列表
        is Resource.Error -> {}
    }

    private var selectedIndex: Int = 0

    private fun handleDeleteResult(result: Resource<*>) {
        when (result) {
            is Resource.Loading -> LoadingDialogManager.show(requireContext(), "正在删除")
            is Resource.Success -> {
                LoadingDialogManager.postDismiss()
                IconToast.showMessage("删除成功")
                // selectedIndex was stored when the deletion was confirmed, because the result
                // arrives later and carries no position. The row is taken out locally instead of
                // reloading the whole list.
                adapter.getItems().remove(adapter.getItems()[selectedIndex])
                adapter.notifyItemRemoved(selectedIndex)
                // The add button comes back once a deletion brings the count below 5.
                binding.llAdd.visibility = if (adapter.getItems().size >= 5) View.GONE else View.VISIBLE
            }
            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                IconToast.showMessage(result.message)
            }
        }
    }

    private fun addSocketListener() {
        // 监听 Socket 连接
        WebSocketManager.addListener(socketListener)
    }

    /**
     * The listener is registered in initViews, so it is removed with the view to stop callbacks
     * reaching a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 移除 Socket 监听
        WebSocketManager.removeListener(socketListener)
    }

    private fun updateTheme() {
        val isDarkMode = requireContext().isDarkMode
        val textColor = Color.parseColor(if (isDarkMode) "#FFFFFF" else "#1B1F26")
        val backgroundColor = Color.parseColor(if (requireContext().isDarkMode) "#171717" else "#FFFFFF")

        val subtitleTextColor = Color.parseColor(if (requireContext().isDarkMode) "#BABBBC" else "#7A7C80")
        binding.emptyContainer.setBackgroundColor(backgroundColor)
        binding.titleText.setTextColor(textColor)
        binding.countText.setTextColor(subtitleTextColor)
        binding.subtitleText.setTextColor(subtitleTextColor)
        binding.iconImage.imageTintList = ColorStateList.valueOf(textColor)
    }

    /**
     * Colours are chosen from the dark-mode flag, so they are reapplied and the rows redrawn when
     * the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTheme()
        adapter.refresh()
    }
}
