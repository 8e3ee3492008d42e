/*
 * Shows the details of one robot, which arrives as JSON in the "robot" intent extra and is parsed
 * in initViews, and wires each button to a copy, reveal, edit or chat action. The robot field is
 * the shared state: the copy helpers read its botId and token, the edit dialog receives it and its
 * save callback sends the edited values to BotViewModel.updateBot, and openChat serializes it back
 * to JSON for RobotChatActivity. The Loading, Success and Error states of createResult drive a
 * loading dialog and an error toast. Two flags track whether the bot ID and the key are shown as
 * plain text.
 */
package com.dormedex.app.features.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Resources
import android.text.method.PasswordTransformationMethod
import android.widget.ImageView
import android.widget.TextView
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.RobotEditDialog
import com.dormedex.app.entity.RobotEntity
import com.dormedex.app.network.Resource
import com.bumptech.glide.Glide
import app.common.IconToast
import app.common.PermissionRequester
import app.common.SystemBarsHelper
import androidx.core.content.ContextCompat
import app.ui.binding.ItemFeedBinding
import json.JsonConverter
import app.ui.loading.LoadingDialogManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.DrawableRes
import app.resources.StringIds
import app.resources.StringRes
import app.util.AndroidUtils
import app.bot.viewmodel.BotViewModel

class RobotDetailsActivity : BaseActivity<ItemFeedBinding>() {

    /**
     * Stays null until initViews parses the extra. If parsing gives null, the copy actions fall
     * back to empty strings and the detail views are left unfilled.
     */
    var robot: RobotEntity? = null
    private val viewModel: BotViewModel by viewModel()
    /**
     * False means masked. The first tap flips the flag to true and reveals the text.
     */
    private var botIdVisible = false
    private var keyVisible = false

    override fun createViewBinding(): ItemFeedBinding {
        return ItemFeedBinding.inflate(layoutInflater)
    }

