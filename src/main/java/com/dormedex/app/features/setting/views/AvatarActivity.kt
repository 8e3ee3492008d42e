/*
 * Lets the user view the current avatar full screen, replace it from the camera or gallery, or
 * save it to the device. The action bar's right button opens an image-source dialog whose option
 * index selects the flow. Each flow may first show an explanation dialog, then asks
 * PermissionRequester for the permission, and on grant starts a result launcher. Camera and
 * gallery results go to ImageCropActivity through cropLauncher, and the cropped path comes back to
 * be shown in photoView. The save flow downloads avatarUrl, the URL read from UserSession in
 * initViews.
 */
package com.dormedex.app.features.setting.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.account.AccountViewModel
import com.dormedex.app.base.BaseActivity
import app.chat.dao.ChatTypeConverters
import app.common.AppLog
import compat.ContextColors
import app.common.IconToast
import app.common.ImageSaver
import app.common.PermissionRequester
import app.common.UserSession
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.dialog.ImageSourceDialog
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.StringRes
import app.resources.StyleIds
import app.ui.binding.PhotoViewBinding3
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

/**
 * Gets its view binding from createViewBinding and relies on BaseActivity calling initViews before
 * any click can reach the permission flows.
 */
class AvatarActivity : BaseActivity<PhotoViewBinding3>() {

    companion object {
        /**
         * This is the only entry point shown; it passes no extras, so the avatar always comes from
         * UserSession.
         */
        fun start(context: Context) {
            val intent = Intent(context, AvatarActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel: AccountViewModel by viewModel()
    /**
     * Set once in initViews from UserSession.avatar and read only by the save flow; a cropped
     * image never changes it.
     */
    private var avatarUrl = ""

    /**
     * Created in initViews; calling any request method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionManager: PermissionRequester
    /**
     * Kept because TakePicture reports only a Boolean, so onPhotoTaken needs this field to know
     * which file the camera wrote.
     */
    private var pendingPhotoUri: Uri? = null  // 用于保存拍照的临时图片 URI

    // 注册图片选择 Launcher（用于从相册选择图片）
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        onImagePicked(uri)
    }

    // 注册拍照 Launcher（用于拍照并保存到 URI）
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
        onPhotoTaken(success)
    }

    // 接收裁剪页面返回的图片路径
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCropResult(result)
    }

    /**
     * The three rationale texts are set on the shared requester before each request, because the
     * gallery flow overwrites them with its own.
     */
    private fun requestCameraPermission() {
        permissionManager.setRationaleTitle("需要相机访问权限")
        permissionManager.setRationaleMessage("为了让您能够上传图片，我们需要访问您设备上的相机进行拍摄。请授予权限以继续。")
        permissionManager.setRationaleExplanation("您已拒绝相机访问权限。没有此权限，您将无法上传图片。您可以在应用设置中手动授予此权限。")
        permissionManager.requestCameraPermission { onCameraPermissionResult(it) }
    }

