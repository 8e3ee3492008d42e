/*
 * Collects a mobile number, gates it with an Alicom captcha, and passes the number and the captcha
 * token to PhoneCodeActivity as type 1, the SMS login flow. The activity watches its own input
 * field and enables submit only at exactly 11 characters. When the code screen returns RESULT_OK,
 * this screen also returns RESULT_OK and closes, so both leave the stack together.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.common.IconToast
import app.common.UserSession
import app.ui.binding.SearchInputBinding
import app.util.setDebouncedClickListener
import auth.AuthViewModel
import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.dormedex.app.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("CustomSplashScreen")
class PhoneLoginActivity : BaseActivity<SearchInputBinding>(),  TextWatcher {

    private val viewModel: AuthViewModel by viewModel()

    /**
     * Declared lateinit because no client exists until the first submit; every use checks
     * isInitialized first.
     */
    private lateinit var alicomCaptcha4Client: AlicomCaptcha4Client

    override fun createViewBinding(): SearchInputBinding {
        return SearchInputBinding.inflate(layoutInflater)
    }

    private fun startCaptcha() {
        val config: AlicomCaptcha4Config = AlicomCaptcha4Config.Builder()
            .setDebug(false)
            .setLanguage("zh")
            .setTimeOut(10000)
            .setCanceledOnTouchOutside(true)
            .build()

        // A client left from an earlier submit is destroyed before the new one is made.
        if (::alicomCaptcha4Client.isInitialized) {
            alicomCaptcha4Client.destroy()
        }
        alicomCaptcha4Client =
            AlicomCaptcha4Client.getClient(this).init(UserSession.getAppHash(), config)
                .addOnSuccessListener { captchaIsClickOK: Boolean, vaildate: String? ->
                    if (captchaIsClickOK) {
                        // Only a passed captcha opens the code screen; the !! on vaildate throws
                        // if the SDK reports success with a null token.
                        PhoneCodeActivity.start(
                            loginLauncher,
                            this,
                            1,
                            viewBinding.inputField.text.toString(),
                            vaildate!!
                        )
                    }
                }.addOnFailureListener { errorMessage: String? ->
                    println(errorMessage)
                    IconToast.show(errorMessage)
                }.verifyWithCaptcha()
    }

    override fun initViews() {
        viewBinding.iconImage.visibility = View.VISIBLE
        viewBinding.iconImage.setOnClickListener {
            finish()
        }

        viewBinding.inputField.addTextChangedListener(this)
        viewBinding.submit.setDebouncedClickListener {
            startCaptcha()
        }
    }

    /**
     * Counts characters, not digits: 10 leaves submit disabled, 11 enables it, and 12 disables it
     * again.
     */
    private fun updateSubmitEnabled() {
        val length = viewBinding.inputField.length()
        viewBinding.submit.isEnabled = length == 11
    }

    /**
     * Re-evaluates submit on every edit; the other two TextWatcher callbacks do nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSubmitEnabled()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Destroys the client before super.onDestroy, guarded because it may never have been created.
     */
    override fun onDestroy() {
        if (::alicomCaptcha4Client.isInitialized) {
            alicomCaptcha4Client.destroy()
        }
        super.onDestroy()
    }

    companion object {

        /**
         * Launches through the caller's launcher so the caller gets back the RESULT_OK set when
         * login completes.
         */
        fun start(context: Context, activity: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            activity.launch(intent)
        }
    }

    /**
     * 手机号登录页面关闭返回
     * */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // RESULT_OK from PhoneCodeActivity is passed on and this screen closes; any other
            // result leaves it open for another number.
            setResult(RESULT_OK)
            finish()
        }
    }
}
