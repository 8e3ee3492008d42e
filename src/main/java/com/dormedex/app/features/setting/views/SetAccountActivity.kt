/*
 * Account settings screen showing the nickname, avatar, phone and WeChat binding from UserSession.
 * The values are re-read in onResume, so changes made on child screens show up on return. Taps on
 * the rows open the avatar or nickname screens directly. Phone and WeChat taps open a bind or
 * change screen through avatarPickerLauncher, chosen by the current binding state.
 */
package com.dormedex.app.features.setting.views

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.account.AccountViewModel
import app.common.UserSession
import app.ui.binding.ProfileHeaderBinding2
import app.util.setDebouncedClickListener
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.features.login.views.BindActivity
import com.dormedex.app.features.login.views.BindChangeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 设置账号页面
 */
class SetAccountActivity : BaseActivity<ProfileHeaderBinding2>() {
    companion object {
        /**
         * Starts with plain startActivity; this screen returns no result.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel: AccountViewModel by viewModel()

    override fun createViewBinding(): ProfileHeaderBinding2 {
        return ProfileHeaderBinding2.inflate(layoutInflater)
    }

    override fun initViews() {
        // The back action is not debounced, unlike the four rows below it.
        viewBinding.actionBar.setOnBackClickListener { closeActivity() }
        viewBinding.avatar.setDebouncedClickListener { onAvatarClicked(it) }
        viewBinding.nickName.setDebouncedClickListener { onNickNameClicked(it) }
        viewBinding.phone.setDebouncedClickListener { onPhoneClicked(it) }
        viewBinding.wechat.setDebouncedClickListener { onWechatClicked(it) }
    }

    /**
     * Runs on every return from a child screen, so edited names, avatars and bindings are redrawn
     * without a result callback.
     */
    override fun onResume() {
        super.onResume()
        // 设置页面数据
        viewBinding.titleText.text = UserSession.getUserName()
        UserSession.loadAvatar(this, viewBinding.avatarImage)
        // The WeChat row shows the bound name, or the bind prompt when WeChat is not bound.
        if (UserSession.isWeixinBinding()) {
            viewBinding.valueText.text = UserSession.getWeiXinName()
        } else {
            viewBinding.valueText.text = "去绑定"
        }

        // An empty mobile number shows the bind prompt; otherwise only the masked form is
        // displayed.
        if (UserSession.getMobile().isNotEmpty()) {
            viewBinding.subtitleText.text = UserSession.getMaskedMobile()
        } else {
            viewBinding.subtitleText.text = "去绑定"
        }
    }

    /**
     * 关闭Activity
     */
    private fun closeActivity() {
        finish()
    }

    /**
     * 头像点击事件
     */
    private fun onAvatarClicked(view: View?) {
        AvatarActivity.start(this)
    }

    /**
     * 昵称点击事件
     */
    private fun onNickNameClicked(view: View?) {
        SetNickNameActivity.start(this)
    }

    /**
     * 电话点击事件
     */
    private fun onPhoneClicked(view: View?) {
        // The presence of a mobile number selects between the change screen and the bind screen;
        // the trailing integer is a mode value that those screens read.
        if (UserSession.getMobile().isNotEmpty()) {
            // 已绑定手机号，跳转更换页面
            BindChangeActivity.start(this, avatarPickerLauncher, 0)
        } else {
            // 未绑定手机号，跳转绑定页面
            BindActivity.start(this, avatarPickerLauncher, 3)
        }
    }

    /**
     * 微信点击事件
     */
    private fun onWechatClicked(view: View?) {
        // WeChat uses mode 1 for both the change screen and the bind screen.
        if (UserSession.isWeixinBinding()) {
            // 跳转更换微信页面
            BindChangeActivity.start(this, avatarPickerLauncher, 1)
        } else {
            // 跳转绑定微信页面
            BindActivity.start(this, avatarPickerLauncher, 1)
        }
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity reaches STARTED, which registerForActivityResult requires. It serves the phone
     * and WeChat flows.
     */
    private val avatarPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleAvatarResult(
                result
            )
        }

    /**
     * 处理绑定页面返回结果
     */
    private fun handleAvatarResult(result: ActivityResult) {
    }
}
