/*
 * Runs the permission-then-action flows for the chat screen's media features on behalf of the host
 * activity. Each public request method sets rationale text on the activity's permission manager,
 * asks for one permission and routes the boolean result to a private callback. Granted camera or
 * storage results launch one of the activity's launchers, chosen by the option constant. A granted
 * media result starts an image download that checks the URL, shows a loading dialog, hands saving
 * to ImageSaver and reports the outcome in a toast on the main thread. Each denial ends with a
 * toast.
 */
package app.chat2

import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.common.IconToast
import app.common.ImageSaver
import app.resources.StringRes
import app.ui.loading.LoadingDialogManager
import com.dormedex.app.MainActivity
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class MediaPermissionController(private val activity: MainActivity) {

    /**
     * 请求麦克风权限
     */
    fun requestMicrophonePermission() {
        activity.permissionManager.setRationaleTitle("需要麦克风访问权限")
        activity.permissionManager.setRationaleMessage("为了让您能够使用语音功能，我们需要访问您设备上的麦克风。请授予权限以继续。")
        activity.permissionManager.setRationaleExplanation("您已拒绝麦克风访问权限。没有此权限，您将无法使用语音功能。您可以在应用设置中手动授予此权限。")
        activity.permissionManager.requestAudioPermission { isGranted ->
            onMicPermissionResult(isGranted)
        }
    }

    /**
     * 麦克风权限结果回调
     */
    private fun onMicPermissionResult(isGranted: Boolean) {
        // Runs on both grant and denial, so this call on the pending flag happens even when the
        // user refuses; only a refusal adds the toast.
        activity.deepseek.voicePermissionPending.n(false)
        if (!isGranted) {
            IconToast.show(activity.getString(StringRes.micPermissionDenied))
        }
    }

    /**
     * 请求相机权限
     */
    fun requestCameraPermission(option: Int) {
        activity.permissionManager.setRationaleTitle("需要相机访问权限")
        activity.permissionManager.setRationaleMessage("为了让您能够上传图片，我们需要访问您设备上的相机进行拍摄。请授予权限以继续。")
        activity.permissionManager.setRationaleExplanation("您已拒绝相机访问权限。没有此权限，您将无法上传图片。您可以在应用设置中手动授予此权限。")
        activity.permissionManager.requestCameraPermission { isGranted ->
            onCameraPermissionResult(option, isGranted)
        }
    }

    /**
     * 相机权限结果回调
     */
    private fun onCameraPermissionResult(option: Int, isGranted: Boolean) {
        if (isGranted) {
            when (option) {
                StringRes.uploadFile -> activity.cameraLauncher.launch("*/*")
                StringRes.uploadImage -> activity.cameraLauncher.launch("image/*")
                StringRes.takePhoto -> {
                    // The Uri is stored on the activity before the launch so the result can later
                    // be read from that same location; a null Uri from createImageUri skips the
                    // launch and shows the file-creation error instead.
                    activity.photoUri = createImageUri()
                    activity.photoUri?.let { activity.galleryLauncher.launch(it) } ?: IconToast.show("无法创建图片文件")
                }
            }
        } else {
            IconToast.show(activity.getString(StringRes.cameraPermissionDenied))
        }
    }

    /**
     * 请求图片或文件权限
     */
    fun requestGalleryPermission(option: Int) {
        activity.permissionManager.setRationaleTitle(activity.getString(StringRes.storagePermissionTitle))
        activity.permissionManager.setRationaleMessage("为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。请授予权限以继续。")
        activity.permissionManager.setRationaleExplanation("您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。您可以在应用设置中手动授予此权限。")
        activity.permissionManager.requestStoragePermission { isGranted ->
            onGalleryPermissionResult(option, isGranted)
        }
    }

    /**
     * 图片或文件权限结果回调
     */
    private fun onGalleryPermissionResult(option: Int, isGranted: Boolean) {
        if (isGranted) {
            // Same dispatch as the camera result, so both permission paths lead to identical
            // actions for a given option.
            when (option) {
                StringRes.uploadFile -> activity.cameraLauncher.launch("*/*")
                StringRes.uploadImage -> activity.cameraLauncher.launch("image/*")
                StringRes.takePhoto -> {
                    activity.photoUri = createImageUri()
                    activity.photoUri?.let { activity.galleryLauncher.launch(it) } ?: IconToast.show("无法创建图片文件")
                }
            }
        } else {
            IconToast.show(activity.getString(StringRes.storagePermissionDenied))
        }
    }

    /**
     * 请求保存图片
     */
    fun requestSaveImage(imageUri: String) {
        // Unlike the other requests, no custom rationale text is set here; updateRationale is
        // called on the permission manager before the media permission request.
        activity.permissionManager.updateRationale()
        activity.permissionManager.requestMediaPermission { isGranted ->
            onDownloadPermissionResult(imageUri, isGranted)
        }
    }

    /**
     * 保存权限结果回调
     */
    private fun onDownloadPermissionResult(imageUri: String, isGranted: Boolean) {
        if (isGranted) {
            // The string is passed on unchanged as a URL; downloadImage does all validation.
            downloadImage(imageUri)
        } else {
            IconToast.show(activity.getString(StringRes.storagePermissionDenied))
        }
    }

    /**
     * 创建图片 Uri
     */
    fun createImageUri(): Uri? {
        return try {
            val file = createImageFile()
            // The authority is the package name plus ".fileprovider" and has to match a
            // FileProvider declared for the app, otherwise getUriForFile throws and the catch
            // returns null.
            FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
        } catch (e: Exception) {
            // Any failure, including an IOException from createImageFile, is logged and turned
            // into null so callers show a toast instead of crashing.
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建图片文件
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // This is the app-specific external pictures folder; if it is null, File.createTempFile
        // falls back to the system temp directory.
        val storageDir =
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a random part between prefix and suffix, so a name looks like
        // JPEG_<millis>_<random>.jpg and two calls in the same millisecond still get distinct
        // files; the empty file is created at once.
        return File.createTempFile(
            "JPEG_${System.currentTimeMillis()}_",
            ".jpg",
            storageDir
        )
    }

    /**
     * 下载并保存图片
     */
    fun downloadImage(imageUrl: String) {
        // lifecycleScope runs on the main dispatcher and is cancelled when the activity is
        // destroyed, so an unfinished check stops with the screen.
        activity.lifecycleScope
            .launch {
                try {
                    if (!ImageSaver.isImageUrl(imageUrl)) {
                        Handler(Looper.getMainLooper())
                            .post {
                                showInvalidUrlToast()
                            }
                        return@launch
                    }

                    val imageInfo = ImageSaver.fetchImageInfo(imageUrl)
                    // Only a non-null info that reports invalid stops the save; a null result from
                    // fetchImageInfo lets the save go ahead.
                    if (imageInfo != null && !imageInfo.isValid) {
                        Handler(Looper.getMainLooper())
                            .post {
                                showNotImageToast()
                            }
                        return@launch
                    }

                    // The dialog is shown only after both checks pass, and showSaveResult
                    // dismisses it once the save callback reports back.
                    LoadingDialogManager.show(activity, "保存中...")
                    // postSaveResult posts the result to the main looper, so the toast and the
                    // dismissal run on the UI thread whichever thread ImageSaver calls back on.
                    ImageSaver.saveImageInBackground(
                        activity,
                        imageUrl
                    ) { success, message ->
                        postSaveResult(success, message)
                    }
                } catch (e: Exception) {
                    Handler(Looper.getMainLooper())
                        .post {
                            showSaveError(e)
                        }
                }
            }
    }

    /**
     * 显示无效 URL Toast
     */
    private fun showInvalidUrlToast() {
        IconToast.show("无效的图片链接")
    }

    /**
     * 显示不是图片 Toast
     */
    private fun showNotImageToast() {
        IconToast.show("链接不是有效的图片")
    }

    /**
     * 发送保存结果
     */
    private fun postSaveResult(success: Boolean, message: String) {
        Handler(Looper.getMainLooper())
            .post {
                showSaveResult(success, message)
            }
    }

    /**
     * 显示保存结果
     */
    private fun showSaveResult(success: Boolean, message: String) {
        // Dismisses the loading dialog before the toast; message is shown only on failure, e.g. a
        // message "timeout" gives 保存失败：timeout.
        LoadingDialogManager.postDismiss()
        if (success) {
            IconToast.show("保存成功！")
        } else {
            IconToast.show("保存失败：$message")
        }
    }

    /**
     * 显示保存错误
     */
    private fun showSaveError(e: Exception) {
        // e.message can be null, in which case the toast text ends with the literal null.
        IconToast.show("保存失败：${e.message}")
    }
}