    /**
     * On grant, a FileProvider URI is made first because TakePicture writes into a URI supplied by
     * the caller.
     */
    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            val photoUri = createImageUri()
            pendingPhotoUri = photoUri
            // A null URI means createImageUri caught an exception, so the camera is not launched.
            if (photoUri == null) {
                IconToast.show("无法创建图片文件")
                return
            }
            cameraLauncher.launch(photoUri)
        } else {
            IconToast.show(getString(StringRes.camera_permission_denied))
        }
    }

    //从外部存储选图
    private fun requestGalleryPermission() {
        permissionManager.setRationaleTitle(getString(StringRes.gallery_permission_title))
        permissionManager.setRationaleMessage("为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。请授予权限以继续。")
        permissionManager.setRationaleExplanation("您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。您可以在应用设置中手动授予此权限。")
        permissionManager.requestStoragePermission { onGalleryPermissionResult(it) }
    }

    private fun onGalleryPermissionResult(granted: Boolean) {
        if (granted) {
            galleryLauncher.launch("image/*")
        } else {
            IconToast.show(getString(StringRes.storage_permission_denied))
        }
    }

    // 创建图片文件并通过 FileProvider 返回其 URI
    private fun createImageUri(): Uri? {
        // The authority must equal the one declared for the FileProvider in the manifest, or
        // getUriForFile throws; every exception is caught and turned into null.
        return try {
            val imageFile = createImageFile()
            FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                imageFile
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    // 创建一个临时的图片文件，稍后用于拍照
    private fun createImageFile(): File {
        // The timestamp only makes the prefix readable; createTempFile also adds random
        // characters, so two calls in the same millisecond still get different files.
        val timeStamp = System.currentTimeMillis()
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * Only RESULT_OK is handled; a cancelled crop leaves photoView as it was. The result must
     * carry an "image_path" extra, which is turned back into a Uri for Glide.
     */
    private fun onCropResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val bkPath = result.data!!.getStringExtra("image_path")

            val imageUri = ChatTypeConverters().stringToUri(bkPath!!)

            Glide.with(this).load(imageUri)
                .into(viewBinding.photoView)
        }
    }


    private fun onBackClick(){
        finish()
    }

    private fun onChangeAvatarClick(){
        showImageSourceDialog()
    }

    /**
     * Runs the checks in a lifecycle-bound coroutine, so it is cancelled when the activity is
     * destroyed.
     */
    private fun saveAvatar(avatarUrl: String) {
        lifecycleScope.launch {
            try {
                if (!ImageSaver.isImageUrl(avatarUrl)) {
                    IconToast.show("无效的图片链接")
                    return@launch
                }

                val imageInfo = ImageSaver.fetchImageInfo(avatarUrl)
                // A null imageInfo is not treated as a failure; only a non-null result marked
                // invalid stops the save.
                if (imageInfo != null && !imageInfo.isValid) {
                    IconToast.show("链接不是有效的图片")
                    return@launch
                }

                // The outcome is reported through the callback, not a return value; exceptions
                // thrown before this point are caught below and shown as a toast.
                ImageSaver.saveImageInBackground(this@AvatarActivity, avatarUrl) { success, message ->
                    showSaveResult(success, message)
                }
            } catch (e: Exception) {
                IconToast.show("保存失败：${e.message}")
            }
        }
    }

    private fun showSaveResult(success: Boolean, message: String?) {
        if (success) {
            IconToast.show("保存成功！")
        } else {
            IconToast.show("保存失败：$message")
        }
    }

    // 处理拍照后的结果
    private fun onPhotoTaken(success: Boolean) {
        // A false result means the user cancelled or the capture failed, and nothing happens.
        if (success) {
            pendingPhotoUri?.let { uri ->
                AppLog.debug("AvatarActivity", "拍照的图片 $uri")
                // The last argument is passed to ImageCropActivity as 0, the same as in
                // onImagePicked, so both sources crop the same way.
                ImageCropActivity.start(this, cropLauncher, ChatTypeConverters().uriToString(uri), 0)
            }
        }
    }

    // 处理从相册选择的图片
    private fun onImagePicked(uri: Uri?) {
        AppLog.debug("AvatarActivity", "选择的图片 $uri")
        uri?.let {
            ImageCropActivity.start(this, cropLauncher, ChatTypeConverters().uriToString(it), 0)
        }
    }

    /**
     * Options map as 0 to camera, 1 to gallery and any other value to saving the current avatar.
     */
    private fun showImageSourceDialog() {
        val dialog = ImageSourceDialog.newInstance()

        dialog.setSelectionListener(object : ImageSourceDialog.ImageSourceOptionListener {
            override fun onOptionSelected(option: Int) {
                when (option) {
                    0 -> {  // 拍照
                        // If the permission is missing, an explanation dialog comes first and the
                        // system request starts only when it is confirmed; closing it any other
                        // way requests nothing. If the permission is already held, the request
                        // runs directly.
                        if (!PermissionRequester.hasCameraPermission(applicationContext)) {
                        val dialog = AgreementDialog(this@AvatarActivity, StyleIds.dialog_style)
                        dialog.show()
                        dialog.setTitle(getString(StringRes.camera_permission_dialog_title))
                        dialog.setMessage(getString(StringRes.camera_permission_dialog_message))
                        dialog.setYesText(getString(StringRes.dialog_confirm))
                        dialog.setYesBackground(DrawableRes.dialog_confirm_background)
                        dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                            override fun onConfirm() {
                                requestCameraPermission()
                                dialog.dismiss()
                            }
                        })
                    } else {
                            requestCameraPermission()
                        }
                    }
                    1 -> {  // 从相册选择
                        if (!PermissionRequester.hasGalleryPermission(applicationContext)) {
                        val dialog = AgreementDialog(this@AvatarActivity, StyleIds.dialog_style)
                        dialog.show()
                        dialog.setTitle(getString(StringRes.gallery_permission_dialog_title))
                        dialog.setMessage(getString(StringRes.gallery_permission_dialog_message))
                        dialog.setYesText(getString(StringRes.dialog_confirm))
                        dialog.setYesBackground(DrawableRes.dialog_confirm_background)
                        dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                            override fun onConfirm() {
                                requestGalleryPermission()
                                dialog.dismiss()
                            }
                        })
                    } else {
                            requestGalleryPermission()
                        }
                    }
                    else -> {  // 保存头像
                        // This branch catches every option index other than 0 and 1, so any new
                        // dialog option falls into saving unless the when gets a new case.
                        if (!PermissionRequester.hasStoragePermission(applicationContext)) {
                        val dialog = AgreementDialog(this@AvatarActivity, StyleIds.dialog_style)
                        dialog.show()
                        dialog.setTitle(getString(StringRes.storage_permission_dialog_title))
                        dialog.setMessage(getString(StringRes.storage_permission_dialog_message))
                        dialog.setYesText(getString(StringRes.dialog_confirm))
                        dialog.setYesBackground(DrawableRes.dialog_confirm_background)
                        dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                            override fun onConfirm() {
                                requestStoragePermission()
                                dialog.dismiss()
                            }
                        })
                    } else {
                            requestStoragePermission()
                        }
                    }
                }
            }
        })

        dialog.show(supportFragmentManager, "ImageSelectionDialog")
    }


    /**
     * Unlike the camera and gallery paths, this one uses the requester's default rationale and its
     * media-permission request, not requestStoragePermission.
     */
    fun requestStoragePermission() {

        permissionManager.setRationale()
        permissionManager.requestMediaPermission { onStoragePermissionResult(it) }

    }

    /**
     * On grant, the save uses the URL captured in initViews, not the image currently shown in
     * photoView.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            saveAvatar(avatarUrl)
        } else {
            IconToast.show(getString(StringRes.storage_permission_denied))
        }
    }

    override fun createViewBinding(): PhotoViewBinding3 {
        return PhotoViewBinding3.inflate(layoutInflater)
    }

    override fun initViews() {
        window.statusBarColor = ContextColors.getColor(this, ColorRes.status_bar_color)
        // On API 30 and above the insets controller clears the light-status-bar appearance; older
        // versions clear the same flag bit in systemUiVisibility, giving light icons on the dark
        // bar in both cases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else {
            // Android 11 以下清除浅色状态栏标志
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        // Activity result launchers can only be registered before the activity reaches STARTED, so
        // this setup has to stay in the creation path.
        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()

        viewBinding.actionBar.setOnBackClickListener{ onBackClick() }
        viewBinding.actionBar.setOnRightClickListener{ onChangeAvatarClick() }
        // photoView is filled by UserSession.loadAvatar, while avatarUrl keeps the raw value for
        // the save flow.
        avatarUrl = UserSession.avatar
        UserSession.loadAvatar(this, viewBinding.photoView)
    }
}
