/*
 * Shows one or more image URLs from intent extras in a full-screen pager and offers close, share,
 * AI edit and save actions for the page on screen. The companion launchers write the extras that
 * readIntentExtras reads back during initViews. The page-change callback keeps currentIndex in
 * step with the visible page, so every action works on that page's URL and cached bitmap. Sharing
 * asks MainViewModel to send the image, and the URL its LiveData returns becomes uploadedImageUrl,
 * which copy-link and the QR code need. Saving shows a rationale dialog when permission is
 * missing, then requests media permission, then downloads the URL or writes a local JPEG.
 */
package com.dormedex.app.features.imageviewer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.dialog.ShareImageDialog
import com.dormedex.app.dialog.ShareImageDialog2
import com.dormedex.app.entity.WebBean
import com.dormedex.app.network.Resource
import app.common.AppLog
import app.common.IconToast
import app.common.ImageSaver
import app.common.PermissionRequester
import app.common.UiStateHolder
import app.ui.binding.ViewPagerBinding
import app.util.setDebouncedClickListener
import gallery.ImageAdapter
import kotlinx.coroutines.launch
import app.ui.loading.LoadingDialogManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.ColorRes
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.StyleIds
import app.viewmodel2.MainViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageViewerActivity : BaseActivity<ViewPagerBinding>() {

    /**
     * Both launchers write the same five extra keys, which must match the keys read in
     * readIntentExtras.
     */
    companion object {
        /** 从单张图片打开 */
        fun launchSingle(
            context: Context,
            imageUrl: String,
            prompt: String = "",
            conversationId: String = "",
            msgId: String = ""
        ) {
            // A single URL is wrapped in a one-element list with index 0, so the pager shows
            // exactly one page.
            val intent = Intent(context, ImageViewerActivity::class.java).apply {
                putStringArrayListExtra("image_urls", arrayListOf(imageUrl))
                putExtra("current_index", 0)
                putExtra("prompt", prompt)
                putExtra("conversationId", conversationId)
                putExtra("msgId", msgId)
            }
            context.startActivity(intent)
        }

        /** 从图片列表打开（可滑动查看多张） */
        fun launchList(
            context: Context,
            imageUrls: List<String>,
            currentIndex: Int = 0,
            prompt: String = "",
            conversationId: String = "",
            msgId: String = ""
        ) {
            // The list is copied into an ArrayList because putStringArrayListExtra takes that
            // type; currentIndex is passed as given, without a range check here.
            val intent = Intent(context, ImageViewerActivity::class.java).apply {
                putStringArrayListExtra("image_urls", ArrayList(imageUrls))
                putExtra("current_index", currentIndex)
                putExtra("prompt", prompt)
                putExtra("conversationId", conversationId)
                putExtra("msgId", msgId)
            }
            context.startActivity(intent)
        }
    }

    override fun createViewBinding(): ViewPagerBinding =
        ViewPagerBinding.inflate(layoutInflater)

    /**
     * Created lazily by Koin on first access; observeViewModel and shareImage both use this same
     * instance.
     */
    private val mainViewModel by viewModel<MainViewModel>()

    /**
     * These five fields start at these defaults and are overwritten from the intent; the pager
     * callback later keeps currentIndex updated.
     */
    private var imageUrls: List<String> = emptyList()
    private var currentIndex: Int = 0
    private var prompt: String = ""
    private var conversationId: String = ""
    private var msgId: String = ""

    private lateinit var imageAdapter: ImageAdapter

    /**
     * Filled by the adapter callback as each page's bitmap becomes available, keyed by page index;
     * a page that has not loaded yet has no entry, so lookups can return null.
     */
    private val bitmapCache = mutableMapOf<Int, Bitmap?>()

    // 上传成功后的图片链接
    private var uploadedImageUrl: String? = null
    /**
     * Assigned in initViews before any click handler can reach saveBitmap, downloadImage or the
     * share dialog.
     */
    private lateinit var permissionManager: PermissionRequester

    override fun initViews() {
        window.statusBarColor = ContextCompat.getColor(this, ColorRes.status_bar)
        // On API 30 and above, the light-status-bar appearance bit is cleared through
        // insetsController; older versions clear the same flag by masking systemUiVisibility, so
        // both paths draw light status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        // Its launchers are registered here during setup, before any user action can start a
        // permission request.
        permissionManager = PermissionRequester(this).apply { registerLaunchers() }
        // The extras must be read first, because setupPager builds the adapter from imageUrls and
        // opens the page at currentIndex.
        readIntentExtras()
        bindClickListeners()
        setupPager()
        observeViewModel()
    }


    private fun observeViewModel() {
        // Loading shows the loading dialog; Success dismisses it and stores result.data as
        // uploadedImageUrl; Error dismisses it and toasts the message.
        mainViewModel.deleteResultLiveData.observe(this) { result ->
            when (result) {
                is Resource.Loading -> {
                    LoadingDialogManager.show(this)
                }

                is Resource.Success -> {
                    LoadingDialogManager.postDismiss()
                    uploadedImageUrl = result.data
                }

                is Resource.Error -> {
                    LoadingDialogManager.postDismiss()
                    IconToast.show(result.message)
                }
            }
        }

    }

    @Suppress("UNCHECKED_CAST")
    private fun readIntentExtras() {
        // Missing extras fall back to an empty list, index 0 and empty strings.
        imageUrls = intent.getStringArrayListExtra("image_urls") ?: emptyList()
        currentIndex = intent.getIntExtra("current_index", 0)
        prompt = intent.getStringExtra("prompt") ?: ""
        conversationId = intent.getStringExtra("conversationId") ?: ""
        msgId = intent.getStringExtra("msgId") ?: ""

        AppLog.info(
            "ImageViewerActivity", "imageUrls: $imageUrls, currentIndex: $currentIndex, prompt: $prompt"
        )

        // An empty URL list shows a toast and closes the viewer.
        if (imageUrls.isEmpty()) {
            IconToast.show("图片地址为空")
            finish()
        }
    }

    private fun setupPager() {
        // The adapter reports each decoded bitmap with its page index; a null bitmap is stored as
        // well.
        imageAdapter = ImageAdapter(imageUrls) { index, bitmap ->
            bitmapCache[index] = bitmap
        }
        binding.viewPager.setAdapter(imageAdapter)
        // Passing false jumps straight to the starting page without a scroll animation.
        binding.viewPager.setCurrentItem(currentIndex, false)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Every action reads imageUrls and bitmapCache at this index, so it always refers
                // to the page the user last settled on.
                currentIndex = position
            }
        })
    }

    private fun bindClickListeners() {
        binding.ivClose.setDebouncedClickListener { finish() }
        binding.ivShare.setDebouncedClickListener { shareImage() }
        binding.btnAiEdit.setDebouncedClickListener { openAiEdit() }
        binding.btnSaveImage.setDebouncedClickListener {
            // The URL is captured when the button is clicked, so a later confirm saves this image
            // even if the page has changed in the meantime.
            val imageUrl = imageUrls[currentIndex]
            if (!PermissionRequester.isGranted(this)) {
                // 先说明权限用途，确认后再申请
                val dialog = AgreementDialog(this, StyleIds.dialog)
                dialog.setContentView(LayoutIds.dialog_permission)
                val dialogWindow = dialog.window!!
                // The rationale dialog is stretched to fill the whole window.
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                dialog.show()
                // Back presses and outside taps do not close it.
                dialog.setCancelable(false)
                dialog.setTitleText(getString(StringRes.permission_dialog_title))
                dialog.setContentText(getString(StringRes.permission_dialog_message))
                dialog.setOnConfirmListener(object : AgreementDialog.OnConfirmListener {
                    override fun onConfirm() {
                        downloadImage(imageUrl)
                        dialog.dismiss()
                    }
                })
            } else {
                downloadImage(imageUrl)
            }
        }
    }

    fun saveBitmap(bitmap: Bitmap) {
        // The rationale is refreshed before each request; a grant encodes the in-memory bitmap,
        // and a denial only shows a toast.
        permissionManager.updateRationale()
        permissionManager.requestMediaPermission { granted ->
            if (granted) {
                saveToGallery(bitmap)
            } else {
                IconToast.show(getString(StringRes.permission_storage_denied))
            }
        }
    }


    fun downloadImage(imageUrl: String) {
        permissionManager.updateRationale()
        // This is the same grant/deny flow as saveBitmap, but a grant downloads the URL instead of
        // writing a bitmap.
        permissionManager.requestMediaPermission { granted ->
            if (granted) {
                saveImageFromUrl(imageUrl)
            } else {
                IconToast.show(getString(StringRes.permission_storage_denied))
            }
        }
    }

    /**
     * 复制链接
     */
    fun copyLink(imageUrl: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Setting this clip replaces whatever was on the clipboard before.
        val clip = ClipData.newPlainText("Image Link", imageUrl)
        clipboard.setPrimaryClip(clip)
        IconToast.show("链接已复制到剪贴板")
    }

    private fun saveImageFromUrl(imageUrl: String) {
        // The work runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                // Validation has two steps. The first checks the URL format, and the second checks
                // the fetched image info.
                if (!ImageSaver.isImageUrl(imageUrl)) {
                    Handler(Looper.getMainLooper()).post {
                        IconToast.show("无效的图片链接")
                    }
                    return@launch
                }

                val imageInfo = ImageSaver.fetchImageInfo(imageUrl)
                // A null info result lets the save go ahead; only non-null info whose isValid is
                // false stops it.
                if (imageInfo != null && !imageInfo.isValid) {
                    Handler(Looper.getMainLooper()).post {
                        IconToast.show("链接不是有效的图片")
                    }
                    return@launch
                }

                // The loading dialog appears only after both checks pass, and the save callback
                // dismisses it whether the save succeeds or fails.
                LoadingDialogManager.show(this@ImageViewerActivity, "保存中...")
                ImageSaver.saveImageInBackground(this@ImageViewerActivity, imageUrl) { success, message ->
                    Handler(Looper.getMainLooper()).post {
                        LoadingDialogManager.postDismiss()
                        if (success) {
                            IconToast.show("保存成功！")
                        } else {
                            IconToast.show("保存失败：${message}")
                        }
                    }


                }
            } catch (e: Exception) {
                // An exception thrown by the checks or by starting the save is shown with its
                // message.
                Handler(Looper.getMainLooper()).post {
                    IconToast.show("保存失败：${e.message}")
                }
            }
        }
    }

    /**
     * 保存图片到相册
     */
    private fun saveToGallery(bitmap: Bitmap) {
        try {
            // The name carries a timestamp to the second, so saves made in different seconds get
            // distinct files.
            val fileName = "DormeDex_${
                java.text.SimpleDateFormat(
                    "yyyyMMdd_HHmmss", java.util.Locale.getDefault()
                ).format(java.util.Date())
            }.jpg"

            // Files go into a subfolder of the public Pictures directory, which is created on the
            // first save.
            val storageDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DormeDex")

            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }

            val file = File(storageDir, fileName)
            // use closes the stream even if compress or flush throws.
            FileOutputStream(file).use { outputStream ->
                // 设置图片质量
                val quality = 100
                // Quality 100 is the top JPEG setting; JPEG stores no alpha channel, so any
                // transparency is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.flush()
            }

            // 通知系统媒体库更新
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            }
            sendBroadcast(mediaScanIntent)

            IconToast.show("图片已保存到相册")
        } catch (e: IOException) {
            e.printStackTrace()
            IconToast.show("保存图片失败")
        }
    }



    private fun openAiEdit() {
        val imageUrl = imageUrls[currentIndex]

        // The prompt and the current URL are posted as a WebBean through UiStateHolder.complete,
        // and then the viewer closes.
        UiStateHolder.complete.post(WebBean(prompt, imageUrl))
        finish()
    }

    private fun shareImage() {
        val imageUrl = imageUrls[currentIndex]
        // This may be null if the page's bitmap has not arrived yet, and the dialog receives it
        // unchanged.
        val bitmap = bitmapCache[currentIndex]

        // The send starts before the dialog opens; its result comes back through
        // deleteResultLiveData and sets uploadedImageUrl.
        mainViewModel.sendImageMessage(conversationId, listOf(msgId), imageUrl)

        ShareImageDialog2.newInstance()
            .setImage(imageUrl, bitmap)
            .setCallback(object : ShareImageDialog2.ShareCallback {
                override fun onGenerateShare() {
                    showEditDialogWithBitmap()
                }

                override fun onCopyLink(imageUrl: String) {
                    // This copies uploadedImageUrl, not the URL the dialog supplies, so nothing is
                    // copied and no toast appears until the send has succeeded.
                    uploadedImageUrl?.let { copyLink(it) }
                }

                override fun onSaveImage(imageBitmap: Bitmap) {
                    // This follows the same rationale-then-request flow as the save button, but it
                    // saves the bitmap handed over by the dialog.
                    if (!PermissionRequester.isGranted(this@ImageViewerActivity)) {
                        // 先说明权限用途，确认后再申请
                        val dialog = AgreementDialog(this@ImageViewerActivity, StyleIds.dialog)
                        dialog.setContentView(LayoutIds.dialog_permission)
                        val dialogWindow = dialog.window!!
                        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        dialog.show()
                        dialog.setCancelable(false)
                        dialog.setTitleText(getString(StringRes.permission_dialog_title))
                        dialog.setContentText(getString(StringRes.permission_dialog_message))
                        dialog.setOnConfirmListener(object : AgreementDialog.OnConfirmListener {
                            override fun onConfirm() {
                                saveBitmap(imageBitmap)
                                dialog.dismiss()
                            }
                        })
                    } else {
                        saveBitmap(imageBitmap)
                    }
                }
            })
            .show(supportFragmentManager, "ImageViewerShareDialog")
    }

    /**
     * 显示带 Bitmap 的分享对话框
     */
    private fun showEditDialogWithBitmap() {
        val imageUrl = imageUrls[currentIndex]
        val bitmap = bitmapCache[currentIndex]

        // The dialog receives the activity's permissionManager, whose launchers were already
        // registered in initViews.
        val dialog = ShareImageDialog(this, StyleIds.dialog)
        // 传递权限管理器给 ShareImageDialog
        dialog.setPermissionManager(permissionManager)
        dialog.setShareContent(imageUrl, bitmap, prompt)
        dialog.show()
        // The QR code is shown only if the send result has already arrived when this dialog opens.
        uploadedImageUrl?.let { dialog.showQrCode(it) }
    }
}
