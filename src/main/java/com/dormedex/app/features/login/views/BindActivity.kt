/*
 * Lets the user bind a WeChat account, change the phone number or verify a phone number, chosen by
 * the integer "type" extra. A phone flow first runs a captcha, then passes the number and captcha
 * token to PhoneCodeActivity through resultLauncher. An OK result from that screen is passed back
 * to this screen's caller, and this screen closes. The WeChat flow sends the authorization code to
 * ChatViewModel and reacts only to its observed LiveData; a success carrying a UserBean updates
 * UserSession and closes the screen. observeViewModel runs first in initViews, so the observers
 * are attached before any request can be sent.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.dormedex.app.account.ChatViewModel
import com.dormedex.app.base.BaseActivity
import app.common.IconToast
import app.common.UserSession
import app.common.WXApiManager
import com.dormedex.app.entity.UserBean
import com.dormedex.app.network.Resource
import app.resources.StringIds
import app.ui.binding.EditorRowBinding
import app.util.setDebouncedClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 绑定手机号和微信号
 * type:     1.绑定微信号 2.更换手机号 其余为手机号验证
 */
@SuppressLint("CustomSplashScreen")
class BindActivity : BaseActivity<EditorRowBinding>(), TextWatcher {

    private val viewModel: ChatViewModel by viewModel()
    /**
     * Copied from the "type" extra in initViews, and 0 when the extra is absent. It decides both
     * the initial layout and which flow the submit button starts.
     */
    private var bindType = 0
    /**
     * Kept so the previous captcha client can be destroyed before a new one is made, and again in
     * onDestroy. It is null until the first phone submit.
     */
    private var captchaClient: AlicomCaptcha4Client? = null

