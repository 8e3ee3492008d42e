/*
 * Routes chat attachment and image-save actions through the host fragment's permission manager.
 * Each public request sets or refreshes the rationale texts, asks for a permission and passes the
 * boolean result to a private callback. A granted camera or storage result opens the fragment's
 * picker for any file or for images only, or creates a FileProvider URI for a new temp JPEG and
 * launches the capture launcher with it. A granted media permission leads to downloadImage, which
 * checks the URL, shows a loading dialog, saves in the background and reports the outcome with
 * toasts on the main thread.
 */
package app.home.chat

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
import com.dormedex.app.features.home.HomeChatFragment
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

/**
 * 图片选择器类
 *
 * 负责处理图片选择相关的功能，包括权限请求、相机启动、图库访问、文件保存等。
 */
class ImagePicker(
    private val activity: HomeChatFragment
) {

    /**
     * 请求录音权限
     *
     * 先设置权限请求的标题、说明消息和拒绝后的解释，再发起请求。
     */
    fun requestAudioPermission() {
        // 设置权限请求的UI文本
        activity.homeActivity.permissionManager.setRationaleTitle("需要麦克风访问权限")
        // The rationale texts live on the shared permission manager and every request method
        // overwrites them, so they are set immediately before requesting so that an earlier
        // request's texts do not remain.
        activity.homeActivity.permissionManager.setRationaleMessage("为了让您能够使用语音功能，我们需要访问您设备上的麦克风。请授予权限以继续。")
        activity.homeActivity.permissionManager.setRationaleExplanation("您已拒绝麦克风访问权限。没有此权限，您将无法使用语音功能。您可以在应用设置中手动授予此权限。")

        // 请求录音权限
        activity.homeActivity.permissionManager.requestAudioPermission { granted ->
            onAudioPermissionResult(granted)
        }
    }

    /**
     * 请求相机权限
     *
     * @param optionId 选项ID
     */
    fun requestCameraPermission(optionId: Int) {
        activity.homeActivity.permissionManager.setRationaleTitle("需要相机访问权限")
        activity.homeActivity.permissionManager.setRationaleMessage("为了让您能够上传图片，我们需要访问您设备上的相机进行拍摄。请授予权限以继续。")
        activity.homeActivity.permissionManager.setRationaleExplanation("您已拒绝相机访问权限。没有此权限，您将无法上传图片。您可以在应用设置中手动授予此权限。")

        // Unlike the audio request, the callback also receives optionId, so the granted branch
        // knows which picker to open.
        activity.homeActivity.permissionManager.requestCameraPermission { granted ->
            onCameraPermissionResult(optionId, granted)
        }
    }

    /**
     * 请求存储权限
     *
     * @param optionId 选项ID
     */
    fun requestStoragePermission(optionId: Int) {
        activity.homeActivity.permissionManager.setRationaleTitle(activity.getString(StringRes.storagePermissionTitle))
        activity.homeActivity.permissionManager.setRationaleMessage("为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。请授予权限以继续。")
        activity.homeActivity.permissionManager.setRationaleExplanation("您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。您可以在应用设置中手动授予此权限。")

        activity.homeActivity.permissionManager.requestStoragePermission { granted ->
            onStoragePermissionResult(optionId, granted)
        }
    }

    /**
     * 保存图片
     *
     * @param imageUri 图片URL
     */
    fun saveImageFromUrl(imageUri: String) {
        // The rationale is refreshed through updateRationale instead of being set here, and the
        // URL is captured in the callback so the download starts only after permission is granted.
        activity.homeActivity.permissionManager.updateRationale()
        activity.homeActivity.permissionManager.requestMediaPermission { granted ->
            onDownloadPermissionResult(imageUri, granted)
        }
    }

    /**
     * 录音权限结果回调
     *
     * @param granted 是否授予权限
     */
    private fun onAudioPermissionResult(granted: Boolean) {
        // The loading flag is cleared for both outcomes, and only a denial shows a toast.
        activity.chatViewModel.loadingState.value = false
        if (!granted) {
            val message = activity.getString(StringRes.audioPermissionDenied)
            IconToast.showMessage(message)
        }
    }

    /**
     * 相机权限结果回调
     *
     * @param optionId 选项ID
     * @param granted 是否授予权限
     */
    private fun onCameraPermissionResult(optionId: Int, granted: Boolean) {
        if (granted) {
            when (optionId) {
                StringRes.optionFile -> activity.getPickImageLauncher().launch("*/*")
                StringRes.optionImage -> activity.getPickImageLauncher().launch("image/*")
                StringRes.optionCamera -> {
                    // createImageUri returns null when the file or URI cannot be made, and the let
                    // below then skips the launch, so no capture starts.
                    activity.setImageUri(createImageUri())
                    activity.getImageUri()?.let { uri ->
                        activity.getPermissionLauncher().launch(uri)
                    }
                }
            }
        } else {
            val message = activity.getString(StringRes.cameraPermissionDenied)
            IconToast.showMessage(message)
        }
    }

    /**
     * 存储权限结果回调
     *
     * @param optionId 选项ID
     * @param granted 是否授予权限
     */
    private fun onStoragePermissionResult(optionId: Int, granted: Boolean) {
        if (granted) {
            // A granted storage result takes exactly the same branches as a granted camera result.
            when (optionId) {
                StringRes.optionFile -> activity.getPickImageLauncher().launch("*/*")
                StringRes.optionImage -> activity.getPickImageLauncher().launch("image/*")
                StringRes.optionCamera -> {
                    activity.setImageUri(createImageUri())
                    activity.getImageUri()?.let { uri ->
                        activity.getPermissionLauncher().launch(uri)
                    }
                }
            }
        } else {
            // 提示用户权限被拒绝
            val message = activity.getString(StringRes.storagePermissionDenied)
            IconToast.showMessage(message)
        }
    }

    /**
     * 下载权限结果回调
     *
     * @param imageUrl 图片URL
     * @param granted 是否授予权限
     */
    private fun onDownloadPermissionResult(imageUrl: String, granted: Boolean) {
        if (granted) {
            // 权限已授予，下载图片
            downloadImage(imageUrl)
        } else {
            // 提示用户没有媒体权限
            val message = activity.getString(StringRes.storagePermissionDenied)
            IconToast.showMessage(message)
        }
    }

    /**
     * 创建图片URI
     *
     * @return 图片URI
     */
    fun createImageUri(): Uri? {
        return try {
            val imageFile = createImageFile()
            // The authority is the package name plus ".fileprovider", for example
            // "com.example.app.fileprovider", and must match a FileProvider declared in the
            // manifest; an IOException from createImageFile or an IllegalArgumentException from
            // getUriForFile ends in the catch and yields null.
            FileProvider.getUriForFile(
                activity.requireContext(),
                "${activity.requireContext().packageName}.fileprovider",
                imageFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建图片文件
     *
     * @return 图片文件
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // getExternalFilesDir can return null when shared storage is unavailable, and
        // File.createTempFile then uses the system temp directory.
        val storageDir: File? = activity.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The name becomes "JPEG_<millis>_<random digits>.jpg", and createTempFile always creates
        // a new empty file, so two calls in the same millisecond still get distinct files.
        return File.createTempFile(
            "JPEG_${System.currentTimeMillis()}_",
            ".jpg",
            storageDir
        )
    }

    /**
     * 下载图片
     *
     * 下载图片并保存到本地。
     *
     * @param imageUrl 图片URL
     */
    fun downloadImage(imageUrl: String) {
        activity.lifecycleScope.launch {
            try {
                // The URL-form check runs first, then the image-info fetch; if either fails, a
                // toast is shown and the coroutine returns before the loading dialog appears, so
                // nothing needs dismissing.
                if (!ImageSaver.isImageUrl(imageUrl)) {
                    Handler(Looper.getMainLooper()).post {
                        IconToast.showMessage("无效的图片链接")
                    }
                    return@launch
                }

                val imageInfo = ImageSaver.fetchImageInfo(imageUrl)
                // A null imageInfo does not stop the save, because null == false is false, so only
                // an explicit isValid of false returns here.
                if (imageInfo?.isValid == false) {
                    Handler(Looper.getMainLooper()).post {
                        IconToast.showMessage("链接不是有效的图片")
                    }
                    return@launch
                }

                // This dialog is dismissed only inside the save callback below.
                LoadingDialogManager.show(activity.requireContext(), "保存中...")

                ImageSaver.saveImageInBackground(
                    activity.requireContext(),
                    imageUrl
                ) { success, message ->
                    Handler(Looper.getMainLooper()).post {
                        LoadingDialogManager.postDismiss()

                        if (success) {
                            IconToast.showMessage("保存成功！")
                        } else {
                            IconToast.showMessage("保存失败：$message")
                        }
                    }
                }
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post {
                    IconToast.showMessage("保存失败：${e.message}")
                }
            }
        }
    }

    companion object {
        val requestCode = HomeChatFragment.MAX_EDIT_LINES
    }
}
