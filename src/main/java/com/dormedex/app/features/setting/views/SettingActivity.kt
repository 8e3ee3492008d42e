/*
 * Builds the settings screen: it restores stored preferences (auto-play, theme mode, voice option)
 * into the views, then connects each row to a handler that opens another screen, opens a dialog,
 * or asks the view model for work. View-model results come back on four LiveData streams
 * registered in observeViewModel. Each stream has one handler that branches on Loading, Success
 * and Error. One AgreementDialog is built lazily and shared by the notification prompt and the
 * logout confirmation, and the clear-cache handler also dismisses it.
 */
package com.dormedex.app.features.setting.views

import com.google.gson.Gson
import account.ChatViewModel
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import cn.jpush.android.api.JPushInterface
import com.dormedex.app.MyApplication
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.dialog.ShareCardDialog
import com.dormedex.app.dialog.ShareInviteDialog
import com.dormedex.app.dialog.ThemeDialogFragment
import com.dormedex.app.dialog.VersionUpDataDialog
import com.dormedex.app.dialog.VoiceSelectionFragment
import com.dormedex.app.entity.UserBean
import com.dormedex.app.entity.VersionEntity
import com.dormedex.app.entity.VoiceOption
import com.dormedex.app.network.Resource
import app.common.AppVersionProvider
import app.common.CitationMarkdown
import app.common.IconToast
import app.common.PermissionRequester
import app.common.PrefsStore
import app.common.UserSession
import app.ui.loading.LoadingDialogManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.StyleIds
import app.util.AndroidUtils
import app.ui.binding.SettingsBinding

/**
 * 设置页面主 Activity。
 *
 * 提供主题切换、语音选择、版本检查、反馈提交、账号设置、数据管理等功能。
 * 同时集成分享弹窗和强制更新逻辑。
 */
class SettingActivity : BaseActivity<SettingsBinding>(), ThemeDialogFragment.OnThemeSelectedListener {

    /**
     * Created in initViews and later handed to each ShareCardDialog, so the share flow depends on
     * initViews having run first.
     */
    private lateinit var permissionManager: PermissionRequester

    /**
     * Koin supplies this view model; its four LiveData streams drive the result handlers
     * registered in observeViewModel.
     */
    private val viewModel: ChatViewModel by viewModel()

    /**
     * Despite its name this holds the confirm dialog reused for both the notification prompt and
     * the logout prompt; it stays null until ensureLoadingDialog first builds it, so dismiss calls
     * before then do nothing.
     */
    private var loadingDialog: AgreementDialog? = null