    // 使用现代 ActivityResult API
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    companion object {
        private const val VIEW_GONE = View.GONE

        /**
         * bindType: 1.绑定微信号 2.更换手机号 其余为手机号验证
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, type: Int) {
            // The caller supplies the launcher, so the result this screen sets (RESULT_OK after a
            // finished phone flow) goes back to the caller's callback.
            val intent = Intent(context, BindActivity::class.java).apply {
                putExtra("type", type)
            }
            launcher.launch(intent)
        }
    }

    override fun createViewBinding(): EditorRowBinding {
        return EditorRowBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        WXApiManager.initialize(applicationContext)

        // 观察绑定结果
        observeViewModel()
        // Read after the observers are attached. Any value other than 1 or 2 leaves the layout's
        // default texts, visibility and button state unchanged.
        bindType = intent.getIntExtra("type", 0)

        // 设置返回按钮点击事件
        viewBinding.iconImage.setOnClickListener { onBackClicked(it) }

        // 监听输入框变化
        viewBinding.inputText.addTextChangedListener(this)

        // 防抖设置确认按钮点击事件
        viewBinding.submit.setDebouncedClickListener { onSubmitClicked(it) }

        // 根据绑定类型设置UI
        when (bindType) {
            // WeChat mode hides the phone row and enables the button at once, because no number is
            // typed.
            1 -> {
                // 绑定微信号
                viewBinding.subtitleText.text = "绑定微信号"
                viewBinding.titleText.text = "为了账号安全和资料互通，建议绑定微信账号"
                viewBinding.submit.text = "绑定微信账号"
                viewBinding.viewPhone.visibility = VIEW_GONE
                viewBinding.submit.isEnabled = true
            }

            // Phone-change mode starts with the button off; onTextChanged turns it on once the
            // input holds 11 characters.
            2 -> {
                // 更换手机号
                viewBinding.subtitleText.text = "更换手机号"
                viewBinding.titleText.text = "更换后，您需要使用新手机号登录该账号"
                viewBinding.viewPhone.visibility = View.VISIBLE
                viewBinding.submit.isEnabled = false
            }
        }
    }

    /**
     * 返回点击事件
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * 确认按钮点击事件
     */
    private fun onSubmitClicked(view: View) {
        // Types 0, 2 and 3 need a captcha first. Every other value, including 1 and unknown ones,
        // starts WeChat authorization.
        if (bindType == 0 || bindType == 2 || bindType == 3) {
            // 手机号验证
            startCaptcha()
        } else {
            // 绑定微信号
            startWechatBinding()
        }
    }

    /**
     * 更新确认按钮状态
     */
    private fun updateSubmitEnabled() {
        // Enabled only for exactly 11 characters; for example, 10 or 12 keep it off. The content
        // is not otherwise checked, and this runs on every text change.
        viewBinding.submit.isEnabled = viewBinding.inputText.text.length == 11
    }

    /**
     * 观察ViewModel状态
     */
    private fun observeViewModel() {
        // The two streams are handled differently: the upload-status stream only refreshes home
        // data on success, while the delete-status stream is treated as the final bind result.
        viewModel.attachmentUploadStatusLive.observe(this, Observer { resource ->
            handleUnbindState(resource)
        })
        viewModel.deleteStatusLive.observe(this, Observer { resource ->
            handleBindState(resource)
        })
    }

    /**
     * 处理绑定提交状态变化，成功后刷新用户信息
     */
    private fun handleUnbindState(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                // Only reloads home data; the screen stays open and shows no success message.
                viewModel.loadHomeData()
            }

            is Resource.Error -> {
                IconToast.show(resource.message)
            }
        }
    }

    /**
     * 处理绑定状态变化
     */
    private fun handleBindState(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                // Expects the success payload to be a UserBean. The stored user info is rebuilt
                // from it, with a null WeChat name stored as an empty string.
                val entries = resource.data as UserBean
                UserSession.saveUserInfo(
                    entries.username,
                    entries.weixinBinding,
                    entries.avatar,
                    entries.voice,
                    entries.weixinName ?: ""
                )
                IconToast.show("绑定成功", StringIds.SUCCESS)
                // The binding flag is set to true on top of the saved fields before the screen
                // closes.
                UserSession.setWeixinBinding(true)
                finish()
            }

            is Resource.Error -> {
                IconToast.show(resource.message)
            }
        }
    }

    /**
     * 处理 ActivityResult
     */
    private fun handleActivityResult(result: ActivityResult) {
        // Only an OK result from PhoneCodeActivity is passed on; a cancel or any other code leaves
        // this screen open so the user can try again.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 启动验证码验证
     */
    private fun startCaptcha() {
        val config = AlicomCaptcha4Config.Builder()
            .setDebug(false)
            .setLanguage("zh")
            .setTimeOut(10000)
            .setCanceledOnTouchOutside(true)
            .build()
        // Destroying the old client first means repeated submit taps do not keep several captcha
        // clients alive.
        captchaClient?.destroy()
        captchaClient = AlicomCaptcha4Client.getClient(this)
            .init(UserSession.appHash, config)
            .addOnSuccessListener { verifyResult, verifyToken ->
                onCaptchaVerified(verifyResult, verifyToken)
            }.addOnFailureListener { error ->
                logFailure(error)
            }.verifyWithCaptcha()
    }

    /**
     * 验证码验证成功回调
     */
    private fun onCaptchaVerified(verifyResult: Boolean, verifyToken: String?) {
        // A false result does nothing. On true, the current input is sent with the token, which
        // the !! requires to be non-null.
        if (verifyResult) {
            val mobile = viewBinding.inputText.text.toString()
            PhoneCodeActivity.start(
                resultLauncher,
                this,
                bindType,
                mobile,
                verifyToken!!
            )
        }
    }

    /**
     * 验证失败日志
     */
    private fun logFailure(error: String) {
        // The failure text goes both to standard output and to a toast.
        println(error)
        IconToast.show(error)
    }

    /**
     * 启动微信绑定
     */
    private fun startWechatBinding() {
        WXApiManager.loginWithWeChat(object : WXApiManager.WeChatAuthCallback {
            override fun onCodeReceived(code: String) {
                // The code is sent with the SAVE action, and no result is handled here; the screen
                // reacts only through the observers set up in observeViewModel.
                viewModel.saveDataEntry("SAVE", code)
            }

            override fun onError(errorMessage: String) {
                IconToast.show("绑定失败: $errorMessage")
            }

            override fun onCancel() {
                IconToast.show("绑定取消")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the captcha client left over from the last startCaptcha call.
        captchaClient?.destroy()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSubmitEnabled()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
