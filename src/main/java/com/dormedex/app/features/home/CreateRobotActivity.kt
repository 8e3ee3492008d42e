/*
 * Lets the user pick an avatar, a name and a description for a new bot, then submits them through
 * BotViewModel. Picking the avatar runs as a chain. The source dialog leads to a permission check,
 * with an explaining ConfirmDialog if the permission is missing. Then comes either TakePicture
 * into a FileProvider Uri or GetContent for images, and both paths end in ImageCropActivity
 * through the shared cropLauncher. The crop result fills imagePath and the preview. The create
 * button checks all three inputs and calls createBot. The bots LiveData then drives the loading
 * dialog and either opens RobotDetailsActivity or shows the error.
 */
package com.dormedex.app.features.home

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.ui.binding.EditFormBinding2
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.ConfirmDialog
import com.dormedex.app.dialog.ImageSourceDialog
import com.dormedex.app.features.setting.views.ImageCropActivity
import com.dormedex.app.network.Resource
import com.bumptech.glide.Glide
import app.common.AppLog
import app.common.IconToast
import app.common.PermissionRequester
import app.chat.dao.ChatTypeConverters
import json.JsonConverter
import app.ui.loading.LoadingDialogManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.DrawableRes
import app.resources.StringRes
import app.resources.StyleIds
import app.util.setDebouncedClickListener
import app.bot.viewmodel.BotViewModel
import java.io.File
import java.io.IOException

class CreateRobotActivity : BaseActivity<EditFormBinding2>() {

    private val viewModel: BotViewModel by viewModel()
    /**
     * Created and registered in initViews; each permission request goes through it, so initViews
     * must run before any avatar option is chosen.
     */
    private lateinit var permissionManager: PermissionRequester
    /**
     * TakePicture reports only a boolean, so the target Uri is kept here between launching the
     * camera and onCameraCaptured.
     */
    private var photoUri: Uri? = null

    /**
     * Stays empty until a crop returns RESULT_OK; onCreateButtonClick refuses to submit while it
     * is empty.
     */
    private var imagePath: String = ""

    override fun createViewBinding(): EditFormBinding2 {
        return EditFormBinding2.inflate(layoutInflater)
    }