    /**
     * 复制文本到剪贴板
     */
    fun copyToClipboard(text: String) {
        // If no clipboard service is returned, the safe call skips setting the clip, but the
        // "copied" toast is still shown.
        val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
        val clip = ClipData.newPlainText("label", text)
        clipboard?.setPrimaryClip(clip)
        IconToast.showMessage(getString(StringRes.copied))
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * onSave writes the edits straight into the views before the update request is made. The robot
     * object itself is not changed, so later copy actions and openChat still use its original
     * values.
     */
    private fun showEditDialog() {
        val dialog = RobotEditDialog.Factory.create()
        dialog.setPermissionManager(PermissionRequester(this))
        dialog.setRobot(robot)
        dialog.setSelectionListener(object : RobotEditDialog.RobotSaveListener {
            override fun onSave(avatar: String, name: String, description: String) {
                viewBinding.apply {
                    commentCountText.text = name
                    likeCountText.text = description
                    Glide.with(this@RobotDetailsActivity).load(avatar)
                        .placeholder(DrawableRes.default_avatar)
                        .into(coverImage)
                }
                // updateBot runs only when robot is non-null, but the views above are updated
                // either way.
                robot?.let { botEntity ->
                    viewModel.updateBot(
                        botId = botEntity.botId,
                        botName = name,
                        imageUrl = avatar,
                        description = description
                    )
                }
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "RobotEditDialog")
    }

    /**
     * 复制命令内容
     */
    private fun copyInputText() {
        // This class never sets dateText, so this copies whatever text the layout or view already
        // holds.
        copyToClipboard(viewBinding.dateText.text.toString())
    }

    /**
     * 复制Bot ID到剪贴板
     */
    private fun copyBotId() {
        copyToClipboard(robot?.botId ?: "")
    }

    /**
     * 复制口令到剪贴板
     */
    private fun copyToken() {
        copyToClipboard(robot?.token ?: "")
    }

    /**
     * 复制安装命令到剪贴板
     */
    private fun copyInstallCommand() {
        // With command "X", botId "b1" and token "k9", the result is three lines:
        // "Quillnet安装命令：X", "Bot Id：b1" and "Bot Key：k9". With no robot, nothing follows the last
        // two colons.
        val command = viewBinding.dateText.text
        val botId = robot?.botId ?: ""
        val botKey = robot?.token ?: ""

        copyToClipboard(
            "Quillnet安装命令：$command\n" +
                    "Bot Id：$botId\n" +
                    "Bot Key：$botKey"
        )
    }

    /**
     * 切换Bot ID的显示/隐藏状态
     */
    private fun toggleBotIdVisibility() {
        // The flag is flipped before it is applied, so the rendered state always matches it.
        botIdVisible = !botIdVisible
        setSecretVisible(viewBinding.botId, viewBinding.idSee, botIdVisible)
    }

    /**
     * 切换秘钥的显示/隐藏状态
     */
    private fun toggleKeyVisibility() {
        keyVisible = !keyVisible
        setSecretVisible(viewBinding.botKey, viewBinding.keySee, keyVisible)
    }

    /**
     * 打开聊天界面
     */
    private fun openChat(type: Int) {
       // Only type 0 opens the chat. Every type then finishes this screen, so any other type just
       // closes it. The robot is re-serialized with JsonConverter, the same converter initViews
       // uses to read it.
       if (type == 0){
           val intent = Intent(this, RobotChatActivity::class.java)
           intent.putExtra("robot", JsonConverter().toJson(robot))
           startActivity(intent)
       }
        finish()
    }

    /**
     * Success and Error both dismiss the dialog that Loading showed. Only Error also shows a toast
     * with the resource message.
     */
    private fun handleSaveState(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
                LoadingDialogManager.show(
                    this,
                    "保存中..."
                )
            }

            is Resource.Success -> {
                LoadingDialogManager.postDismiss()
            }

            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                IconToast.showMessage(resource.message)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.createResult.observe(this) { resource ->
            handleSaveState(resource)
        }
    }

    /**
     * 设置秘钥/Bot ID的显示/隐藏
     */
    fun setSecretVisible(textView: TextView, button: ImageView, isVisible: Boolean) {
        // 1. 设置文本显示逻辑
        textView.transformationMethod = if (isVisible) null else PasswordTransformationMethod.getInstance()

        // 2. 解决滚动问题，确保在明文状态下能显示完整内容或者换行
        textView.setHorizontallyScrolling(false)

        // When masked, the text stays on a single line. When revealed, there is no line limit, so
        // a long value wraps because horizontal scrolling was turned off above.
        textView.maxLines = if (isVisible) Int.MAX_VALUE else 1 // 明文时允许多行显示，密文时保持单行限制

        // 3. 设置按钮外观
        try {
            // If the drawable is missing, the exception is caught and logged. The text state has
            // already been applied by then.
            button.setImageResource(
                if (isVisible) DrawableRes.ic_visible else DrawableRes.ic_invisible
            )
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        // Pads the top of footerLayout by the status bar height so its content sits below the bar.
        val statusHeight = SystemBarsHelper.getStatusBarHeight(this)
        viewBinding.footerLayout.setPadding(0, statusHeight, 0, 0)

        // This must run before any listener reads robot. If the extra is absent or unparsable,
        // robot is left null or unusable and the fill block below is skipped.
        robot = JsonConverter().fromJson(intent.getStringExtra("robot"), RobotEntity::class.java)

        // Defaults to 0, so a caller that omits "type" gets the chat button that opens
        // RobotChatActivity.
        val type = intent.getIntExtra("type", 0)

        // 关闭界面
        AndroidUtils.setDebouncedClickListener(viewBinding.ivBack) {
            closeScreen()
        }

        // 显示编辑弹窗
        AndroidUtils.setDebouncedClickListener(viewBinding.ivRight) {
            showEditDialog()
        }

        // 复制命令内容
        AndroidUtils.setDebouncedClickListener(viewBinding.commandCopy) {
            copyInputText()
        }

        // 复制Bot ID
        AndroidUtils.setDebouncedClickListener(viewBinding.idCopy) {
            copyBotId()
        }

        // 复制口令
        AndroidUtils.setDebouncedClickListener(viewBinding.keyCopy) {
            copyToken()
        }

        // 复制安装命令
        AndroidUtils.setDebouncedClickListener(viewBinding.oneCopy) {
            copyInstallCommand()
        }

        // 切换Bot ID显示/隐藏
        AndroidUtils.setDebouncedClickListener(viewBinding.idSee) {
            toggleBotIdVisibility()
        }

        // 切换秘钥显示/隐藏
        AndroidUtils.setDebouncedClickListener(viewBinding.keySee) {
            toggleKeyVisibility()
        }

        // 开始聊天
        AndroidUtils.setDebouncedClickListener(viewBinding.goUse) {
            openChat(type)
        }

        viewBinding.apply {
            robot?.let { robot ->
                commentCountText.text = robot.name
                likeCountText.text = robot.description
                Glide.with(this@RobotDetailsActivity).load(robot.avatar)
                    .placeholder(DrawableRes.default_avatar)
                    .into(coverImage)

                botId.text = robot.botId
                botKey.text = robot.token

                // The online flag picks both the icon and the label, either "在线" or "离线".
                if (robot.online) {
                    replyImage.setImageResource(StringIds.ic_online)
                    shareCountText.text = "在线"
                } else {
                    replyImage.setImageResource(StringIds.ic_offline)
                    shareCountText.text = "离线"
                }

            }
        }

        // Registered last, with this activity as the lifecycle owner, so save-state updates arrive
        // only while the screen is active.
        observeViewModel()
    }
}
