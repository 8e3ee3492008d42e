/*
 * Runs the SMS code step of phone sign-in. On opening it requests a code for the mobile number
 * passed in. The entered code is then sent either to verification or to login, depending on the
 * type extra. AuthViewModel handles all requests, and observeViewModel routes its three LiveData
 * results to the three handlers. The handlers update the resend button, show toasts, store session
 * data and finish with RESULT_OK. A resend first runs the Alicom captcha, whose token replaces
 * alicomToken before sendCode runs again, and onDestroy cancels the countdown timer and destroys
 * the captcha client.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.activity.result.ActivityResultLauncher
import app.common.AppLog
import app.common.IconToast
import app.common.PrefsStore
import app.common.UiStateHolder
import app.common.UserSession
import app.resources.ColorRes
import app.resources.StringRes
import app.ui.binding.VerificationCodeBinding
import app.util.setDebouncedClickListener
import app.ui.loading.LoadingDialogManager
import auth.AuthViewModel
import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.entity.LoginEntity
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.network.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("CustomSplashScreen")
class PhoneCodeActivity : BaseActivity<VerificationCodeBinding>() {

    /** Flow selected by the caller through the "type" extra. */
    private var type = 0
    /**
     * Read from the extras in initViews and reused for every code request, verification and login.
     */
    private var mobile: String = ""
    /**
     * Starts as the caller's token, which the first sendCode uses; each successful captcha in
     * startCaptcha overwrites it with a fresh one.
     */
    private var alicomToken: String = ""
    /**
     * Kept so the previous client can be destroyed before a new captcha and again in onDestroy.
     */
    private var captchaClient: AlicomCaptcha4Client? = null
    private var countDownTimer: CountDownTimer? = null

    override fun createViewBinding(): VerificationCodeBinding {
        return VerificationCodeBinding.inflate(layoutInflater)
    }

    private val viewModel: AuthViewModel by viewModel()

    /**
     * Runs a fresh captcha for a resend. The old client is destroyed first so two clients are
     * never live. Only a success with captchaIsClickOK true stores the token and requests a new
     * code; a failure just shows the message.
     */
    private fun startCaptcha() {
        val config = AlicomCaptcha4Config.Builder()
            .setDebug(false)
            .setLanguage("zh")
            .setTimeOut(10000)
            .setCanceledOnTouchOutside(true)
            .build()

        captchaClient?.destroy()
        captchaClient = AlicomCaptcha4Client.getClient(this)
            .init(UserSession.getAppHash(), config)
            .addOnSuccessListener { captchaIsClickOK, vaildate ->
                if (captchaIsClickOK) {
                    alicomToken = vaildate
                    sendCode()
                }
            }.addOnFailureListener { errorMessage: String? ->
                println(errorMessage)
                IconToast.show(errorMessage)
            }.verifyWithCaptcha()
    }

    /**
     * The country code is fixed at 86, matching the +86 prefix shown in initViews; the outcome
     * arrives through the observed LiveData, not a return value.
     */
    private fun sendCode() {
        viewModel.requestSmsWithCaptcha("86", mobile, alicomToken)
    }

    /**
     * Each LiveData is bound to this activity as lifecycle owner, so the handlers run only while
     * it is active; smsResult feeds handleVerifyResult and captchaResult feeds
     * handleSendCodeResult.
     */
    private fun observeViewModel() {
        viewModel.smsResult.observe(this, ::handleVerifyResult)
        viewModel.captchaResult.observe(this, ::handleSendCodeResult)
        viewModel.loginResult.observe(this, ::handleLoginResult)
    }

    /**
     * Success shows a toast and starts the 60 s lockout of the resend button. An error re-enables
     * the button with the active colour so the user can retry at once.
     */
    private fun handleSendCodeResult(result: Resource<Boolean?>?) {
        when (result) {
            is Resource.Loading -> {
            }

            is Resource.Success<*> -> {
                IconToast.show(getString(StringRes.codeSent))
                // 启动倒计时
                startCountdown()
            }

            is Resource.Error -> {
                IconToast.show(result.message)
                viewBinding.getCode.text = "重新发送"
                viewBinding.getCode.setEnabled(true)
                viewBinding.getCode.setTextColor(
                    app.common.ContextColors.getColor(
                        applicationContext,
                        ColorRes.textActive
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Types 0 and 3 save the mobile and return RESULT_OK, and type 0 also opens HomeActivity; any
     * other type logs the session out and restarts at WxLoginActivity. On error only code 20055
     * closes the screen; other errors leave it open for another attempt.
     */
    private fun handleVerifyResult(result: Resource<Boolean?>?) {
        when (result) {
            is Resource.Success<*> -> {
                if (type == 0 || type == 3) {
                    UserSession.saveMobile(mobile)
                    val message = getString(StringRes.verifySuccess)
                    IconToast.show(message)
                    if (type == 0) {
                        startActivity(Intent(this, HomeActivity::class.java))
                    }
                    setResult(RESULT_OK)
                    finish()
                } else {
                    //成功重新登录
                    val message = getString(StringRes.verifySuccessRelogin)
                    IconToast.show(message)
                    UserSession.logout()

                    // Stored as false so that a later login through handleLoginResult opens
                    // HomeActivity.
                    PrefsStore.getInstance().putValue("ifLoginBack", false)

                    val intent = Intent(this, WxLoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK empties the existing back stack, so the
                    // logged-out user cannot go back into the earlier screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                }
            }

            is Resource.Error -> {
                IconToast.show(result.message)
                if (result.code == 20055) {
                    finish()
                }
            }

            is Resource.Loading -> {}
            else -> {}
        }
    }

    /**
     * 验证码倒计时
     * */
    private fun startCountdown() {
        // Cancelling any running timer first keeps two timers from updating the same button.
        countDownTimer?.cancel()
        // Counts 60 000 ms in 1 000 ms steps. Each tick shows whole seconds left (45 300 ms
        // renders as 45s) and keeps the button disabled with the inactive colour until onFinish
        // restores it.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                viewBinding.getCode.text = "重新发送"
                viewBinding.getCode.setEnabled(true)
                viewBinding.getCode.setTextColor(
                    app.common.ContextColors.getColor(
                        applicationContext,
                        ColorRes.textActive
                    )
                )
            }

            override fun onTick(millisUntilFinished: Long) {
                viewBinding.getCode.text = "重新发送（${millisUntilFinished / 1000}s）"
                viewBinding.getCode.setEnabled(false)
                viewBinding.getCode.setTextColor(
                    app.common.ContextColors.getColor(
                        applicationContext,
                        ColorRes.textInactive
                    )
                )
            }
        }.start()
    }

    override fun initViews() {
        observeViewModel()

        viewBinding.iconImage.setOnClickListener {
            finish()
        }

        // Both extras are required; a missing mobile or alicom_token makes the !! throw a
        // NullPointerException.
        mobile = intent.getStringExtra("mobile")!!
        alicomToken = intent.getStringExtra("alicom_token")!!
        type = intent.getIntExtra("type", 0)

        viewBinding.submitText.text = "+86${mobile}"

        // Once the full code is entered, types 0, 2 and 3 verify it through sendSmsCode and type 1
        // logs in with it; any other type ignores the code.
        viewBinding.codeView.setOnCodeCompleteListener { code ->
            AppLog.i("PhoneCodeActivity", "code entered")
            if (type == 0 || type == 2 || type == 3) {
                viewModel.sendSmsCode(mobile, code)
            }
            if (type == 1) {
                viewModel.login("SMS", mobile, code)
            }
        }

        viewBinding.getCode.setDebouncedClickListener {
            startCaptcha()
        }

        // Requests the first code immediately with the caller's token, so no captcha is needed
        // until a resend.
        sendCode()
    }


    /**
     * Loading shows a dialog; success and error both dismiss it.
     */
    private fun handleLoginResult(result: Resource<LoginEntity?>?) {
        when (result) {
            is Resource.Loading -> {
                LoadingDialogManager.show(this, getString(StringRes.loggingIn))
            }

            is Resource.Success<*> -> {
                LoadingDialogManager.postDismiss()
                IconToast.show(getString(StringRes.loginSuccess))
                val data = result.data as LoginEntity
                AppLog.debug("$data")

                if (UserSession.hasGuestToken()) {
                    UiStateHolder.success.value = "1"
                }

                // Credentials are saved only when the response carries a mobile; a null mobile
                // skips saving, while the rest of the success path still runs.
                data.mobile?.let { mobile ->
                    UserSession.saveLogin(
                        token = data.token,
                        userId = data.userId,
                        mobile = mobile,
                        key = data.key
                    )
                }
                PrefsStore.getInstance().remove("guest_mode")
                // When ifLoginBack is false HomeActivity is opened; in either case RESULT_OK lets
                // the launching screen close too.
                val ifLoginBack = PrefsStore.getInstance().getBoolean("ifLoginBack")
                if (ifLoginBack) {

                } else {
                    startActivity(Intent(this, HomeActivity::class.java))
                }
                setResult(RESULT_OK)
                finish()
            }

            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                AppLog.debug("登录失败")
                IconToast.show(result.message)
            }

            else -> {}
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching the binding after the activity is
        // gone.
        countDownTimer?.cancel()
        captchaClient?.destroy()
    }

    companion object {

        /**
         * Launches through an ActivityResultLauncher so the caller receives the RESULT_OK this
         * screen sets before finishing.
         */
        fun start(
            activity: ActivityResultLauncher<Intent>,
            context: Context,
            type: Int,
            mobile: String,
            alicomToken: String
        ) {
            val intent = Intent(context, PhoneCodeActivity::class.java).apply {
                putExtra("type", type)
                putExtra("mobile", mobile)
                putExtra("alicom_token", alicomToken)
            }
            activity.launch(intent)
        }
    }


}
