/*
 * Nickname editor: the field is prefilled with the session name, and save sends the text to
 * ChatViewModel.updateUserName. When saveStatusLive reports success, the same text is written to
 * UserSession and the screen closes. The activity acts as its own TextWatcher, keeping the save
 * control (hintText) enabled only while the field is non-empty.
 */
package com.dormedex.app.features.setting.views

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.account.ChatViewModel
import app.common.IconToast
import app.common.UserSession
import app.resources.StringIds
import app.ui.binding.SearchInputBinding2
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.network.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 昵称设置Activity
 * 用于设置用户昵称的界面
 */
class SetNickNameActivity : BaseActivity<SearchInputBinding2>(), TextWatcher {
    companion object {
        /**
         * 启动Activity的便捷方法
         */
        fun start(context: Context) {
            val intent = Intent(context, SetNickNameActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel: ChatViewModel by viewModel()
    override fun createViewBinding(): SearchInputBinding2 {
        return SearchInputBinding2.inflate(layoutInflater)
    }

    /**
     * The watcher is attached before setText, so the prefill fires onTextChanged and sets the
     * initial enabled state; an empty session name leaves save disabled.
     */
    override fun initViews() {
        // 监听修改结果
        observeState()

        viewBinding.iconImage.visibility = View.VISIBLE
        viewBinding.iconImage.setOnClickListener { onBackClicked(it) }
        viewBinding.inputField.addTextChangedListener(this)
        viewBinding.inputField.setText(UserSession.getUserName())
        // hintText is the save control; a disabled view does not dispatch clicks, so an empty name
        // is never submitted, but each tap on a non-empty field sends another request.
        viewBinding.hintText.setOnClickListener { onSaveClicked(it) }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onSaveClicked(view: View?) {
        viewModel.updateUserName(viewBinding.inputField.text.toString())
    }

    /**
     * Only this watcher callback is used; it re-checks emptiness on every edit.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSaveButtonState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    private fun updateSaveButtonState() {
        val text: CharSequence = viewBinding.inputField.text
        val isEnabled = text.isNotEmpty()
        viewBinding.hintText.isEnabled = isEnabled
    }

    private fun observeState() {
        viewModel.saveStatusLive.observe(this) { state ->
            handleSaveResult(state)
        }
    }

    /**
     * Loading shows nothing. Success stores the field's current text rather than a server value,
     * because the result is only a Boolean. Error shows a toast and keeps the screen open for
     * another try.
     */
    private fun handleSaveResult(state: Resource<Boolean>) {
        when (state) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                UserSession.saveUserName(viewBinding.inputField.text.toString())
                IconToast.show("修改成功", StringIds.success)
                finish()
            }

            is Resource.Error -> {
                IconToast.show(state.message)
            }
        }
    }
}
