/*
 * Lets the user keep or share an image card made of a generated picture, a prompt line, an app
 * name and a QR code. Callers may pass content with setShareContent before the views exist; it is
 * held in the pending fields and applied in onCreate after bindViews. Each share or save action
 * captures the on-screen card once into cardBitmap and reuses that bitmap afterwards. Saving first
 * needs setPermissionManager, then goes through the storage permission flow and rounds the corners
 * before writing a PNG.
 */
package com.dormedex.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.common.PermissionRequester
import app.common.QrCodeGenerator
import app.common.WXApiManager
import app.util.AndroidUtils

class ShareImageDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Stored by setShareContent but not read anywhere else in this class.
     */
    private var imageUrl: String = ""
    private var generatedBitmap: Bitmap? = null
    private var cardBitmap: Bitmap? = null
    
    lateinit var scrollView: androidx.core.widget.NestedScrollView
    lateinit var shareCardContainer: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var ivGeneratedImage: ImageView
    lateinit var closeButton: ImageView
    lateinit var tvAppName: TextView
    lateinit var tvUserPrompt: TextView
    lateinit var ivAppQrCode: ImageView
    
    /**
     * Hold content that arrived before onCreate; onCreate applies each one after bindViews and
     * then clears it.
     */
    private var pendingBitmap: Bitmap? = null
    private var pendingPrompt: String? = null
    
    private lateinit var permissionManager: PermissionRequester

    /**
     * The bitmap is rounded before the branch, so both storage paths write the same pixels. Any
     * exception from either path is caught here and shown as a toast rather than thrown to the
     * click handler.
     */
    fun saveImage(bitmap: Bitmap, context: Context) {
        val fileName = "NovaAsk_AI_Image_Share_${System.currentTimeMillis()}.png"
        
        // 先应用圆角
        val roundedCornerBitmap = roundCorners(bitmap, 16f)

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                saveToMediaStore(roundedCornerBitmap, context, fileName)
            } else {
                saveToExternalStorage(roundedCornerBitmap, context, fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            android.widget.Toast.makeText(context, "保存失败: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used below API 29: it writes straight into the public Pictures/NovaAsk folder and then asks
     * the media scanner to index the file so the gallery can show it.
     */
    private fun saveToExternalStorage(bitmap: Bitmap, context: Context, fileName: String) {
        val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
        val rootFolder = java.io.File(picturesDir, "NovaAsk")
        if (!rootFolder.exists()) {
            rootFolder.mkdirs()
        }
        val imageFile = java.io.File(rootFolder, fileName)
        java.io.FileOutputStream(imageFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        android.media.MediaScannerConnection.scanFile(context, arrayOf(imageFile.absolutePath), arrayOf("image/png"), null)

        android.widget.Toast.makeText(context, "已保存到相册/Pictures/NovaAsk/", android.widget.Toast.LENGTH_SHORT).show()
    }

    /**
     * On API 29 and up the file is written through MediaStore, with RELATIVE_PATH choosing the
     * Pictures/NovaAsk folder. saved is true only if an output stream opened and compress reported
     * success; a null stream makes the expression null == true, which is false.
     */
    private fun saveToMediaStore(bitmap: Bitmap, context: Context, fileName: String) {
        val contentValues = android.content.ContentValues().apply {
            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, "${android.os.Environment.DIRECTORY_PICTURES}/NovaAsk")
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            val saved = resolver.openOutputStream(uri)?.use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            } == true
            android.widget.Toast.makeText(context, if (saved) "已保存到相册" else "保存失败", android.widget.Toast.LENGTH_SHORT).show()
        } else {
            android.widget.Toast.makeText(context, "保存失败", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null bitmap leaves the current image as it is. A blank prompt is shown as the default
     * sentence, both here and when the pending prompt is applied in onCreate.
     */
    fun setShareContent(imageUrl: String, bitmap: Bitmap?, prompt: String) {
        this.imageUrl = imageUrl
        this.generatedBitmap = bitmap
        
        // 视图尚未创建时先暂存，待 onCreate 中再应用
        if (::tvUserPrompt.isInitialized) {
            tvUserPrompt.text = if (prompt.isBlank()) "使用NovaAsk AI生成了一张精美的图片" else prompt
        } else {
            pendingPrompt = prompt
        }
        
        if (bitmap != null) {
            if (::ivGeneratedImage.isInitialized) {
                showGeneratedImage(bitmap)
            } else {
                pendingBitmap = bitmap
            }
        }
    }
    
    /**
     * The cast requires ivGeneratedImage to sit directly in a ConstraintLayout. For example, a
     * 1024x768 bitmap sets the ratio "1024:768", so the view keeps the picture's shape. Assigning
     * layoutParams back makes the view lay out again.
     */
    private fun showGeneratedImage(bitmap: Bitmap) {
        ivGeneratedImage.setImageBitmap(bitmap)
        // 设置原图尺寸到 ConstraintLayout，确保保持原图比例
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        
        val layoutParams = ivGeneratedImage.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "$originalWidth:$originalHeight"  // 使用 "width:height" 格式设置宽高比
        ivGeneratedImage.layoutParams = layoutParams
    }

    private fun setupWindow() {
        val window = window
        window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * ivAppQrCode must already be bound, so call this only after onCreate. If the generator
     * returns null, the current QR image is kept. The cached cardBitmap is not refreshed by this
     * call.
     */
    fun showQrCode(shortUrl: String) {
        val qrCodeBitmap = QrCodeGenerator.INSTANCE.generate(shortUrl, 512, 512, -1, -16777216)
        if (qrCodeBitmap != null) {
            ivAppQrCode.setImageBitmap(qrCodeBitmap)
        }
    }

    /**
     * Draws an opaque rounded rectangle, then draws the source with SRC_IN, so only source pixels
     * inside the rectangle survive and the corners stay transparent. radiusDp is converted to
     * pixels: 16 dp at density 3.0 gives a 48 px radius.
     */
    private fun roundCorners(bitmap: Bitmap, radiusDp: Float): Bitmap {
        val radius = radiusDp * context.resources.displayMetrics.density

        val width = bitmap.width
        val height = bitmap.height

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(output)

        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)

        val rect = android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)

        paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        paint.xfermode = null

        return output
    }

    /**
     * Renders the container at its current measured size, so it must already be laid out with a
     * non-zero width and height. Content that scrolls out of view is still drawn, because the
     * whole container is rendered.
     */
    private fun captureShareCard(): Bitmap {
        val bitmap = Bitmap.createBitmap(
            shareCardContainer.width,
            shareCardContainer.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(bitmap)
        shareCardContainer.draw(canvas)
        return bitmap
    }

    fun setPermissionManager(permissionManager: PermissionRequester) {
        this.permissionManager = permissionManager
    }

    /**
     * permissionManager is lateinit, so setPermissionManager must have been called first. If
     * permission is granted, the card is captured if needed, saved, and the dialog is dismissed.
     * If it is denied, only a toast is shown and the dialog stays open.
     */
    private fun requestStoragePermission() {
        permissionManager.updateRationale(
            context.getString(app.resources.StringRes.default_rationale_title),
            context.getString(app.resources.StringRes.default_rationale_message),
            context.getString(app.resources.StringRes.default_rationale_explanation)
        )
        permissionManager.requestMediaPermission { granted ->
            if (granted == true) {
                if (cardBitmap == null) {
                    cardBitmap = captureShareCard()
                }
                saveImage(cardBitmap!!, context)
                dismiss()
            } else {
                app.common.IconToast.show(context.getString(app.resources.StringRes.permissionDenied))
            }
        }
    }
    
    /**
     * The first capture is cached. Later taps, including the save path, reuse it even if the card
     * has changed since then.
     */
    private fun withCardBitmap(action: (Bitmap) -> Unit) {
        if (cardBitmap == null) {
            cardBitmap = captureShareCard()
        }
        cardBitmap?.let { action(it) }
    }

    /**
     * Order matters: the layout must be set and the views bound before the pending content can be
     * applied to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(app.resources.LayoutIds.dialogShareImage)
        setupWindow()
        bindViews()
        pendingBitmap?.let {
            showGeneratedImage(it)
            pendingBitmap = null
        }
        pendingPrompt?.let {
            tvUserPrompt.text = if (it.isBlank()) "使用NovaAsk AI生成了一张精美的图片" else it
            pendingPrompt = null
        }
    }

    /**
     * Every lateinit view field is assigned here. Methods that touch these views need onCreate to
     * have run first.
     */
    private fun bindViews() {
        scrollView = findViewById(app.resources.ViewIds.scrollView)
        shareCardContainer = findViewById(app.resources.ViewIds.shareCardContainer)
        ivGeneratedImage = findViewById(app.resources.ViewIds.ivGeneratedImage)
        closeButton = findViewById(app.resources.ViewIds.closeButton)
        tvAppName = findViewById(app.resources.ViewIds.tvAppName)
        tvUserPrompt = findViewById(app.resources.ViewIds.tvUserPrompt)
        ivAppQrCode = findViewById(app.resources.ViewIds.ivAppQrCode)

        tvAppName.text = "NovaAsk"

        AndroidUtils.setDebouncedClickListener(findViewById<View>(app.resources.ViewIds.dismissButton)) {
            dismiss()
        }
        
        AndroidUtils.setDebouncedClickListener(findViewById<View>(app.resources.ViewIds.shareWechatFriend)) {
            // The dialog is dismissed right after the share call is made, without waiting for the
            // callback's result.
            withCardBitmap { bitmap ->
                WXApiManager.shareBitmapToFriend(bitmap, ShareToastCallbackOne())
                dismiss()
            }
        }
        
        AndroidUtils.setDebouncedClickListener(findViewById<View>(app.resources.ViewIds.shareWechatMoments)) {
            withCardBitmap { bitmap ->
                WXApiManager.shareBitmapToMoments(bitmap, ShareToastCallbackTwo())
                dismiss()
            }
        }
        AndroidUtils.setDebouncedClickListener(findViewById<View>(app.resources.ViewIds.saveImage)) {
            // Without storage permission, an explanation dialog that cannot be cancelled is shown
            // first. Its confirm button starts the request through RetryPermissionListener. If
            // permission is already held, the request is started directly.
            if (!PermissionRequester.Companion.hasStoragePermission(context)) {
                AgreementDialog(context, app.resources.StyleIds.fullScreenDialog).apply {
                    setContentView(app.resources.LayoutIds.dialogAgreement)
                    window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    show()
                    setCancelable(false)
                    setTitle(this@ShareImageDialog.context.getString(app.resources.StringRes.storagePermissionTitle))
                    setMessage(this@ShareImageDialog.context.getString(app.resources.StringRes.storagePermissionMessage))
                    setConfirmListener(RetryPermissionListener(this@ShareImageDialog, this))
                }
            } else {
                requestStoragePermission()
            }
        }
        
    }
    /**
     * Shows a toast for each share outcome of the friend share. ShareToastCallbackTwo does the
     * same for the moments share.
     */
    class ShareToastCallbackOne : WXApiManager.ShareCallback {
        override fun onSuccess() {
            app.common.IconToast.show("分享成功")
        }

        override fun onError(message: String) {
            app.common.IconToast.show("分享失败: ${message}")
        }

        override fun onCancel() {
            app.common.IconToast.show("取消分享")
        }
    }    
    class ShareToastCallbackTwo : WXApiManager.ShareCallback {
        override fun onSuccess() {
            app.common.IconToast.show("分享成功")
        }

        override fun onError(message: String) {
            app.common.IconToast.show("分享失败: ${message}")
        }

        override fun onCancel() {
            app.common.IconToast.show("取消分享")
        }
    }    
    /**
     * Keeps both dialogs so that confirming starts the permission request on the share dialog and
     * then closes the agreement dialog.
     */
    private class RetryPermissionListener(
        private val shareImageDialog: ShareImageDialog,
        private val agreementDialog: AgreementDialog
    ) : AgreementDialog.ConfirmListener {
        override fun onConfirm() {
            shareImageDialog.requestStoragePermission()
            agreementDialog.dismiss()
        }
    }
}
