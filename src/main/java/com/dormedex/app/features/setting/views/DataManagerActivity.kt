/*
 * Runs the settings screen with two confirmed actions: deleting conversations and logging out.
 * Both click handlers open the same AgreementDialog, relabel it and attach a confirm listener that
 * calls the ChatViewModel. The results come back through two LiveData observers, which are
 * registered once before any click can fire. A successful logout clears UserSession, returns
 * RESULT_OK and closes the screen. A finished delete, whether it worked or failed, hides the
 * loading overlay and the dialog; only success stores a flag in PrefsStore.
 */
package com.dormedex.app.features.setting.views

import account.ChatViewModel
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ActivityDataManagerBinding
import com.dormedex.app.R
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.network.Resource
import app.common.IconToast
import app.common.PrefsStore
import app.common.UserSession
import app.ui.loading.LoadingDialogManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.setDebouncedClickListener

class DataManagerActivity : BaseActivity<ActivityDataManagerBinding>() {


    /**
     * One dialog serves both prompts. Each show call overwrites the title, button, message and
     * confirm listener, so the prompt opened last decides what confirming does.
     */
    private var dialog: AgreementDialog? = null
    private val viewModel: ChatViewModel by viewModel()
    override fun createViewBinding(): ActivityDataManagerBinding {
        return ActivityDataManagerBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.titleBar.setOnBackClickListener { this.finish() }

        bindClicks()
    }

    private fun bindClicks() {
        // Observers are attached here, during initViews. The activity is the lifecycle owner, so
        // results arriving after it is destroyed are dropped.
        observeData()

        /** 删除数据 */
        viewBinding.deleteConversations.setDebouncedClickListener {
            showDeleteConfirm(it)
        }


        /** 退出登录 */
        viewBinding.logoutAccount.setDebouncedClickListener {
            showLogoutConfirm(it)
        }
    }

    private fun observeData() {
        /** 退出登录 */
        viewModel.mainStatusLive.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {

                }

                is Resource.Success -> {
                    // The order matters: close the prompt, clear the session, tell the caller
                    // through RESULT_OK, then finish, so the result is set before the activity
                    // goes away.
                    dialog?.dismiss()
                    IconToast.show(getString(com.dormedex.app.R.string.logout_success))
                    UserSession.logout()
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                is Resource.Error -> {
                    IconToast.show(resource.message)
                }
            }
        }

        /** 删除数据返回 */
        viewModel.conversationStatusLiveAlt.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {

                }

                is Resource.Success -> {
                    // Both Success and Error dismiss the loading overlay shown in onConfirm.
                    // Without this the "删除中" overlay would stay on screen.
                    LoadingDialogManager.postDismiss()
                    dialog?.dismiss()
                    // This flag records that conversations were deleted. It is written only on
                    // success.
                    PrefsStore.getInstance().putValue(UserSession.deleteConversation, true)
                    IconToast.show(getString(com.dormedex.app.R.string.deleted))
                }

                is Resource.Error -> {
                    LoadingDialogManager.postDismiss()
                    dialog?.dismiss()
                    IconToast.show(getString(com.dormedex.app.R.string.delete_failed))
                }
            }
        }
    }

    /** 删除数据 */
    private fun showDeleteConfirm(it: View?) {
        // The dialog is built and made full-screen only on first use; later calls just reconfigure
        // the same instance.
        if (dialog == null){
            dialog = AgreementDialog(this, R.style.AgreementDialog)
            dialog?.setContentView(R.layout.dialog_agreement)
            dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // The texts are set again on every call because the shared instance may still hold the
        // other prompt's labels.
        dialog?.show()
        dialog?.setTitle(getString(com.dormedex.app.R.string.delete_data))
        dialog?.setButtons(getString(com.dormedex.app.R.string.delete))
        dialog?.setMessage(getString(com.dormedex.app.R.string.sure_delete_data))
        dialog?.setConfirmListener(object : AgreementDialog.ConfirmListener {
            override fun onConfirm() {
                /** 调用删除接口 */
                LoadingDialogManager.show(this@DataManagerActivity, "删除中")
                // The confirm dialog stays open; it is dismissed only when a result reaches
                // conversationStatusLiveAlt.
                viewModel.deleteConversations()
            }
        })
    }


    /** 退出登录 */
    private fun showLogoutConfirm(it: View?) {
        if (dialog == null){
            dialog = AgreementDialog(this, R.style.AgreementDialog)
            dialog?.setContentView(R.layout.dialog_agreement)
            dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        dialog?.show()
        dialog?.setTitle(getString(com.dormedex.app.R.string.logout_login))
        dialog?.setButtons(getString(com.dormedex.app.R.string.logout))
        dialog?.setMessage(getString(com.dormedex.app.R.string.sure_logout))
        dialog?.setConfirmListener(object : AgreementDialog.ConfirmListener {
            override fun onConfirm() {
                // The outcome is handled by the mainStatusLive observer, whose Success branch
                // performs the logout.
                viewModel.loadUserInfo()
            }
        })
    }



}
