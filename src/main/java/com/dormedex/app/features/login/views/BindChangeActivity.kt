/*
 * Shows the currently bound WeChat account or the masked phone number, and lets the user change it
 * or remove the WeChat binding. Changing the phone opens BindActivity with type 2 through
 * resultLauncher and forwards an OK result to this screen's caller. Changing WeChat sends a new
 * authorization code with SAVE, and unbinding sends RELEASE, both to ChatViewModel. Both requests
 * report through attachmentUploadStatusLive. bindType is set just before each request and tells
 * the shared success handler which one finished.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import com.dormedex.app.account.ChatViewModel
import com.dormedex.app.base.BaseActivity
import app.common.IconToast
import app.common.UserSession
import app.common.WXApiManager
import com.dormedex.app.network.Resource
import app.resources.StringIds
import app.ui.binding.OrderItemBinding
import app.util.setDebouncedClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 更换或解绑已绑定的手机号、微信账号
 */
@SuppressLint("CustomSplashScreen")
class BindChangeActivity : BaseActivity<OrderItemBinding>() {

    private val viewModel: ChatViewModel by viewModel()
    /**
     * 0 means rebind (SAVE) and 1 means unbind (RELEASE). It is not read from the intent; the
     * "type" extra is checked directly wherever it is needed.
     */
    private var bindType = 0

    // 使用现代 ActivityResult API
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    companion object {
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, type: Int) {
            val intent = Intent(context, BindChangeActivity::class.java).apply {
                putExtra("type", type)
            }
            launcher.launch(intent)
        }
    }

    override fun createViewBinding(): OrderItemBinding {
        return OrderItemBinding.inflate(layoutInflater)
    }

    fun setBindType(type: Int) {
        this.bindType = type
    }

    override fun initViews() {
        WXApiManager.initialize(applicationContext)

        // 观察绑定、解绑结果
        observeViewModel()

        // 设置返回按钮点击事件
        viewBinding.iconImage.setOnClickListener { onBackClicked(it) }

        // 防抖设置确认按钮点击事件
        viewBinding.submit.setDebouncedClickListener { onSubmitClicked(it) }

        // 防抖设置取消绑定按钮点击事件
        viewBinding.unbindWechat.setDebouncedClickListener { onUnbindClicked(it) }

        // 根据绑定类型设置UI
        if (intent.getIntExtra("type", 0) == 1) {
            // Type 1 fills in the WeChat name from UserSession and shows the unbind button. Every
            // other type only shows +86 with the masked mobile number.
            viewBinding.dateText.text = "已绑定微信账号"
            viewBinding.labelText.text = UserSession.weiXinName
            viewBinding.valueText.text = "账号已与微信号绑定，可通过微信授权登录"
            viewBinding.submit.text = "更换微信账号"
            viewBinding.submit.isEnabled = true
            viewBinding.unbindWechat.visibility = View.VISIBLE
        } else {
            viewBinding.labelText.text = "+86：${UserSession.getMaskedMobile()}"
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
        // Only type 0 leads to the phone change; any other type, not only 1, starts WeChat
        // rebinding.
        if (intent.getIntExtra("type", 0) == 0) {
            // 更换手机号
            BindActivity.start(this, resultLauncher, 2)
        } else {
            // 更换微信号
            startWechatBinding()
        }
    }

    /**
     * 取消绑定点击事件
     */
    private fun onUnbindClicked(view: View) {
        // Set before the request so the success handler reports an unbind and clears the binding
        // flag.
        bindType = 1
        viewModel.saveDataEntry("RELEASE", "")
    }

    /**
     * 启动微信绑定
     */
    private fun startWechatBinding() {
        WXApiManager.loginWithWeChat(object : WXApiManager.WeChatAuthCallback {
            override fun onCodeReceived(code: String) {
                // Resets the flag to 0 in case an earlier unbind tap left it at 1, so a success is
                // reported as a change.
                setBindType(0)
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

    /**
     * 观察ViewModel状态
     */
    private fun observeViewModel() {
        viewModel.attachmentUploadStatusLive.observe(this, Observer { resource ->
            handleBindState(resource)
        })
    }

    /**
     * 处理绑定状态
     */
    private fun handleBindState(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                // For example, bindType 1 shows 解绑成功 and stores false, while 0 shows 更换成功 and
                // stores true.
                IconToast.show(if (bindType == 0) "更换成功" else "解绑成功", StringIds.SUCCESS)
                // 根据解绑类型更新绑定状态
                UserSession.setWeixinBinding(bindType == 0)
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
        // Runs when BindActivity, started with type 2, returns. Only RESULT_OK is forwarded to the
        // caller, and it closes this screen as well.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
