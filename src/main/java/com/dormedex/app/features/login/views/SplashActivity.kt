/*
 * Runs the launch screen: 1.5 seconds after start it either shows the agreement and privacy dialog
 * or, once acceptance is stored under "ifAgreePrivacy", asks GuestViewModel to check the app
 * version. The result arrives through LiveData that is observed in initViews before any check is
 * issued. A successful result may persist new API, AI and WebSocket base URLs, repoint the live
 * clients and log the session out. It then routes to HomeActivity or WxLoginActivity and finishes.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import app.api.ApiProvider
import auth.GuestViewModel
import com.dormedex.app.MyApplication
import com.dormedex.app.R
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.entity.VersionEntity
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.network.NetworkManager
import com.dormedex.app.network.Resource
import app.common.AppLog
import app.common.AppVersionProvider
import app.common.IconToast
import app.common.MainThreadScheduler
import app.common.PrefsStore
import app.common.UserSession
import app.ui.binding.RootOnlyBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import websocket.WebSocketManager

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<RootOnlyBinding>() {
    private var privacyDialog: AgreementDialog? = null
    private val viewModel: GuestViewModel by viewModel()

    override fun createViewBinding(): RootOnlyBinding {
        return RootOnlyBinding.inflate(layoutInflater)
    }

    override fun initViews() {

            observeVersionResult()
        // The delayed task can fire after the user has already left the screen, so it only
        // continues while the activity is neither finishing nor destroyed.
        MainThreadScheduler.getInstance().postDelayed(1500){
            if (!isFinishing && !isDestroyed) {
                continueAfterDelay()
            }
        }
    }

    /**
     * This is re-entered from the dialog's confirm listener; once the flag is stored, the second
     * pass takes the else branch and starts the version check.
     */
    private fun continueAfterDelay() {
            if (!PrefsStore.getInstance().getBoolean("ifAgreePrivacy")){
                showPrivacyDialog()
                onDialogShown()
                privacyDialog?.show()
            }else{
                // The installed version name goes to the view model, and its answer comes back
                // through the observer registered in initViews rather than as a return value.
                viewModel.checkVersion(AppVersionProvider().getVersionName(this));
            }
    }

    private fun observeVersionResult() {
        // With this activity as lifecycle owner, LiveData delivers results only while it is
        // started and drops the observer on destroy.
        viewModel.getResult().observe(this, SplashActivityObserver{ r ->// 观察请求的 LiveData
            handleVersionResult(r as Resource<VersionEntity>)// 处理响应
        })
    }

    private fun showPrivacyDialog() {
        // A fresh dialog replaces any earlier reference, and its window is stretched to fill the
        // screen.
        privacyDialog = AgreementDialog(this, R.style.dialog)
        privacyDialog?.setContentView(R.layout.dialog_privacy)
        val window = privacyDialog!!.window
        window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // Position 0 opens the user agreement and 1 opens the privacy page in
        // AgreementWebActivity; any other position does nothing.
        privacyDialog!!.setLinkListener { pos ->
            val context: Context = this
            if (pos == 0) {
                AgreementWebActivity.start(
                    context,
                    context.getString(R.string.user_agreement),
                    UserSession.getUserAgreementPage()
                )
            }
            if (pos == 1) {
                AgreementWebActivity.start(
                    context,
                    context.getString(R.string.privacy_policy),
                    UserSession.getPrivacyPage()
                )
            }
        }
        // The flag must be stored before continueAfterDelay runs again, otherwise that call would
        // build and show the dialog a second time.
        privacyDialog!!.setConfirmListener {
                PrefsStore.getInstance().putValue("ifAgreePrivacy",true)
            privacyDialog!!.dismiss()
            continueAfterDelay()
        }
        // Declining closes the launch screen without any version check.
        privacyDialog!!.setCancelListener {
            finish()
        }
    }

    private fun onDialogShown() {
    }

    private fun handleVersionResult(resource: Resource<VersionEntity>) {
        when (resource) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                // The key from the response is written only when it differs from the session's
                // current key.
                if (UserSession.getUserKey() != resource.data.key) {
                    PrefsStore.getInstance().putValue(UserSession.getUserKeyName(), resource.data.key)
                }
                AppLog.log(PrefsStore.getInstance().getString("base_url_api", "https://api.app.example/"))
                AppLog.log(PrefsStore.getInstance().getString("base_url_ai", "https://ai.app.example/"))
                AppLog.log(PrefsStore.getInstance()
                    .getString("base_url_ws", "wss://wsrelease.app.example/ws/user"))
                if (ApiProvider.getBaseUrl() != "http://203.0.113.10/"
                    && PrefsStore.getInstance().getString("base_url_api", "https://api.app.example/") != "https://" + resource.data.serverDomain + "/"
                ) {
                    PrefsStore.getInstance().putValue("base_url_api", "https://" + resource.data.serverDomain + "/")
                    PrefsStore.getInstance().putValue("base_url_ai", "https://" + resource.data.difyDomain + "/")
                    PrefsStore.getInstance().putValue("base_url_ws", "wss://" + resource.data.wsDomain + "/ws/user")

                    // NetworkManager takes the serverDomain URL, ApiProvider the difyDomain URL
                    // and WebSocketManager the wsDomain URL; logout runs before the login check
                    // below, so that check sees the session after logout.
                    NetworkManager.switchBaseUrl("https://" + resource.data.serverDomain + "/")
                    ApiProvider.setBaseUrl("https://" + resource.data.difyDomain + "/")
                    WebSocketManager.setUrl("wss://" + resource.data.wsDomain + "/ws/user")
                    UserSession.logout()
                }
                // Both conditions must hold for HomeActivity, so a logged-in user with an empty
                // mobile number still goes to WxLoginActivity, with "ifLoginBack" cleared first.
                if (UserSession.isLoggedIn() && UserSession.getMobile().isNotEmpty()) {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                } else {
                    PrefsStore.getInstance().putValue("ifLoginBack",false)
                    WxLoginActivity.start(this)
                    MyApplication.getApp().initAnalyticsAuth()
                    finish()
                }
            }

            is Resource.Error -> {
                // On error only a toast is shown; the activity stays on screen, since nothing in
                // this branch navigates or finishes.
                IconToast.show(resource.message)
            }
        }
    }

}