    /** 打开数据管理页，通过 Activity Result API 接收返回结果 */
    private val dataManagerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onDataManagerResult(result)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only when the screen is first created.
        viewModel.loadHomeData()
        // The switch shows on only when the system permits notifications and JPush is not stopped,
        // so with notifications blocked it always reads off. It is set once: a passing "on" would
        // reach the toggle listener and resume a push the user had stopped.
        //判断通知是否开启
        binding.notificationSwitch.setChecked(
            AndroidUtils.isNotificationEnabled(this) && !JPushInterface.isPushStopped(this)
        )
    }


    /**
     * BaseActivity uses this binding for every binding reference in this class.
     */
    override fun createViewBinding(): SettingsBinding {
        return SettingsBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // 设置返回点击监听
        binding.actionBar.setOnBackClickListener {
            this.closeActivity()
        }

        // The same version name is read again for the update request and for the comparison in
        // handleVersionResult.
        val appVersion = AppVersionProvider().getVersionName(this)
        binding.fourthLabel.setText("v$appVersion")

        val isAutoPlay =
            PrefsStore.getInstance().getBoolean("IS_AUTO_PLAY_VOICE")

        // The listener is attached only later in setupListeners, so restoring the stored value
        // here does not write it back to preferences.
        binding.autoPlaySwitch.setChecked(isAutoPlay)

        // The fallback of -1 equals AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so with no stored
        // mode the label reads as follow-system.
        val themeMode = PrefsStore.getInstance()
            .getInteger("THEME_MODE", -1)
        // This only sets the theme label; no night mode is applied or stored by this call.
        onThemeSelected(themeMode)

        // The !! throws if the store returns null; an empty stored value skips parsing and leaves
        // the label unchanged.
        val voiceJson = PrefsStore.getInstance().getString("VOICE_MODE", "")!!
        if (voiceJson.isNotEmpty()) {
            // The JSON parsed here is written by onVoiceOptionSelected with the same Gson type.
            val voiceOption =
                Gson().fromJson(voiceJson, VoiceOption::class.java)
            binding.fifthLabel.setText(voiceOption.name)
        }


        // The requester is built and its launchers registered during view setup, before any share
        // dialog can ask for permissions.
        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()

        // 设置所有的点击监听器和开关切换监听器
        setupListeners()
    }

    /**
     * 注册数据观察者，并集中设置所有点击与开关监听。
     */
    private fun setupListeners() {
        // Observers are registered before any click can trigger a request whose result they must
        // receive.
        observeViewModel()
        binding.autoPlaySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            this.onAutoPlayToggled(
                buttonView,
                isChecked
            )
        }
        AndroidUtils.setDebouncedClickListener(
            binding.version
        ) { v: View -> this.checkForUpdate(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.complaintFeedback
        ) { v: View -> this.openFeedback(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.setAccount
        ) { v: View -> this.openSetAccount(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.setPassword
        ) { v: View -> this.openSetPassword(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.theme
        ) { v: View -> this.showThemeDialog(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.tone
        ) { v: View -> this.showVoiceDialog(v) }
        // onResume sets this switch after this listener exists, so a resume whose computed value
        // differs from the current state runs onNotificationToggled.
        binding.notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            this.onNotificationToggled(
                buttonView,
                isChecked
            )
        }
        AndroidUtils.setDebouncedClickListener(
            binding.dataManagement
        ) { v: View -> this.openDataManager(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.community
        ) { v: View -> this.openCommunity(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.about
        ) { v: View -> this.openAgreementManager(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.logout
        ) { v: View -> this.confirmLogout(v) }
        AndroidUtils.setDebouncedClickListener(
            binding.shareDormeDex
        ) { v: View -> this.shareApp(v) }
    }

    // 自动播放开关切换逻辑
    private fun onAutoPlayToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // 使用封装方法写入偏好设置
        PrefsStore.getInstance().putValue("IS_AUTO_PLAY_VOICE", isChecked)
    }

    // 推送开关切换逻辑
    private fun onNotificationToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // Push is resumed before the system setting is checked, so JPush is turned on even when
        // the system still blocks notifications; the dialog below only prompts the user to change
        // that.
        if (isChecked) {
            JPushInterface.resumePush(MyApplication.instance.getApplicationContext()) // 开启推送
            val isEnable = AndroidUtils.isNotificationEnabled(this)
            if (!isEnable) {
                // The shared dialog is reused, so its title, button, message and confirm listener
                // are overwritten each time this prompt appears.
                ensureLoadingDialog()
                val dialog = loadingDialog
                if (dialog != null) {
                    dialog.show()
                    dialog.setTitle("通知未开启")
                    dialog.setButtons("确认前往", DrawableRes.buttonConfirmBackground)
                    dialog.setMessage("前往设置开启通知")
                    dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                        override fun onConfirm() {
                            val intent =
                                Intent()
                            // These strings equal Settings.ACTION_APP_NOTIFICATION_SETTINGS and
                            // Settings.EXTRA_APP_PACKAGE, opening this app's own notification
                            // page.
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName())
                            startActivity(intent)
                            dialog.dismiss()
                        }
                    })
                }
            }
        } else {
            // Turning the switch off only stops push; no dialog is shown.
            JPushInterface.stopPush(MyApplication.instance.getApplicationContext()) // 停止推送
        }
    }

    // 数据管理跳转
    private fun openDataManager(v: View?) {
        // The returned result is delivered to onDataManagerResult through the launcher registered
        // at construction.
        dataManagerLauncher.launch(
            Intent(
                this,
                DataManagerActivity::class.java
            )
        )
    }

    // 数据管理页返回 RESULT_OK 时关闭当前页
    private fun onDataManagerResult(result: ActivityResult) {
        // Only RESULT_OK closes settings as well; any other code, such as leaving with the back
        // button, keeps this screen open.
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    // 关闭页面
    private fun closeActivity() {
        finish()
    }

    // 启动到社区列表页
    private fun openCommunity(v: View?) {
        CommunityActivity.start(this)
    }

    // 启动服务与隐私页面
    private fun openAgreementManager(v: View?) {
        AgreementManagerActivity.start(this)
    }

    // 退出登录
    private fun confirmLogout(v: View?) {
        // The same dialog instance as the notification prompt, so every setter below replaces what
        // that prompt set, including the confirm listener.
        ensureLoadingDialog()
        loadingDialog?.show()
        loadingDialog?.setTitle(getString(StringRes.logoutTitle))
        loadingDialog?.setButtons(getString(StringRes.logoutConfirm))
        loadingDialog?.setMessage(getString(StringRes.logoutMessage))
        loadingDialog?.setConfirmListener(object : AgreementDialog.ConfirmListener {
            override fun onConfirm() {
                // Confirming logs out locally at once. A Success from mainStatusLive runs the
                // same steps again.
                onLogoutSuccess()
            }
        })
    }

    // 分享
    private fun shareApp(v: View?) {
        // The close listener reads shareUrl when the invite dialog closes, not when this dialog is
        // created.
        val dialogFragment: ShareInviteDialog = ShareInviteDialog.Companion.newInstance()
        dialogFragment.setCloseListener {
            this.showShareSheetPermission(dialogFragment.shareUrl)
        }

        dialogFragment.show(this.getSupportFragmentManager(), "ShareBottomSheetDialog")
    }

    private fun showShareSheetPermission(shareUrl: String) {
        // A new card dialog is built each time; shareUrl is set before show so it is in place when
        // the dialog appears.
        val dialog = ShareCardDialog(this, StyleIds.dialogTheme)
        dialog.setPermissionManager(this.permissionManager)
        dialog.shareUrl = shareUrl
        dialog.show()
    }

    // 检查版本更新
    private fun checkForUpdate(v: View?) {
        // The response arrives asynchronously in handleVersionResult through
        // conversationStatusLive.
        viewModel.loadSystemInfo(AppVersionProvider().getVersionName(this))
    }

    // 打开反馈页
    private fun openFeedback(v: View?) {
        FeedBackActivity.start(this)
    }

    private fun openSetAccount(v: View?) {
        SetAccountActivity.start(this)
    }

    private fun openSetPassword(v: View?) {
        SetPasswordActivity.start(this)
    }

    // 主题管理
    private fun showThemeDialog(v: View?) {
        // The fragment reports the chosen mode back through onThemeSelected on this activity.
        val dialog: ThemeDialogFragment = ThemeDialogFragment.Companion.newInstance()
        dialog.setThemeListener(this)
        dialog.show(getSupportFragmentManager(), "ThemeSelectionDialog")
    }

    // 语音管理
    private fun showVoiceDialog(v: View?) {
        showVoiceSelectionDialog()
    }

    // 首次使用时创建全屏确认弹窗
    private fun ensureLoadingDialog() {
        // Built once and then reused; later calls leave the existing dialog and its last contents
        // in place.
        if (loadingDialog == null) {
            loadingDialog = AgreementDialog(this, StyleIds.dialogTheme)
            loadingDialog!!.setContentView(LayoutIds.confirmDialog)
            val window: Window? = loadingDialog?.getWindow()
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the dialog
            // window fills the screen.
            window!!.setLayout(-1, -1)
        }
    }

    /**
     * Reached from the logout confirm button and from a Success on mainStatusLive, so these steps
     * can run twice; the safe call on dismiss keeps a null dialog from failing.
     */
    private fun onLogoutSuccess() {
        loadingDialog?.dismiss()
        // 提示成功
        IconToast.show(getString(StringRes.logoutSuccess))
        UserSession.logout()

        finish() // 关闭当前页面
    }

    private fun observeViewModel() {
        // Observed with this activity as lifecycle owner, so updates arrive only while it is at
        // least started; each stream has exactly one handler.
        viewModel.conversationStatusLive.observe(this) { this.handleVersionResult(it) }
        viewModel.mainStatusLive.observe(this) { this.handleLogoutResult(it) }
        viewModel.conversationStatusLiveAlt
            .observe(this) { this.handleClearCacheResult(it) }
        viewModel.deleteStatusLive.observe(this) { this.handleUserInfoResult(it) }
    }

    // 处理版本检查结果，含强制更新
    private fun handleVersionResult(resource: Resource<VersionEntity>) {
        // Loading is ignored, so no progress indicator is shown while the version check runs.
        when (resource) {
            is Resource.Loading -> {}
            is Resource.Success -> {
                val entity = resource.data
                // The !! throws if the version name cannot be read.
                val localVersion = AppVersionProvider().getVersionName(this)!!
                // When this check returns false the update dialog is built; when it returns true
                // only the already-latest toast is shown.
                if (!CitationMarkdown.isVersionAtMost(
                        entity.version,
                        localVersion
                    )
                ) {
                    // 有新版本
                    var newLogStrArray: String = getString(StringRes.updateLogHeader)
                    val YesStr: String
                    // An updateType of 2 switches both the log header and the confirm label to the
                    // forced-update strings; any other value uses the normal ones.
                    if (entity.updateType == 2) {
                        newLogStrArray = getString(StringRes.forcedUpdateLogHeader)
                        YesStr = getString(StringRes.forcedUpdateButton)
                    } else {
                        YesStr = getString(StringRes.updateButton)
                    }
                    val updateLogStrArray =
                        entity.context.joinToString("\n")
                    val updateDialog: VersionUpDataDialog = VersionUpDataDialog(
                        this,
                        StyleIds.dialogTheme
                    )
                    updateDialog.setContentView(LayoutIds.versionUpdateDialog)
                    updateDialog.getWindow()!!
                        .setLayout(-1, -1)
                    updateDialog.show()
                    val updateDialogContentTxt: String =
                        getString(StringRes.newVersionTitle, entity.version)
                    updateDialog.setContentText(updateDialogContentTxt)
                    val updateDialogCanselTxt: String = getString(StringRes.updateCancelButton)
                    updateDialog.setButtonTexts(YesStr, updateDialogCanselTxt)
                    updateDialog.setUpdateLogText(newLogStrArray + updateLogStrArray)
                    // With cancelable off, back presses and outside taps do not close the dialog,
                    // so only its buttons can.
                    updateDialog.setCancelable(false)
                    updateDialog.bindYesButton(entity)
                    updateDialog.setCancelListener(object : VersionUpDataDialog.CancelListener {
                        override fun onCancel() {
                            // Only the cancel path records the version time; the confirm path is
                            // handled inside the dialog through bindYesButton.
                            UserSession.saveVersionTime()
                        }
                    })
                } else {
                    //已是最新
                    IconToast.show(getString(StringRes.alreadyLatestVersion))
                }
            }

            is Resource.Error -> IconToast.show(resource.message)
        }
    }

    /**
     * The payload is never read, so any Success type counts as a completed logout.
     */
    private fun handleLogoutResult(result: Resource<*>) {
        when (result) {
            is Resource.Loading -> {}
            is Resource.Success -> onLogoutSuccess()
            is Resource.Error -> IconToast.show(result.message)
        }
    }

    // 清除缓存提示
    private fun handleClearCacheResult(result: Resource<*>) {
        when (result) {
            is Resource.Loading -> {}
            is Resource.Success -> {
                // Both outcomes dismiss the global loading indicator and the shared dialog before
                // showing a toast.
                LoadingDialogManager.postDismiss()
                loadingDialog?.dismiss()

                // The flag is stored under a key supplied by UserSession and is written only on
                // success.
                PrefsStore.getInstance().putValue(
                    UserSession.getDeleteConversation(),
                    true
                )

                val msg = this.getString(StringRes.clearDataSuccess)
                IconToast.show(msg)
            }

            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                loadingDialog?.dismiss()

                val msg = this.getString(StringRes.clearDataFailed)
                IconToast.show(msg)
            }
        }
    }

    // 刷新用户信息
    private fun handleUserInfoResult(resource: Resource<UserBean>) {
        when (resource) {
            is Resource.Loading -> {}
            is Resource.Success -> {
                val userModel: UserBean = resource.data
                val username = userModel.username
                val wecharname = userModel.weixinBinding
                val userapicover = userModel.avatar
                val userapivoice = userModel.voice
                val wecharchangedtime = userModel.weixinName

                // Only the last value has a fallback to an empty string; the other four fields are
                // passed through exactly as received.
                UserSession.saveUserInfo(
                    username, wecharname,
                    userapicover, userapivoice,
                    wecharchangedtime ?: ""
                )
            }

            is Resource.Error -> IconToast.show(resource.message)
        }
    }

    /**
     * Public so the voice dialog can call it; the JSON stored here is what initViews parses on the
     * next launch.
     */
    fun onVoiceOptionSelected(voiceOption: VoiceOption) {
        // 将所选语音显示到界面并保存
        binding.fifthLabel.setText(voiceOption.name)

        PrefsStore.getInstance()
            .putValue("VOICE_MODE", Gson().toJson(voiceOption))
    }

    companion object {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    SettingActivity::class.java
                )
            )
        }
    }

    /**
     * Called both by the theme dialog and by initViews with the stored mode; any value other than
     * the three modes sets an empty label.
     */
    override fun onThemeSelected(themeMode: Int) {
        val themeStr = when (themeMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> getString(StringRes.themeDark)
            AppCompatDelegate.MODE_NIGHT_NO -> getString(StringRes.themeLight)
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> getString(StringRes.themeFollowSystem)
            else -> ""
        }
        binding.themeText.setText(themeStr)
    }

    fun showVoiceSelectionDialog() {
        val dialog = VoiceSelectionFragment.newInstance()

        // The chosen option is shown and saved at once through onVoiceOptionSelected.
        dialog.setVoiceSelectedListener { voiceObj ->
            this.onVoiceOptionSelected(voiceObj)
        }

        dialog.show(supportFragmentManager, "VoiceSelectionDialog")
    }

}
