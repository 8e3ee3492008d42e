/*
 * Password login screen. Both fields feed the submit button's enabled state, and submit sends the
 * account and password to the auth view model. The view model's login LiveData then drives the
 * loading dialog, the toasts, session saving and navigation. A successful login stores the
 * session, may open the home screen, and finishes with RESULT_OK for the caller's launcher.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import auth.AuthViewModel
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.entity.LoginEntity
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.network.Resource
import app.common.AppLog
import app.common.IconToast
import app.common.PrefsStore
import app.common.UiStateHolder
import app.common.UserSession
import app.ui.binding.SearchBarBinding
import app.util.setDebouncedClickListener
import app.ui.loading.LoadingDialogManager
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.resources.DrawableRes
import app.resources.StringRes

@SuppressLint("CustomSplashScreen")
class AccountLoginActivity : BaseActivity<SearchBarBinding>(), TextWatcher {

    /**
     * Resolved on first access with no locking, so it must be read on the main thread; initViews
     * triggers this through observeLoginState.
     */
    @OptIn(KoinInternalApi::class)
    val viewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            AuthViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    /**
     * Starts hidden; each tap on the eye flips it, and updatePasswordField applies the matching
     * input type and icon.
     */
    private var passwordVisible = false

    companion object Launcher {
        /**
         * Starts the screen through the caller's result launcher, so the RESULT_OK set on success
         * reaches that caller's callback.
         */
        fun start(
            context: Context,
            activity: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(context, AccountLoginActivity::class.java)
            activity.launch(intent)
        }
    }

    override fun createViewBinding(): SearchBarBinding =
        SearchBarBinding.inflate(layoutInflater)

    override fun initViews() {
        observeLoginState()

        binding.iconLeft.setOnBackClickListener { finishActivity() }
        // Both fields share this activity as their watcher, so an edit in either one re-checks the
        // submit button.
        binding.etAccount.addTextChangedListener(this)
        binding.pwd.addTextChangedListener(this)

        binding.see.setOnClickListener { view ->
            togglePasswordVisibility(view)
        }

        binding.submit.setDebouncedClickListener { view ->
            submitLogin(view)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSubmitEnabled()
    }

    override fun afterTextChanged(s: Editable?) = Unit

    /**
     * Submit is enabled only while both fields hold at least one character. For example, account
     * "a" with an empty password keeps it disabled.
     */
    fun updateSubmitEnabled() {
        binding.submit.isEnabled =
            binding.etAccount.length() > 0 && binding.pwd.length() > 0
    }

    private fun observeLoginState() {
        viewModel.loginResult.observe(this, LoginLiveDataObserverWrapper { result ->
            handleLoginResult(result)
        })
    }

    private fun handleLoginResult(resource: Resource<LoginEntity>) {
        when (resource) {
            is Resource.Success -> {
                LoadingDialogManager.postDismiss()
                IconToast.show(getString(StringRes.login_success))

                val data = resource.data
                AppLog.v("userId=${data.userId}")

                // When a guest token exists, the shared UI state's success value is set to the
                // string "1".
                if (UserSession.hasGuestToken()) {
                    UiStateHolder.success.value = "1"
                }

                // The session is saved only when the response carries a mobile number; with a null
                // mobile nothing is stored, but the screen still closes.
                data.mobile?.let { mobile ->
                    UserSession.saveLogin(data.token, data.userId, mobile, data.key)
                }

                // When the ifLoginBack preference is true, the home screen is skipped and control
                // simply returns to the caller.
                if (!PrefsStore.getInstance().getBoolean("ifLoginBack")) {
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                }

                // The result is set before finish so that it is delivered with the closing
                // activity.
                setResult(RESULT_OK)
                finish()
            }

            is Resource.Loading -> {
                LoadingDialogManager.showDialog(
                    this,
                    getString(StringRes.login_loading)
                )
            }

            is Resource.Error -> {
                // The dialog shown on Loading is dismissed and the error message is toasted; the
                // screen stays open so the user can try again.
                LoadingDialogManager.postDismiss()
                AppLog.v("登录失败")
                IconToast.show(resource.message)
            }
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun togglePasswordVisibility(view: View) {
        passwordVisible = !passwordVisible
        val etPassword = binding.pwd
        val ivEye = binding.see
        // 设置新的输入类型
        updatePasswordField(etPassword, ivEye)
    }

    private fun submitLogin(view: View) {
        val account = binding.etAccount.text.toString()
        val password = binding.pwd.text.toString()

        // The fields are sent exactly as typed, without trimming, together with the fixed login
        // type "PWD".
        viewModel.login("PWD", account, password)
    }

    /**
     * Reads passwordVisible, so callers must flip the flag first; the eye icon follows the same
     * flag.
     */
    fun updatePasswordField(editText: EditText, eye: ImageView) {
        // 设置新的输入类型
        editText.inputType = if (passwordVisible) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // 重新设置光标到最后
        editText.setSelection(editText.text.length)
        // 更新图标
        val iconRes =
            if (passwordVisible) DrawableRes.ic_password_visible
            else DrawableRes.ic_password_hidden
        eye.setImageResource(iconRes)
    }

    /**
     * Forwards values in the same way as the generic observer wrapper, but is fixed to login
     * results.
     */
    class LoginLiveDataObserverWrapper(
        private val function: (Resource<LoginEntity>) -> Unit
    ) : Observer<Resource<LoginEntity>> {

        override fun onChanged(value: Resource<LoginEntity>) {
            function(value)
        }
    }
}
