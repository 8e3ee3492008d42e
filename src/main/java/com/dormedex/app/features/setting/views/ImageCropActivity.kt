/*
 * Lets the user crop an image given by path, saves the crop as a JPEG in the app cache, uploads it
 * and hands a result back to the launching screen. initViews reads the extras, loads the bitmap
 * into the drag-zoom view and subscribes to three view-model streams before the buttons are
 * usable. Confirm runs cropAndUpload, then saveCroppedBitmap, then onImageSelected, which starts
 * uploadAttachment when the type is 1 and uploadFile otherwise. A homeStatusLive success returns
 * the uploaded path. A userNameStatusLive success calls loadHomeData. A deleteStatusLive success
 * saves the user info and returns the local URI.
 */
package com.dormedex.app.features.setting.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.common.IconToast
import app.common.UserSession
import app.account.ChatViewModel
import app.resources.ColorRes
import app.ui.binding.ImageDragBinding
import app.ui.loading.LoadingDialogManager
import app.util.setDebouncedClickListener
import app.chat.dao.ChatTypeConverters
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.entity.UserBean
import com.dormedex.app.network.Resource
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import me.jessyan.autosize.utils.ScreenUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 图片裁剪Activity
 * 用于裁剪选择的图片，并返回裁剪结果
 */
class ImageCropActivity : BaseActivity<ImageDragBinding>() {

    companion object {
        /**
         * Launches through the caller's launcher so the result reaches the caller's callback;
         * initViews reads the image_path and type extras, and a type of 1 selects attachment
         * upload.
         */
        fun start(
            context: Context,
            activity: ActivityResultLauncher<Intent>,
            imagePath: String,
            type: Int
        ) {
            val intent = Intent(context, ImageCropActivity::class.java)
            // 传递图片路径
            intent.putExtra("image_path", imagePath)
            intent.putExtra("type", type)
            activity.launch(intent)
        }
    }

    /**
     * Starts as the URI parsed from the extra and is replaced by the saved crop's content URI in
     * onImageSelected; handleUserInfoState returns that value.
     */
    private var imageUri: Uri? = null
    /**
     * Set only after loadBitmap succeeds; while it is null, cropAndUpload does nothing.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * 1 routes the upload to uploadAttachment; any other value goes to uploadFile.
     */
    private var cropType: Int = 0

    private val viewModel: ChatViewModel by viewModel()

    override fun createViewBinding(): ImageDragBinding {
        return ImageDragBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // 设置状态栏颜色，并取消浅色状态栏样式
        window.statusBarColor = ContextCompat.getColor(this, ColorRes.statusBar)
        // On API 30 and above the insets controller clears the light-status-bar appearance; older
        // versions clear the same bit in systemUiVisibility with a bitwise AND against its
        // inverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                0,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        val tabPath = intent.getStringExtra("image_path")
        // If the extra is missing, imageUri is left null.
        imageUri = if (tabPath != null) ChatTypeConverters().stringToUri(tabPath) else null

        // 加载Bitmap
        loadBitmap(imageUri!!)
        // Observers are registered before the confirm button is wired, so no upload state can be
        // emitted before anything is listening.
        observeViewModel()

        viewBinding.btnCancel.setDebouncedClickListener { onCancelClicked(it) }
        viewBinding.btnConfirm.setDebouncedClickListener { onConfirmClicked(it) }
        cropType = intent.getIntExtra("type", 0)
    }

