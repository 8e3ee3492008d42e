/*
 * Settings screen listing agreement and information entries; each tap opens AgreementWebActivity
 * with a localized title and a page from UserSession. initViews sets up the back action, writes
 * the version text and binds the entry listeners. The five open methods differ only in their
 * string resource and UserSession getter.
 */
package com.dormedex.app.features.setting.views

import android.content.Context
import android.content.Intent
import chat.ChatViewModel
import app.common.AppVersionProvider
import app.common.UserSession
import app.resources.StringRes
import app.ui.binding.TextGridBinding
import app.util.setDebouncedClickListener
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.features.login.views.AgreementWebActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class AgreementManagerActivity : BaseActivity<TextGridBinding>() {

    companion object {
        /**
         * Uses a plain Intent with no extras or flags, so callers should pass an Activity context;
         * a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AgreementManagerActivity::class.java))
        }
    }

    private val viewModel: ChatViewModel by viewModel()

    override fun createViewBinding(): TextGridBinding {
        return TextGridBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.actionBar.setOnBackClickListener {
            closeActivity()
        }
        // The version name is appended after the literal prefix and "v", so version name 2.3.1
        // shows the prefix followed by v2.3.1.
        viewBinding.fifthText.text = "当前版本：v" + AppVersionProvider().getVersionName(this)
        bindClickListeners()
    }


    private fun closeActivity() {
        finish()
    }


    /**
     * 绑定点击事件监听器，实现按钮防抖
     */
    private fun bindClickListeners() {
        // Each entry maps to one open method; adding an entry needs a matching view in
        // TextGridBinding.
        viewBinding.userProtocol.setDebouncedClickListener { openUserProtocol() }
        viewBinding.privacyPolicy.setDebouncedClickListener { openPrivacyPolicy() }
        viewBinding.operatorPolicy.setDebouncedClickListener { openOperatorPolicy() }
        viewBinding.appPermissions.setDebouncedClickListener { openAppPermissions() }
        viewBinding.otherInfo.setDebouncedClickListener { openOtherInfo() }
    }

    /**
     * The title and page are read when the entry is tapped, not when the screen is created.
     */
    private fun openUserProtocol() {
        val title = getString(StringRes.user_agreement)
        AgreementWebActivity.start(
            this,
            title,
            UserSession.getUserAgreementPage()
        )
    }

    private fun openPrivacyPolicy() {
        val title = getString(StringRes.privacy_policy)
        AgreementWebActivity.start(
            this,
            title,
            UserSession.getPrivacyPage()
        )
    }

    private fun openOperatorPolicy() {
        val title = getString(StringRes.operator_info)
        AgreementWebActivity.start(
            this,
            title,
            UserSession.getOperatorAgreementPage()
        )
    }

    /**
     * The permissions entry loads the instructions page from UserSession rather than a
     * permissions-named getter.
     */
    private fun openAppPermissions() {
        val title = getString(StringRes.app_permissions)
        AgreementWebActivity.start(
            this,
            title,
            UserSession.getInstructionsPage()
        )
    }

    private fun openOtherInfo() {
        val title = getString(StringRes.other_info)
        AgreementWebActivity.start(
            this,
            title,
            UserSession.getOtherInfoPage()
        )
    }

}
