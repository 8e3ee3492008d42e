package com.dormedex.app.features.login.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.common.IconToast
import app.common.PrefsStore
import app.common.UserSession
import app.common.WXApiManager
import app.ui.binding.WxLoginBinding
import app.ui.loading.LoadingDialogManager
import app.util.setDebouncedClickListener
import auth.AuthViewModel
import com.dormedex.app.R
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.entity.LoginEntity
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.network.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 登录入口：微信登录、手机号登录、账号密码登录、游客体验。每种方式都要先勾选同意用户协议与隐私政策。
 */
class WxLoginActivity : BaseActivity<WxLoginBinding>() {
    private val viewModel: AuthViewModel by viewModel()

    // The phone and account screens finish with RESULT_OK after a login; the hub closes with them.
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WxLoginActivity::class.java))
        }
    }

    override fun createViewBinding(): WxLoginBinding = WxLoginBinding.inflate(layoutInflater)

    override fun initViews() {
        WXApiManager.initialize(this)
        setAgreementText()
        observeViewModel()

        binding.wechatLogin.setDebouncedClickListener {
            if (checkAgreement()) loginWithWeChat()
        }
        binding.phoneLogin.setDebouncedClickListener {
            if (checkAgreement()) PhoneLoginActivity.start(this, loginLauncher)
        }
        binding.accountLogin.setDebouncedClickListener {
            if (checkAgreement()) AccountLoginActivity.start(this, loginLauncher)
        }
        binding.guestLogin.setDebouncedClickListener {
            if (checkAgreement()) viewModel.fetchGuestToken()
        }
    }

    private fun checkAgreement(): Boolean {
        if (!binding.agreeCheck.isChecked) {
            IconToast.show(getString(R.string.privacy_unchecked_hint))
            return false
        }
        return true
    }

    private fun loginWithWeChat() {
        WXApiManager.loginWithWeChat(object : WXApiManager.WeChatAuthCallback {
            override fun onCodeReceived(code: String) {
                viewModel.login("WEIXIN", "", code)
            }

            override fun onError(error: String) {
                IconToast.show(error)
            }

            override fun onCancel() {
            }
        })
    }

    private fun observeViewModel() {
        viewModel.loginResult.observe(this) { result ->
            when (result) {
                is Resource.Loading -> LoadingDialogManager.show(this, getString(R.string.logging_in))
                is Resource.Success<*> -> {
                    LoadingDialogManager.postDismiss()
                    val data = result.data as LoginEntity
                    UserSession.saveLogin(data.token, data.userId, data.mobile ?: "", data.key)
                    PrefsStore.getInstance().remove("guest_mode")
                    IconToast.show(getString(R.string.login_success))
                    // The splash lets only users with a mobile in: without one, the phone is
                    // verified first (type 0 saves it and opens Home; the hub closes on RESULT_OK).
                    if (data.mobile.isNullOrEmpty()) {
                        BindActivity.start(this, loginLauncher, 0)
                    } else {
                        startActivity(Intent(this, HomeActivity::class.java))
                        finish()
                    }
                }
                is Resource.Error -> {
                    LoadingDialogManager.postDismiss()
                    IconToast.show(result.message)
                }
                else -> {}
            }
        }
        viewModel.getGuestData().observe(this) { result ->
            when (result) {
                is Resource.Success<*> -> {
                    UserSession.saveGuestToken(result.data as String)
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
                is Resource.Error -> IconToast.show(result.message)
                else -> {}
            }
        }
    }

    private fun setAgreementText() {
        val builder = SpannableStringBuilder(getString(R.string.agreement_prefix))
        builder.append(agreementLink(getString(R.string.user_agreement), UserSession.getUserAgreementPage()))
        builder.append("与")
        builder.append(agreementLink(getString(R.string.privacy_policy), UserSession.getPrivacyPage()))
        binding.agreementText.text = builder
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun agreementLink(text: String, url: String): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementWebActivity.start(this@WxLoginActivity, text, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#3B82F6")
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