    /**
     * Activity result launchers must be registered before the activity is started, which property
     * initializers guarantee; a null Uri arrives when the picker is cancelled.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onGalleryImagePicked(uri)
        }


    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            onCameraCaptured(success)
        }

    /**
     * Shared by the camera and gallery paths, so both end in onCropResult.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onCropResult(result)
    }

    override fun initViews() {
        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()

        // Five minus the count passed in: with robotSize 2 the hint shows 3; without the extra it
        // shows 5.
        val currentSize = 5 - intent.getIntExtra("robotSize", 0)
        viewBinding.hintText.text = "当前还可创建${currentSize}个机器人"

        viewBinding.actionBar.setOnBackClickListener {
            finishScreen()
        }
        viewBinding.robotImage.setDebouncedClickListener {
            onAvatarClick(it)
        }
        viewBinding.create.setDebouncedClickListener {
            onCreateButtonClick(it)
        }
        // The observer is tied to this activity's lifecycle and receives every Loading, Success
        // and Error state from createBot.
        viewModel.bots.observe(this, ::handleCreateResult)
    }

    private fun onAvatarClick(view: View) {
        showImageSelectionDialog()
    }

    private fun showImageSelectionDialog() {
        ImageSourceDialog.FACTORY.create().apply {
            setSaveImageVisible(false)
            setSelectionListener(object : ImageSourceDialog.ImageSourceOptionListener {
                override fun onOptionSelected(option: Int) {
                    when (option) {
                        OPTION_CAMERA -> {
                            // 检查相机权限
                            if (!PermissionRequester.hasCameraPermission(applicationContext)) {
                                ConfirmDialog(this@CreateRobotActivity, StyleIds.LIGHT_BACKGROUND).apply {
                                    show()
                                    setTitle(this@CreateRobotActivity.getString(StringRes.camera_permission_title))
                                    setMessage(this@CreateRobotActivity.getString(StringRes.camera_permission_message))
                                    setYesText(this@CreateRobotActivity.getString(StringRes.ok))
                                    setYesBackground(DrawableRes.shape_bg7)
                                    // On confirm the callback starts the real permission request
                                    // and then dismisses this dialog.
                                    setConfirmListener(CameraDialogCallback(this@CreateRobotActivity, this))
                                }
                                // Returns from onOptionSelected, so the permission request waits
                                // for the user to confirm the dialog.
                                return
                            }
                            // Even when the permission is held, the request goes through
                            // permissionManager, which calls back onCameraPermissionResult.
                            requestCameraPermission()
                        }

                        OPTION_GALLERY -> {
                            // 检查媒体权限
                            if (!PermissionRequester.hasGalleryPermission(applicationContext)) {
                                ConfirmDialog(this@CreateRobotActivity, StyleIds.LIGHT_BACKGROUND).apply {
                                    show()
                                    setTitle(this@CreateRobotActivity.getString(StringRes.media_permission_title))
                                    setMessage(this@CreateRobotActivity.getString(StringRes.media_permission_message))
                                    setYesText(this@CreateRobotActivity.getString(StringRes.ok))
                                    setYesBackground(DrawableRes.shape_bg7)
                                    setConfirmListener(MediaDialogCallback(this@CreateRobotActivity, this))
                                }
                                return
                            }
                            // Same pattern as the camera branch: the permission manager result
                            // leads to onMediaPermissionResult.
                            requestMediaPermission()
                        }
                    }
                }
            })
        }.show(supportFragmentManager, "ImageSelectionDialog")
    }

    private fun requestCameraPermission() {
        // permissionManager is shared by camera and media requests, so the rationale texts are
        // reset before each request.
        permissionManager.setRationaleTitle("需要相机访问权限")
        permissionManager.setRationaleMessage(
            "为了让您能够上传图片，我们需要访问您设备上的相机进行拍摄。" +
            "请授予权限以继续。"
        )
        permissionManager.setRationaleExplanation(
            "您已拒绝相机访问权限。没有此权限，您将无法上传图片。" +
            "您可以在应用设置中手动授予此权限。"
        )
        permissionManager.requestCameraPermission { granted ->
            onCameraPermissionResult(granted)
        }
    }

    private fun requestMediaPermission() {
        permissionManager.setRationaleTitle(getString(StringRes.media_permission_rationale_title))
        permissionManager.setRationaleMessage(
            "为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。" +
            "请授予权限以继续。"
        )
        permissionManager.setRationaleExplanation(
            "您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。" +
            "您可以在应用设置中手动授予此权限。"
        )
        permissionManager.requestStoragePermission { granted ->
            onMediaPermissionResult(granted)
        }
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            val uri = createImageUri()
            // createImageUri returns null when the file or Uri cannot be made; the camera is not
            // launched then.
            if (uri == null) {
                IconToast.show("无法创建图片文件")
                return
            }
            photoUri = uri // 保存 Uri
            cameraLauncher.launch(uri!!)
        } else {
            IconToast.show(getString(StringRes.camera_permission_denied_message))
        }
    }

    private fun onMediaPermissionResult(granted: Boolean) {
        if (granted) {
            // The MIME filter limits the picker to images of any type.
            galleryLauncher.launch("image/*")
        } else {
            IconToast.show(getString(StringRes.media_permission_denied_message))
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The timestamp prefix keeps names distinct; the app-specific pictures directory needs no
        // storage permission.
        return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", storageDir)
    }

    private fun onCropResult(result: ActivityResult) {
        // A cancelled crop leaves the previous preview and imagePath unchanged.
        if (result.resultCode == RESULT_OK) {
            // The same "image_path" extra is converted to a Uri for Glide and stored as the raw
            // string for createBot.
            val path = result.data!!.getStringExtra("image_path")!!
            val uri = ChatTypeConverters().stringToUri(path)
            Glide.with(this).load(uri).into(viewBinding.robotImage)
            imagePath = result.data!!.getStringExtra("image_path")!!
        }
    }

    private fun finishScreen() {
        finish()
    }

    private fun onCreateButtonClick(view: View) {
        // Checks run in order avatar, name, description; the first missing one shows its toast and
        // stops. Whitespace-only text passes, since only isEmpty is tested.
        if (imagePath.isEmpty()) {
            IconToast.show("请选择机器人头像")
            return
        }
        if (viewBinding.confirmText.text.toString().isEmpty()) {
            IconToast.show("请输入机器人名称")
            return
        }
        if (viewBinding.inputText.text.toString().isEmpty()) {
            IconToast.show("请输入机器人描述")
            return
        }
        viewModel.createBot(
            viewBinding.confirmText.text.toString(),
            imagePath,
            viewBinding.inputText.text.toString()
        )
    }

    private fun handleCreateResult(resource: Resource<*>) {
        when (resource) {
            is Resource.Loading -> LoadingDialogManager.show(this, "创建中...")
            is Resource.Success -> {
                LoadingDialogManager.postDismiss()
                val intent = Intent(this, RobotDetailsActivity::class.java)
                intent.putExtra("robot", JsonConverter().toJson(resource.data))
                startActivity(intent)
                finish()
            }

            is Resource.Error -> {
                // The form stays filled, so the user can retry after the error toast.
                LoadingDialogManager.postDismiss()
                IconToast.show(resource.message)
            }
        }
    }

    private class CameraDialogCallback(
        private val activity: CreateRobotActivity,
        private val dialog: ConfirmDialog,
    ) : ConfirmDialog.ConfirmListener {
        /**
         * Requests the permission first and then dismisses the dialog that holds this listener.
         */
        override fun onConfirm() {
            activity.requestCameraPermission()
            dialog.dismiss()
        }
    }

    private class MediaDialogCallback(
        private val activity: CreateRobotActivity,
        private val dialog: ConfirmDialog,
    ) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            activity.requestMediaPermission()
            dialog.dismiss()
        }
    }

    private fun onCameraCaptured(success: Boolean) {
        // A cancelled or failed capture does nothing; the temp file created for it is left in
        // place.
        if (success && photoUri != null) {
            AppLog.debug(TAG, "拍照的图片 $photoUri")

            ImageCropActivity.start(
                this,
                cropLauncher,
                ChatTypeConverters().uriToString(photoUri!!),
                1
            )
        }
    }

    private fun onGalleryImagePicked(uri: Uri?) {
        AppLog.debug(TAG, "选择的图片 $uri")
        uri ?: return
        ImageCropActivity.start(this, cropLauncher, ChatTypeConverters().uriToString(uri), 1)
    }

    private fun createImageUri(): Uri? {
        return try {
            val imageFile = createImageFile()
            // The authority must match a FileProvider declared for this package; otherwise the
            // exception is caught below and null is returned.
            FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                imageFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * These values are compared with the option number that ImageSourceDialog passes to
         * onOptionSelected.
         */
        private const val OPTION_CAMERA = 0
        private const val OPTION_GALLERY = 1
        private const val TAG = "AvatarActivity"
    }
}
