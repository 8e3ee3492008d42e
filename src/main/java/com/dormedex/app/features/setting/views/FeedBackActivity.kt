/*
 * Collects feedback text, a contact entry and an optional image, then sends them through
 * FeedbackViewModel. A TextWatcher keeps a character counter, caps the content length and turns
 * the submit button on or off. Without an image, submit goes straight to submitFeedback. With an
 * image, the file is uploaded first and the uploadLive observer then submits, passing the upload
 * result as the image argument. Both observers restore the submit button on error, and success on
 * feedbackLive closes the screen.
 */
package com.dormedex.app.features.setting.views

import app.account.FeedbackViewModel
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.ui.binding.EditFormBinding
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.network.Resource
import app.common.IconToast
import app.common.PermissionRequester
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedBackActivity : BaseActivity<EditFormBinding>(), TextWatcher {

    private val viewModel: FeedbackViewModel by viewModel()
    /**
     * This is the maximum number of content characters, used by both the counter and the
     * truncation.
     */
    private val maxTextLength = 500

    /**
     * This is the currently picked image. Null means the feedback is sent without an image.
     */
    private var imageUri: Uri? = null
    private lateinit var permissionManager: PermissionRequester

    /**
     * The launcher is registered at construction because the Activity Result API requires
     * registration before the activity is started. A null uri, meaning the user cancelled, leaves
     * the current image and views unchanged.
     */
    private val imagePicker =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                imageUri = it
                viewBinding.imageView.setImageURI(it)
                viewBinding.imageContainer.visibility = View.VISIBLE
                viewBinding.addImage.visibility = View.GONE
            }
        }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    override fun createViewBinding(): EditFormBinding {
        return EditFormBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.actionBar.setOnBackClickListener { this.finish() }
        bindListeners()
        observeData()

        // This is created at the end of initViews and used only from the add-image click.
        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()
    }

    private fun bindListeners() {


        viewBinding.addImage.setOnClickListener {
            checkPermissionAndPickImage()
        }

        viewBinding.deleteImage.setOnClickListener {
            imageUri = null
            viewBinding.imageContainer.visibility = View.GONE
            viewBinding.addImage.visibility = View.VISIBLE
        }

        viewBinding.submitButton.setOnClickListener {
            submitFeedback()
        }

        /** 输入内容监听 */
        viewBinding.contentInput.addTextChangedListener(this)
        /** 联系方式 */
        viewBinding.contactInput.addTextChangedListener(this)
    }

    /** 检查权限并选择图片 */
    private fun checkPermissionAndPickImage() {
        // Without permission, a rationale dialog comes first, and the request starts only after
        // the user confirms. Either path opens the picker only when the request reports granted.
        if (!PermissionRequester.hasPermissions(this)) {
            AlertDialog.Builder(this)
                .setTitle(getString(com.dormedex.app.R.string.permission_request_title))
                .setMessage("是否允许访问系统相册和相机，用于发帖/回帖中的附带图片?")
                .setCancelable(false)
                .setPositiveButton(getString(com.dormedex.app.R.string.confirm)) { _, _ ->
                    permissionManager.requestStoragePermission { granted ->
                        if (granted) {
                            imagePicker.launch("image/*")
                        } else {
                            IconToast.show(getString(com.dormedex.app.R.string.permission_denied))
                        }
                    }
                }
                .setNegativeButton(getString(com.dormedex.app.R.string.dialog_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()

        } else {
            permissionManager.requestStoragePermission { granted ->
                if (granted) {
                    imagePicker.launch("image/*")
                } else {
                    IconToast.show(getString(com.dormedex.app.R.string.permission_denied))
                }
            }
        }
    }

    /** 提交反馈 */
    private fun submitFeedback() {
        val content = viewBinding.contentInput.text.toString()
        if (content.isBlank()) {
            IconToast.show(getString(com.dormedex.app.R.string.please_enter_content))
            return
        }

        if (viewBinding.contactInput.text.toString().isBlank()) {
            IconToast.show(getString(com.dormedex.app.R.string.please_enter_contact_info))
            return
        }

        // Disabling the button blocks a double submit. It is turned back on only by
        // resetSubmitButton in an observer.
        viewBinding.submitButton.isEnabled = false
        viewBinding.submitButton.text = getString(com.dormedex.app.R.string.submitting)

        if (imageUri == null) {
            // An empty string is passed as the image argument when no image was picked.
            viewModel.submitFeedback(content, "", viewBinding.contactInput.text.toString())
        } else {
            viewModel.uploadFile(this, imageUri!!)
        }
    }

    private fun observeData() {
        /** 上传图片结果 */
        viewModel.uploadLive.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {

                }

                is Resource.Success -> {
                    // The text fields are read again when the upload finishes, so edits made
                    // during the upload are what gets sent.
                    viewModel.submitFeedback(viewBinding.contentInput.text.toString(), resource.data, viewBinding.contactInput.text.toString())
                }

                is Resource.Error -> {
                    IconToast.show(resource.message)
                    resetSubmitButton()
                }
            }
        }

        /** 意见反馈结果 */
        viewModel.feedbackLive.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {

                }

                is Resource.Success -> {
                    resetSubmitButton()
                    IconToast.show(
                        getString(com.dormedex.app.R.string.feedback_success),
                        com.dormedex.app.R.mipmap.ic_success
                    )
                    // The screen closes only after the server reports success.
                    finish()
                }

                is Resource.Error -> {
                    IconToast.show(resource.message)
                    resetSubmitButton()
                }
            }
        }
    }

    private fun resetSubmitButton() {
        viewBinding.submitButton.isEnabled = true
        viewBinding.submitButton.text = getString(com.dormedex.app.R.string.submit)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /** 限制输入长度，并根据输入更新提交按钮状态 */
    override fun afterTextChanged(s: Editable?) {
        // This watcher serves both inputs, so the count and the cap are taken from the content
        // field whichever of the two was just edited.
        val content = viewBinding.contentInput.text
        val currentLength = content.length
        viewBinding.textCount.text = "$currentLength/${maxTextLength}"

        // For example, pasting 520 characters sets the counter to "520/500". setText then keeps
        // the first 500, which fires this watcher again; that pass shows "500/500" and does not
        // truncate. The cursor is moved to the end, position 500.
        if (currentLength > maxTextLength) {
            viewBinding.contentInput.setText(content.subSequence(0, maxTextLength).toString())
            viewBinding.contentInput.setSelection(maxTextLength)
        }

        // The button needs the content and the contact field to be non-empty. A
        // blank-but-nonempty entry can enable it.
        if (currentLength > 0 && viewBinding.contactInput.text.toString().length > 0) {
            // Typing can re-enable the button while a submit is in progress, because this check
            // ignores the submitting state.
            viewBinding.submitButton.isEnabled = true
        } else {
            viewBinding.submitButton.isEnabled = false
        }
    }
}