    private fun onCancelClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        cropAndUpload()
    }

    /**
     * Stores the saved crop's URI so that a later deleteStatusLive success can return it, then
     * picks the upload call from cropType.
     */
    private fun onImageSelected(uri: Uri) {
        imageUri = uri
        // 上传图片到服务器
        if (cropType == 1) {
            // 上传文件
            viewModel.uploadAttachment(this, uri)
            return
        }
        viewModel.uploadFile(this, uri)
    }

    private fun observeViewModel() {
        // 上传文件状态监听
        viewModel.homeStatusLive.observe(this) { state ->
            handleUploadState(state)
        }

        viewModel.userNameStatusLive.observe(this) { state ->
            handleAvatarState(state)
        }

        viewModel.deleteStatusLive.observe(this) { state ->
            handleUserInfoState(state)
        }
    }

    /**
     * On success, state.data is the uploaded path, and it is returned under the same image_path
     * key the caller used as input.
     */
    private fun handleUploadState(state: Resource<String>) {
        when (state) {
            is Resource.Loading -> {
                LoadingDialogManager.show(this, "上传中...")
            }

            is Resource.Success -> {
                LoadingDialogManager.postDismiss()
                val data = Intent()
                data.putExtra("image_path", state.data)
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                IconToast.show(state.message)
            }
        }
    }

    /**
     * Success does not dismiss the loading dialog; it only calls loadHomeData, so the dialog stays
     * up until another stream reports.
     */
    private fun handleAvatarState(state: Resource<String>) {
        when (state) {
            is Resource.Loading -> {
                LoadingDialogManager.show(this, "上传中...")
            }

            is Resource.Success -> {
                viewModel.loadHomeData()
            }

            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                IconToast.show(state.message)
            }
        }
    }

    /**
     * On success, a null weixinName is stored as an empty string, and the returned image_path is
     * the local content URI, not a server path.
     */
    private fun handleUserInfoState(state: Resource<UserBean?>) {
        when (state) {
            is Resource.Loading -> {
            }

            is Resource.Success -> {
                LoadingDialogManager.postDismiss()
                UserSession.saveUserInfo(
                    state.data!!.username,
                    state.data.weixinBinding, state.data.avatar, state.data.voice,
                    state.data.weixinName ?: ""
                )
                val data = Intent()
                data.putExtra("image_path", imageUri.toString())
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            is Resource.Error -> {
                LoadingDialogManager.postDismiss()
                IconToast.show(state.message)
            }
        }
    }

    /**
     * 裁剪图片并返回结果
     */
    private fun cropAndUpload() {
        if (sourceBitmap != null) {
            // A null crop from the view shows a failure toast instead of saving.
            val croppedBitmap = viewBinding.imageDragZoom.croppedBitmap
            if (croppedBitmap != null) {
                // 保存裁剪后的图片到本地文件
                saveCroppedBitmap(croppedBitmap) { savedUri ->
                    // 回调获取新的Uri后调用onImageSelected
                    onImageSelected(savedUri)
                }
                return
            }
            IconToast.show("裁剪失败")
        }
    }

    /**
     * 加载Bitmap
     */
    private fun loadBitmap(uri: Uri) {
        // Any exception while decoding or setting up the view shows a toast and closes the screen.
        try {
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            // 保存原始Bitmap引用
            sourceBitmap = bitmap

            // 设置图片到裁剪视图
            viewBinding.imageDragZoom.setImageBitmap(bitmap)

            // 设置裁剪区域大小
            val screenWidth: Float = ScreenUtils.getScreenSize(this)[0] * 0.8f
            viewBinding.imageDragZoom.setCropSize(screenWidth, screenWidth)
            // Caps user zoom at three times.
            viewBinding.imageDragZoom.setMaxScale(3.0f)
        } catch (e: Exception) {
            IconToast.show("加载图片失败")
            finish()
        }
    }

    /**
     * 保存裁剪后的图片到缓存目录
     */
    private fun saveCroppedBitmap(bitmap: Bitmap, callback: (Uri) -> Unit) {
        try {
            // 创建缓存目录
            val cacheDir: File = File(cacheDir, "cropped_images")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            // 创建保存的文件
            val imageFile: File = File(cacheDir, "cropped_avatar_" + System.currentTimeMillis() + ".jpg")

            // 保存Bitmap到文件
            val fileOutputStream: FileOutputStream = FileOutputStream(imageFile)
            // If the write fails, the partial file is deleted and the exception is rethrown to the
            // outer catch, which shows a toast; the callback is never reached.
            try {
                fileOutputStream.use {
                    // JPEG at quality 90; the stream is closed by use after the flush.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
                    fileOutputStream.flush()
                }
            } catch (e: IOException) {
                imageFile.delete()
                throw e
            }

            // 获取保存文件的Uri
            val savedUri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                imageFile
            )
            // 调用回调
            callback(savedUri)
        } catch (e: IOException) {
            IconToast.show("保存图片失败")
        }
    }
}
