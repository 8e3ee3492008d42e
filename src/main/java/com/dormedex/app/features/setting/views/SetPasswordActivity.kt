/*
 * Lets the signed-in user set a new password after an SMS code check. Tapping labelOne runs a
 * captcha through the Alicom client, and a valid result asks the view model to send a code. When
 * captchaLive reports success, a 60-second countdown starts that blocks repeat requests. The
 * submit button checks the three fields locally before calling submitCredentials, and authLive
 * then sets the button state, shows errors or closes the screen. The captcha client and the timer
 * are created here and released in onDestroy.
 */
package com.dormedex.app.features.setting.views

import app.account.AccountViewModel
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import app.ui.binding.FormBinding
import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.network.Resource
import app.common.IconToast
import app.common.UserSession
import compat.ContextColors
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringIds
import app.resources.StringRes
import app.util.setDebouncedClickListener

class SetPasswordActivity : BaseActivity<FormBinding>() {

    val viewModel: AccountViewModel by viewModel()
    /**
     * Assigned at the end of initViews, so onDestroy must check isInitialized before touching it.
     */
    lateinit var alicomCaptcha4Client: AlicomCaptcha4Client

    private var pwdVisible: Boolean = false
    private var confirmPwdVisible: Boolean = false
    /**
     * Kept so a new countdown can cancel the running one, and so onDestroy can stop ticks that
     * would otherwise update views after the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun createViewBinding(): FormBinding = FormBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.actionBar.setOnBackClickListener { finish() }

        // Both observers use the activity as lifecycle owner, so results arrive only while the
        // screen is active.
        observeViewModel()
        // 设置页面文本
        viewBinding.labelThree.text = UserSession.getMaskedMobile()

        // 眼睛按钮切换密码可见性
        viewBinding.see.setOnClickListener {
            // Both flags start false, so the first tap reveals the password.
            pwdVisible = !pwdVisible
            updatePasswordVisibility(viewBinding.pwd, viewBinding.see, pwdVisible)
        }

        viewBinding.seeAgan.setOnClickListener {
            confirmPwdVisible = !confirmPwdVisible
            updatePasswordVisibility(viewBinding.pwdAgan, viewBinding.seeAgan, confirmPwdVisible)
        }

        // 提交按钮：校验后提交新密码
        viewBinding.btn.setDebouncedClickListener {
            val phone = viewBinding.searchInput.text.toString()
            val newPassword = viewBinding.pwd.text.toString()
            val confirmPassword = viewBinding.pwdAgan.text.toString()
            // Checks run in order: empty fields, then all digits, then mismatch. The first failure
            // shows a toast and the same text in labelTwo, then stops.
            if (phone.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
                IconToast.show(getString(StringRes.fill_in_all_fields))
                viewBinding.labelTwo.visibility = View.VISIBLE
                viewBinding.labelTwo.text = getString(StringRes.fill_in_all_fields)
                return@setDebouncedClickListener
            }
            // Without the emptiness check above, an empty password would be caught here, because
            // isDigitsOnly returns true for an empty string. For example, "123456" is rejected and
            // "abc123" passes.
            if (TextUtils.isDigitsOnly(newPassword)) {
                IconToast.show(getString(StringRes.password_not_all_digits))
                viewBinding.labelTwo.visibility = View.VISIBLE
                viewBinding.labelTwo.text = getString(StringRes.password_not_all_digits)
                return@setDebouncedClickListener
            }
            if (newPassword != confirmPassword) {
                IconToast.show(getString(StringRes.password_not_match))
                viewBinding.labelTwo.visibility = View.VISIBLE
                viewBinding.labelTwo.text = getString(StringRes.password_not_match)
                return@setDebouncedClickListener
            }
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(viewBinding.btn.windowToken, 0)
            // Sends the stored mobile, the searchInput text and the new password; the confirmation
            // copy is not sent. The outcome arrives through authLive.
            viewModel.submitCredentials(UserSession.getMobile(), phone, newPassword)
        }

        // 获取验证码按钮：短信验证码验证并倒计时
        viewBinding.labelOne.setOnClickListener {
            verifyCaptcha()
        }

        // 初始化验证码客户端
        val config: AlicomCaptcha4Config = AlicomCaptcha4Config.Builder().setDebug(false)
            .setLanguage("zh")
            .setTimeOut(10000)
            .setCanceledOnTouchOutside(true)
            .build()
        // Built with the app hash and a config that has debug off, Chinese language, a 10000 ms
        // timeout and dismissal on outside touch. Its listeners are attached in verifyCaptcha.
        alicomCaptcha4Client = AlicomCaptcha4Client.getClient(this@SetPasswordActivity).init(UserSession.getAppHash(),config)

    }


    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        // Guards the case where initViews never reached the assignment.
        if (::alicomCaptcha4Client.isInitialized) {
            alicomCaptcha4Client.destroy()
        }
    }

    private fun verifyCaptcha() {
        // An invalid result does nothing, so labelOne stays usable for another try.
        alicomCaptcha4Client.addOnSuccessListener { isValid, certifyId ->
            if (!isValid) return@addOnSuccessListener // 验证未通过
            // certifyId is force-unwrapped, so a valid result with a null id throws here.
            viewModel.verifyCaptcha("86", UserSession.getMobile(), certifyId!!)

        }.addOnFailureListener { error ->
            System.out.println(error)
            IconToast.show(error)
        }.verifyWithCaptcha()
    }

    private fun observeViewModel() {
        // Loading has no effect. Only success starts the countdown, and an error restores labelOne
        // to its tappable state.
        viewModel.captchaLive.observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    // 安全发送成功后，倒计时
                    startCountdown()
                }
                is Resource.Error -> {
                    IconToast.show(result.message)
                    // 恢复按钮
                    viewBinding.labelOne.setText(getString(StringRes.get_code))
                    viewBinding.labelOne.isEnabled = true
                    viewBinding.labelOne.setTextColor(ContextColors.getColor(this, ColorRes.text_active));
                }
            }
        }

        viewModel.authLive.observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    // Disabling the button while loading prevents duplicate submits; the error
                    // branch re-enables it through resetSendButton.
                    viewBinding.labelTwo.visibility = View.GONE
                    viewBinding.btn.isEnabled = false
                    viewBinding.btn.text = getString(StringRes.submitting)
                }
                is Resource.Success -> {
                    // 成功回到上一页
                    IconToast.show(getString(StringRes.password_set_success), StringIds.success)
                    // On success the activity closes, returning to the previous screen.
                    finish()
                }
                is Resource.Error -> {
                    // 恢复提交按钮
                    resetSendButton()
                    viewBinding.labelTwo.visibility = View.VISIBLE
                    viewBinding.labelTwo.text = result.message
                    IconToast.show(result.message)
                }
            }
        }
    }

    private fun resetSendButton() {
        viewBinding.btn.isEnabled = true
        viewBinding.btn.text = getString(StringRes.submit)
    }

    private fun startCountdown() {
        countDownTimer?.cancel()
        // Runs for 60000 ms with 1000 ms ticks. With 59400 ms left, integer division gives 59 and
        // the label shows "59s". Each tick keeps labelOne disabled and greyed out, and onFinish
        // restores its text, state and color.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                viewBinding.labelOne.text = (millisUntilFinished / 1000).toString() + "s"
                viewBinding.labelOne.isEnabled = false
                viewBinding.labelOne.setTextColor(ContextColors.getColor(this@SetPasswordActivity, ColorRes.text_inactive));
            }

            override fun onFinish() {
                viewBinding.labelOne.setText(getString(StringRes.get_code))
                viewBinding.labelOne.isEnabled = true
                viewBinding.labelOne.setTextColor(ContextColors.getColor(this@SetPasswordActivity, ColorRes.text_active));
            }
        }.start()
    }

    /**
     * 更新密码可见性，并将光标移到末尾
     * @param editText 要更新的密码输入框
     * @param button 眼睛图标按钮
     * @param isVisible 是否显示密码
     */
    fun updatePasswordVisibility(editText: EditText, button: ImageView, isVisible: Boolean) {
        if (isVisible) {
            // VISIBLE_PASSWORD's variation bits already contain those of PASSWORD, so OR-ing them
            // yields the visible variation.
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; // 显示密码
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD; // 隐藏密码
        }
        // 光标移到末尾
        val text = editText.text
        // Moves the cursor to the end after the input type change.
        if (text != null) {
            editText.setSelection(text.length)
        }
        // A missing eye drawable is only logged, so the visibility toggle still works.
        try {
            // 切换眼睛图标
            button.setImageResource(if (isVisible) DrawableRes.ic_eye_open else DrawableRes.ic_eye_closed)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    companion object Launcher {
        /**
         * Starts the screen with no extras; every input comes from UserSession or the form.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

}
