/*
 * Wraps the WeChat open SDK in a singleton that sends login and share requests and passes the
 * replies, which arrive later, back to caller callbacks. initialize must run first: it stores the
 * application context, creates and registers wxApi, caches a default thumbnail and prunes old
 * cached images, and the other methods read those fields. Each share path checks install state,
 * scene support and input, then builds a WXMediaMessage with a compressed thumbnail and hands a
 * SendMessageToWX.Req to sendReq. The reply comes in through handleResponse, which dispatches by
 * type to the stored loginCallback or shareCallback and then clears it, so only the latest request
 * of each kind gets a reply.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import app.resources.StringIds
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.content.ContextCompat

/**
 * 微信API管理器
 *
 * 单例对象，封装微信登录、分享等核心功能
 */
object WXApiManager {

    // 使用应用上下文而非Activity上下文
    private lateinit var context: Context
    /**
     * Set in initialize. Because it is lateinit, any method that reads it before initialize has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var wxApi: IWXAPI

    // 回调
    private var loginCallback: WeChatAuthCallback? = null
    /**
     * Every share entry point overwrites this, even on paths that fail early, and
     * handleShareResponse clears it. It therefore always refers to the share started last.
     */
    private var shareCallback: ShareCallback? = null

    /**
     * This object owns this copy of the app icon, and release recycles it. While it is null,
     * webpage shares load the icon again on each call.
     */
    private var defaultIcon: Bitmap? = null  // 保存默认图标

    /**
     * 初始化微信API
     * @param context 上下文，会自动转换为应用上下文
     */
    fun initialize(context: Context) {
        // Stored before the other steps because loadDefaultIcon and clearTempFiles both read
        // context.
        this.context = context.applicationContext
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        loadDefaultIcon()
        clearTempFiles() // 清理可能残留的临时文件
    }

    /**
     * 检查微信是否已安装
     */
    fun isWxInstalled(): Boolean {
        return wxApi.isWXAppInstalled
    }

    /**
     * 检查是否支持朋友圈分享
     */
    fun isTimelineSupported(): Boolean {
        // 支持朋友圈分享的最低微信API版本
        return wxApi.wxAppSupportAPI >= 553779201
    }

    /**
     * Copies the app icon into a new immutable bitmap, keeping the icon's config or using
     * ARGB_8888 when config is null. A failure is logged and leaves defaultIcon null.
     */
    private fun loadDefaultIcon() {
        try {
            defaultIcon = loadAppIconBitmap()?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
        } catch (e: Exception) {
            Log.w("WXApiManager", "加载应用图标失败", e)
        }
    }

    /**
     * 微信登录
     */
    fun loginWithWeChat(callback: WeChatAuthCallback) {
        // The callback is stored before the install check, so it stays set even when no request is
        // sent. handleAuthResponse later consumes it and clears it.
        loginCallback = callback

        if (!wxApi.isWXAppInstalled) {
            callback.onError("微信未安装")
            return
        }

        // The result comes back later through handleResponse as a COMMAND_SENDAUTH response, not
        // as the return value of sendReq.
        val authReq = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_login"
        }

        wxApi.sendReq(authReq)
    }

    /**
     * 分享Bitmap图片给朋友
     * @param bitmap 要分享的Bitmap对象
     * @param callback 分享结果回调
     */
    fun shareBitmapToFriend(bitmap: Bitmap, callback: ShareCallback? = null): Boolean {
        // WXSceneSession targets a chat. The Moments variant below passes WXSceneTimeline, which
        // also triggers the version check in shareBitmapInternal.
        return shareBitmapInternal(bitmap, SendMessageToWX.Req.WXSceneSession, callback)
    }

    /**
     * 分享Bitmap图片到朋友圈
     */
    fun shareBitmapToMoments(bitmap: Bitmap, callback: ShareCallback? = null): Boolean {
        return shareBitmapInternal(bitmap, SendMessageToWX.Req.WXSceneTimeline, callback)
    }

    /**
     * 分享本地图片文件给朋友
     * @param imagePath 本地图片文件路径
     * @param callback 分享结果回调
     */
    fun shareImageFileToFriend(imagePath: String, callback: ShareCallback?): Boolean {
        // shareImageFileInternal reads the file from disk and decodes its own downsampled
        // thumbnail from it.
        return shareImageFileInternal(imagePath, SendMessageToWX.Req.WXSceneSession, callback)
    }

    /**
     * 分享本地图片文件到朋友圈
     */
    fun shareImageFileToMoments(imagePath: String, callback: ShareCallback?): Boolean {
        return shareImageFileInternal(imagePath, SendMessageToWX.Req.WXSceneTimeline, callback)
    }

    /**
     * 分享链接到微信
     * @param url 链接地址
     * @param title 分享标题
     * @param description 分享描述
     * @param thumbBitmap 缩略图，可为null
     * @param scene 分享场景：0=聊天界面, 1=朋友圈, 2=收藏
     * @param callback 分享回调
     * @return 是否发送成功
     */
    fun shareWebpage(
        url: String,
        title: String,
        description: String,
        thumbBitmap: Bitmap?,
        scene: Int,
        callback: ShareCallback?
    ): Boolean {
        // Stored first so that a later handleShareResponse reaches this caller. The early failure
        // branches below report to callback directly and return false, but leave shareCallback
        // set.
        shareCallback = callback

        if (!isWxInstalled()) {
            Log.e("WXApiManager", "微信未安装")
            callback?.onError("微信未安装")
            return false
        }

        // Only the timeline scene is gated on the WeChat API level. Session and favorite scenes
        // skip this check.
        if (scene == SendMessageToWX.Req.WXSceneTimeline && !isTimelineSupported()) {
            Log.e("WXApiManager", "微信版本不支持朋友圈分享")
            callback?.onError("微信版本不支持朋友圈分享")
            return false
        }

        // A blank url or title aborts the share. A blank description is accepted and becomes an
        // empty string in truncateText.
        if (url.isBlank()) {
            Log.e("WXApiManager", "分享链接不能为空")
            callback?.onError("分享链接不能为空")
            return false
        }

        if (title.isBlank()) {
            Log.e("WXApiManager", "分享标题不能为空")
            callback?.onError("分享标题不能为空")
            return false
        }

        return try {
            // The limits count characters through take. For example, a 600-character title keeps
            // its first 512 characters, and a shorter one passes through unchanged.
            val safeUrl = truncateText(url, 10240)
            val safeTitle = truncateText(title, 512)
            val safeDescription = truncateText(description, 1024)

            val webpage = WXWebpageObject().apply {
                webpageUrl = safeUrl
            }

            val msg = WXMediaMessage(webpage).apply {
                this.title = safeTitle
                this.description = safeDescription
                // The thumbnail falls back from the caller's bitmap to the cached defaultIcon,
                // then to a freshly loaded app icon. If all three are null, the message is sent
                // without thumbData.
                val thumb = thumbBitmap ?: defaultIcon ?: loadAppIconBitmap()
                if (thumb != null) {
                    thumb?.let {
                        try {
                            // compressThumbnail scales the image to 150 by 150 and lowers JPEG
                            // quality until the data fits in 32768 bytes. If it throws, the share
                            // still proceeds without a thumbnail.
                            thumbData = compressThumbnail(it, 150)
                            Log.d("WXApiManager", "缩略图设置成功，大小: ${thumbData?.size ?: 0} bytes")
                        } catch (e: Exception) {
                            Log.w("WXApiManager", "压缩缩略图失败", e)
                        }
                    }
                }
            }

            val req = SendMessageToWX.Req().apply {
                // The id is the kind followed by an underscore and the current epoch milliseconds,
                // such as webpage_ plus the clock value.
                transaction = buildTransaction("webpage")
                this.message = msg
                this.scene = scene
            }

            Log.d("WXApiManager", "发送微信分享请求...")
            // True only means the request was handed to WeChat. The user's actual outcome comes
            // later through handleShareResponse.
            val result = wxApi.sendReq(req)
            Log.d("WXApiManager", "微信分享请求结果: $result")
            result

        } catch (e: Exception) {
            // Any exception while building or sending the request is reported to the callback and
            // returns false.
            Log.e("WXApiManager", "分享链接失败", e)
            callback?.onError("分享失败: ${e.message}")
            false
        }
    }

    /**
     * 分享链接到微信好友
     */
    fun shareWebpageToFriend(
        url: String,
        title: String,
        description: String,
        thumbBitmap: Bitmap?,
        callback: ShareCallback?
    ): Boolean {
        return shareWebpage(url, title, description, thumbBitmap, SendMessageToWX.Req.WXSceneSession, callback)
    }

    /**
     * 分享链接到微信朋友圈
     */
    fun shareWebpageToMoments(
        url: String,
        title: String,
        description: String,
        thumbBitmap: Bitmap?,
        callback: ShareCallback?
    ): Boolean {
        return shareWebpage(url, title, description, thumbBitmap, SendMessageToWX.Req.WXSceneTimeline, callback)
    }

    /**
     * 分享网络链接（自动下载缩略图）
     */
    fun shareLinkToFriend(
        url: String,
        title: String,
        description: String,
        thumbUrl: String,
        callback: ShareCallback?
    ) {
        // Returns nothing because the thumbnail may be downloaded in the background. The outcome
        // reaches the caller only through callback.
        shareLinkWithNetworkThumb(url, title, description, thumbUrl, SendMessageToWX.Req.WXSceneSession, callback)
    }

    /**
     * 分享网络链接到朋友圈（自动下载缩略图）
     */
    fun shareLinkToMoments(
        url: String,
        title: String,
        description: String,
        thumbUrl: String,
        callback: ShareCallback?
    ) {
        shareLinkWithNetworkThumb(url, title, description, thumbUrl, SendMessageToWX.Req.WXSceneTimeline, callback)
    }

    /**
     * 分享文字到微信好友
     * @param text 要分享的文字内容
     * @param callback 分享回调
     * @return 是否发送成功
     */
    fun shareTextToFriend(text: String, callback: ShareCallback?): Boolean {
        // Unlike shareWebpage, this path has no try block, so an exception from building or
        // sending the request propagates to the caller.
        shareCallback = callback

        if (!isWxInstalled()) {
            Log.e("WXApiManager", "微信未安装")
            callback?.onError("微信未安装")
            return false
        }

        if (text.isBlank()) {
            Log.e("WXApiManager", "分享文本不能为空")
            callback?.onError("分享文本不能为空")
            return false
        }

        // 限制文字长度
        val safeText = truncateText(text, 10240)

        val textObj = WXTextObject().apply {
            this.text = safeText
        }

        // The text fills both the media object and the description. Here mediaObject is assigned
        // after construction instead of being passed to the constructor as the other paths do.
        val msg = WXMediaMessage().apply {
            mediaObject = textObj//媒体数据
            description = safeText
        }

        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("text")
            this.message = msg
            // The scene is fixed to chat, so no timeline version check is needed.
            scene = SendMessageToWX.Req.WXSceneSession
        }

        return wxApi.sendReq(req)
    }

    /**
     * 分享文本到微信朋友圈
     */
    fun shareTextToMoments(text: String, callback: ShareCallback?): Boolean {
        shareCallback = callback

        if (!isWxInstalled()) {
            Log.e("WXApiManager", "微信未安装")
            callback?.onError("微信未安装")
            return false
        }

        // Checked unconditionally because this method only ever targets WXSceneTimeline.
        if (!isTimelineSupported()) {
            Log.e("WXApiManager", "微信版本不支持朋友圈分享")
            callback?.onError("微信版本不支持朋友圈分享")
            return false
        }

        if (text.isBlank()) {
            Log.e("WXApiManager", "分享文本不能为空")
            callback?.onError("分享文本不能为空")
            return false
        }

        val safeText = truncateText(text, 10240)

        val textObj = WXTextObject().apply {
            this.text = safeText
        }

        val msg = WXMediaMessage().apply {
            mediaObject = textObj
            description = safeText
        }

        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("text")
            this.message = msg
            scene = SendMessageToWX.Req.WXSceneTimeline
        }

        return wxApi.sendReq(req)
    }

    /**
     * 分享链接到微信，缩略图从网络下载
     * @param url 链接地址
     * @param title 分享标题
     * @param description 分享描述
     * @param thumbUrl 缩略图URL（网络图片）
     * @param scene 分享场景
     * @param callback 分享回调
     */
    private fun shareLinkWithNetworkThumb(
        url: String,
        title: String,
        description: String,
        thumbUrl: String,
        scene: Int,
        callback: ShareCallback?
    ) {
        // Set before the coroutine starts. shareWebpage sets it again to the same value once the
        // download finishes.
        shareCallback = callback

        Log.d("WXApiManager", "=== shareLinkWithNetworkThumb 开始 ===")
        Log.d("WXApiManager", "1. 参数检查 - url: $url")
        Log.d("WXApiManager", "2. 参数检查 - title: $title")
        Log.d("WXApiManager", "3. 参数检查 - thumbUrl: $thumbUrl")

        // A non-blank thumbUrl starts a background download and this method returns at once. A
        // blank one shares immediately, so shareWebpage applies its default-icon fallback.
        if (!thumbUrl.isBlank()) {
            Log.d("WXApiManager", "5. 有缩略图URL，准备下载: $thumbUrl")

            try {
                Log.d("WXApiManager", "7. 准备启动协程...")

                // Runs on Dispatchers.IO and belongs to no caller scope. It therefore keeps
                // running and shares even after the calling screen is gone.
                GlobalScope.launch(Dispatchers.IO) {
                    Log.d("WXApiManager", "8. === 协程已启动 (GlobalScope) ===")

                    try {
                        Log.d("WXApiManager", "9. 协程内部开始执行")
                        Log.d("WXApiManager", "10. 当前线程: ${Thread.currentThread().name}")

                        delay(100)
                        Log.d("WXApiManager", "11. 延迟测试完成")

                        Log.d("WXApiManager", "12. 开始调用下载方法")
                        // downloadImage returns null instead of throwing on HTTP, size or decode
                        // failures. A null here still leads to a share that uses the fallback
                        // thumbnail.
                        val thumbBitmap = downloadImage(thumbUrl)

                        Log.d("WXApiManager", "13. 下载方法返回: ${thumbBitmap != null}")
                        Log.d("WXApiManager", "14. 准备切换到主线程")

                        // The share, and any callback it invokes synchronously, run on
                        // Dispatchers.Main.
                        withContext(Dispatchers.Main) {
                            Log.d("WXApiManager", "15. 已切换到主线程: ${Thread.currentThread().name}")
                            shareWebpage(url, title, description, thumbBitmap, scene, callback)
                        }
                    } catch (e: Exception) {
                        // Catches exceptions from the delay, the download or the share block. The
                        // share is then attempted again with a null thumbnail, which falls back to
                        // defaultIcon.
                        Log.e("WXApiManager", "协程内部异常", e)
                        withContext(Dispatchers.Main) {
                            Log.d("WXApiManager", "异常处理：使用默认图标分享")
                            shareWebpage(url, title, description, null, scene, callback)
                        }
                    }
                }

                Log.d("WXApiManager", "16. 协程启动命令已发出")

            } catch (e: Exception) {
                // If launch itself throws, the share runs synchronously on the calling thread
                // without a downloaded thumbnail.
                Log.e("WXApiManager", "启动协程时发生异常", e)
                // 如果协程启动失败，直接分享
                shareWebpage(url, title, description, null, scene, callback)
            }
        } else {
            Log.d("WXApiManager", "17. 没有缩略图，直接分享")
            shareWebpage(url, title, description, null, scene, callback)
        }

        // Logged before any download finishes, because launch does not wait for the coroutine.
        Log.d("WXApiManager", "=== shareLinkWithNetworkThumb 结束 ===")
    }

    /**
     * 内部分享Bitmap方法
     */
    private fun shareBitmapInternal(bitmap: Bitmap, scene: Int, callback: ShareCallback?): Boolean {
        shareCallback = callback

        if (!isWxInstalled()) {
            Log.e("WXApiManager", "微信未安装")
            callback?.onError("微信未安装")
            return false
        }

        if (scene == SendMessageToWX.Req.WXSceneTimeline && !isTimelineSupported()) {
            Log.e("WXApiManager", "微信版本不支持朋友圈分享")
            callback?.onError("微信版本不支持朋友圈分享")
            return false
        }

        // A recycled bitmap cannot be compressed, so it is rejected before any work is done.
        if (bitmap.isRecycled) {
            Log.e("WXApiManager", "Bitmap已被回收")
            callback?.onError("Bitmap已被回收")
            return false
        }

        return try {
            // compressJpeg encodes the full image at quality 90, then 80 and so on down to 20. It
            // stops at the first result of at most 512000 bytes, or after the pass at 20.
            val imgData = compressJpeg(bitmap)
            val imageObj = WXImageObject(imgData)
            val msg = WXMediaMessage(imageObj).apply {
                try {
                    // The thumbnail is built from the same bitmap. If that fails, the failure is
                    // logged and the full image is still shared.
                    thumbData = compressThumbnail(bitmap, 150)
                } catch (e: Exception) {
                    Log.w("WXApiManager", "压缩缩略图失败", e)
                }
                title = ""
                description = ""
            }

            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("image")
                this.message = msg
                this.scene = scene
            }

            wxApi.sendReq(req)
        } catch (e: Exception) {
            Log.e("WXApiManager", "分享Bitmap失败", e)
            callback?.onError("分享Bitmap失败: ${e.message}")
            false
        }
    }

    /**
     * 内部分享图片文件方法
     */
    private fun shareImageFileInternal(imagePath: String, scene: Int, callback: ShareCallback?): Boolean {
        shareCallback = callback

        if (!isWxInstalled()) {
            Log.e("WXApiManager", "微信未安装")
            callback?.onError("微信未安装")
            return false
        }

        if (scene == SendMessageToWX.Req.WXSceneTimeline && !isTimelineSupported()) {
            Log.e("WXApiManager", "微信版本不支持朋友圈分享")
            callback?.onError("微信版本不支持朋友圈分享")
            return false
        }

        val imageFile = File(imagePath)
        // Only existence is checked. A non-image file passes this check and simply gets no
        // thumbnail from decodeSampledBitmap.
        if (!imageFile.exists()) {
            Log.e("WXApiManager", "图片文件不存在: $imagePath")
            callback?.onError("图片文件不存在")
            return false
        }

        return try {
            // On Android 11 (API 30) and above, the path is replaced by a FileProvider content URI
            // that the WeChat package is granted to read. Older versions send the plain path.
            val imagePathParam = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getFileUriOrPath(imageFile)
            } else {
                imagePath
            }

            val imageObj = WXImageObject().apply {
                this.imagePath = imagePathParam
            }

            val msg = WXMediaMessage(imageObj).apply {
                // The thumbnail is decoded from the original filesystem path, not the URI, with a
                // power-of-two downsample toward 150 pixels.
                val thumbBitmap = decodeSampledBitmap(imagePath)
                if (thumbBitmap != null) {
                    try {
                        thumbData = compressThumbnail(thumbBitmap, 150)
                    } catch (e: Exception) {
                        Log.w("WXApiManager", "压缩缩略图失败", e)
                    }
                }
                title = ""
                description = ""
            }

            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("image")
                this.message = msg
                this.scene = scene
            }

            wxApi.sendReq(req)
        } catch (e: Exception) {
            Log.e("WXApiManager", "分享图片失败", e)
            callback?.onError("分享图片失败: ${e.message}")
            false
        }
    }

    /**
     * 处理微信回调响应
     */
    fun handleResponse(resp: BaseResp) {
        // Responses of any other type are ignored. The cast assumes every COMMAND_SENDAUTH
        // response is a SendAuth.Resp.
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                handleAuthResponse(resp as SendAuth.Resp)
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                handleShareResponse(resp)
            }
        }
    }

    /**
     * 处理登录响应
     */
    private fun handleAuthResponse(resp: SendAuth.Resp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // A success response with a null code reaches the callback as an empty string.
                loginCallback?.onCodeReceived(resp.code ?: "")
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                loginCallback?.onCancel()
            }
            else -> {
                loginCallback?.onError("登录失败: ${resp.errStr}")
            }
        }
        // Cleared after any outcome, so each login reply is delivered once and a later stray reply
        // finds no callback.
        loginCallback = null
    }

    /**
     * 处理分享响应
     */
    private fun handleShareResponse(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                shareCallback?.onSuccess()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                shareCallback?.onCancel()
            }
            else -> {
                shareCallback?.onError("分享失败: ${resp.errStr}")
            }
        }
        // Cleared after any outcome, so only one reply is delivered per share. A reply that
        // arrives after another share has started goes to that newer callback.
        shareCallback = null
    }

    /**
     * 释放资源
     */
    fun release() {
        // 回收默认图标Bitmap
        defaultIcon?.let { bitmap ->
            if (!bitmap.isRecycled) {
                // Recycling is safe for the icon drawable because defaultIcon is a separate copy
                // made in loadDefaultIcon.
                bitmap.recycle()
            }
        }

        // Until initialize runs again, webpage shares reload the app icon on each call because
        // defaultIcon stays null.
        defaultIcon = null
        loginCallback = null
        shareCallback = null
        // 清理可能残留的临时文件
        clearTempFiles()
    }

    // ==================== 工具方法 ====================

    /**
     * 截断文本到指定长度
     */
    private fun truncateText(text: String?, maxLength: Int): String {
        // Null or blank input yields an empty string, so a whitespace-only description is sent
        // empty. Otherwise the first maxLength characters are kept.
        return if (text.isNullOrBlank()) "" else text.take(maxLength)
    }

    /**
     * 构建事务ID
     */
    private fun buildTransaction(type: String): String {
        return "${type}_${System.currentTimeMillis()}"
    }

    /**
     * 计算合适的采样率
     */
    private fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        // Doubles the factor while both halved sides still reach the target, so the result is a
        // power of two. Example: 2000 by 1000 with target 150 halves to 1000 by 500, then moves 1
        // to 2 to 4; at 4 the half-height 500/4 is 125, below 150, so 4 is returned and the decode
        // gives 500 by 250. A 1000 by 100 image stays at 1 because its half-height of 50 is
        // already under 150.
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 清理超过一天的临时文件
     */
    private fun clearTempFiles() {
        try {
            // Deletes only regular files directly inside cache_images that are older than 24 hours
            // (86400000 ms); failed deletions are ignored. When called from release without a
            // prior initialize, the uninitialized context throws and is caught below.
            val cacheDir = File(context.cacheDir, "cache_images")
            cacheDir.takeIf { it.exists() }?.listFiles()?.forEach { file ->
                if (file.isFile && System.currentTimeMillis() - file.lastModified() > 24 * 60 * 60 * 1000) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            Log.w("WXApiManager", "清理临时文件失败", e)
        }
    }

    /**
     * 压缩缩略图到32KB以内
     */
    @Throws(IllegalArgumentException::class)
    private fun compressThumbnail(bitmap: Bitmap, targetSize: Int): ByteArray {
        if (bitmap.isRecycled) {
            throw IllegalArgumentException("Bitmap已被回收")
        }

        // Scales to exactly targetSize by targetSize, ignoring the source aspect ratio.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, true)
        val stream = ByteArrayOutputStream()
        var quality = 85

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        // Quality steps through 85, 75 and so on down to 15, then 5, while the data exceeds 32768
        // bytes. The pass at 5 is the last, and its output is returned even if it is still larger.
        while (stream.toByteArray().size > 32768 && quality > 10) {
            stream.reset()
            quality -= 10
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }

        val result = stream.toByteArray()
        // 释放缩放后的Bitmap
        if (scaledBitmap != bitmap) {
            scaledBitmap.recycle()
        }

        try {
            stream.close()
        } catch (e: IOException) {
            Log.w("WXApiManager", "关闭ByteArrayOutputStream失败", e)
        }

        return result
    }

    /**
     * 压缩JPEG到512KB以内
     */
    private fun compressJpeg(bitmap: Bitmap): ByteArray {
        // Each pass uses a fresh stream. Quality runs 90, 80 and so on down to 20, eight passes at
        // most, and the last result is returned even if it still exceeds 512000 bytes.
        var quality = 90
        var data: ByteArray

        do {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            data = baos.toByteArray()
            quality -= 10
        } while (data.size > 512000 && quality > 10)

        return data
    }

    /**
     * 快速解码图片并创建缩略图
     */
    private fun decodeSampledBitmap(path: String): Bitmap? {
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels. A file that is not an image leaves both sizes at their unset
            // values and fails the check below.
            BitmapFactory.decodeFile(path, options)

            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Log.e("WXApiManager", "无效的图片文件: $path")
                return null
            }

            options.apply {
                inSampleSize = calculateSampleSize(options, 150, 150)
                inJustDecodeBounds = false
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which is
                // acceptable because the result is scaled to a 150-pixel JPEG afterwards.
                inPreferredConfig = Bitmap.Config.RGB_565
            }

            BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            Log.e("WXApiManager", "创建缩略图失败: $path", e)
            null
        }
    }

    /**
     * 下载网络图片并转换为Bitmap
     */
    private suspend fun downloadImage(url: String): Bitmap? = withContext(Dispatchers.IO) {
        Log.d("WXApiManager", "=== downloadImageToBitmap 开始 ===")
        Log.d("WXApiManager", "当前线程: ${Thread.currentThread().name}")
        Log.d("WXApiManager", "URL: $url")

        var connection: HttpURLConnection? = null
        try {
            Log.d("WXApiManager", "2. 创建URL对象...")
            val imageUrl = URL(url)
            Log.d("WXApiManager", "3. URL创建成功: ${imageUrl.host}")

            Log.d("WXApiManager", "4. 打开连接...")
            // A URL whose scheme does not give an HttpURLConnection makes this cast throw. The
            // catch below turns that into null.
            connection = imageUrl.openConnection() as HttpURLConnection
            Log.d("WXApiManager", "5. 连接对象创建成功")

            Log.d("WXApiManager", "6. 设置连接参数...")
            connection.apply {
                // Both timeouts are in milliseconds: 8 seconds to connect and 10 seconds between
                // reads.
                connectTimeout = 8000
                readTimeout = 10000
                doInput = true
                requestMethod = "GET"
                setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36")
                setRequestProperty("Accept", "image/webp,image/apng,image/*,*/*;q=0.8")
                setRequestProperty("Connection", "close")
            }
            Log.d("WXApiManager", "7. 连接参数设置完成")

            Log.d("WXApiManager", "8. 开始建立连接...")
            connection.connect()
            Log.d("WXApiManager", "9. 连接建立成功")

            val responseCode = connection.responseCode
            val contentType = connection.contentType
            // contentLength is -1 when the server sends no length, so that case passes the 10 MB
            // header check. The read loop below enforces the same limit on the bytes actually
            // received.
            val contentLength = connection.contentLength

            Log.d("WXApiManager", "10. HTTP响应码: $responseCode")
            Log.d("WXApiManager", "11. Content-Type: $contentType")
            Log.d("WXApiManager", "12. Content-Length: $contentLength")

            // Only 200 is accepted. Any other status, including a redirect that HttpURLConnection
            // does not follow, such as http to https, returns null.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("WXApiManager", "HTTP请求失败: $responseCode ${connection.responseMessage}")
                return@withContext null
            }

            // 检查文件大小限制
            if (contentLength > 10 * 1024 * 1024) { // 10MB限制
                Log.e("WXApiManager", "图片文件过大: ${contentLength} bytes")
                return@withContext null
            }

            Log.d("WXApiManager", "13. 开始读取图片数据...")
            val inputStream = connection.inputStream
            Log.d("WXApiManager", "14. 获取输入流成功")

            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            var bytesRead: Int
            var totalBytesRead = 0

            Log.d("WXApiManager", "15. 开始读取字节数据...")
            // Reads in 8 KB chunks and returns null as soon as the running total exceeds 10485760
            // bytes.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                totalBytesRead += bytesRead

                // 检查总读取大小
                if (totalBytesRead > 10 * 1024 * 1024) { // 10MB限制
                    Log.e("WXApiManager", "读取数据超过大小限制: $totalBytesRead")
                    return@withContext null
                }

                byteArrayOutputStream.write(buffer, 0, bytesRead)

                // Logs only when the running total lands exactly on a multiple of 102400, which
                // depends on the chunk sizes that read returns.
                if (totalBytesRead % (100 * 1024) == 0) { // 每100KB记录一次
                    Log.d("WXApiManager", "已读取: ${totalBytesRead / 1024}KB")
                }
            }

            val imageData = byteArrayOutputStream.toByteArray()
            Log.d("WXApiManager", "16. 数据读取完成，总大小: ${imageData.size / 1024}KB")

            if (imageData.isEmpty()) {
                Log.e("WXApiManager", "没有读取到任何数据")
                return@withContext null
            }

            Log.d("WXApiManager", "17. 开始解码图片...")
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeByteArray(imageData, 0, imageData.size, options)

            Log.d("WXApiManager", "18. 图片尺寸: ${options.outWidth}x${options.outHeight}")
            Log.d("WXApiManager", "19. 图片格式: ${options.outMimeType}")

            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Log.e("WXApiManager", "无效的图片数据")
                return@withContext null
            }

            // The target here is 512 pixels, larger than the thumbnail. Example: a 4000 by 3000
            // image moves 1 to 2 to 4, because at 4 the half-height 1500/4 is 375, below 512. It
            // decodes at 1000 by 750, and compressThumbnail later shrinks it to 150.
            val sampleSize = calculateSampleSize(options, 512, 512)
            Log.d("WXApiManager", "20. 计算采样率: $sampleSize")

            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.RGB_565
            }

            // Can still return null for data that passed the bounds check. That null goes back to
            // the caller like any other failure.
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size, decodeOptions)

            if (bitmap != null) {
                Log.d("WXApiManager", "21. 图片解码成功: ${bitmap.width}x${bitmap.height}")
                Log.d("WXApiManager", "22. Bitmap配置: ${bitmap.config}")
                Log.d("WXApiManager", "23. Bitmap大小: ${bitmap.byteCount / 1024}KB")
            } else {
                Log.e("WXApiManager", "21. 图片解码失败")
            }

            Log.d("WXApiManager", "=== downloadImageToBitmap 完成 ===")
            return@withContext bitmap

        } catch (e: Exception) {
            // Every exception, including malformed URLs, timeouts and cast failures, ends in null
            // so that the share falls back to another thumbnail.
            Log.e("WXApiManager", "下载异常: $url", e)
            Log.e("WXApiManager", "异常类型: ${e.javaClass.simpleName}")
            Log.e("WXApiManager", "异常消息: ${e.message}")
            e.printStackTrace()
            return@withContext null
        } finally {
            try {
                // Runs on every exit, including the early null returns inside the try block.
                connection?.disconnect()
                Log.d("WXApiManager", "连接已关闭")
            } catch (e: Exception) {
                Log.w("WXApiManager", "关闭连接失败", e)
            }
        }
    }

    /**
     * Drawable转Bitmap
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap is returned without copying, so callers must not recycle
        // it. loadDefaultIcon keeps a copy instead.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // Drawables with no intrinsic size, such as color drawables, are rendered at 150 by 150.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 150
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 150
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 加载应用图标为Bitmap
     */
    private fun loadAppIconBitmap(): Bitmap? {
        return try {
            // Resolves StringIds.appIcon through ContextCompat. Any exception, including a missing
            // resource or an uninitialized context, yields null.
            val drawable = ContextCompat.getDrawable(context, StringIds.appIcon)
            drawable?.let { drawableToBitmap(it) }
        } catch (e: Exception) {
            Log.w("WXApiManager", "获取应用图标失败", e)
            null
        }
    }

    /**
     * Android 11+适配：获取文件URI或路径
     */
    private fun getFileUriOrPath(file: File): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // getUriForFile needs a FileProvider declared with this authority that covers the
                // file's directory. Otherwise it throws, and the absolute path is used instead.
                val authority = "${context.packageName}.fileprovider"
                val uri = FileProvider.getUriForFile(context, authority, file)
                // Grants the WeChat app package read access to this content URI, since it did not
                // create the file.
                context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri.toString()
            } catch (e: Exception) {
                Log.w("WXApiManager", "获取FileProvider路径失败，使用原路径", e)
                file.absolutePath
            }
        } else {
            file.absolutePath
        }
    }

    // ==================== 回调接口 ====================

    interface WeChatAuthCallback {
        /**
         * Receives the authorization code from a successful login, or an empty string when the
         * response carried none.
         */
        fun onCodeReceived(code: String)
        fun onError(error: String)
        fun onCancel()
    }

    /**
     * onSuccess and onCancel come only from handleShareResponse. onError also fires synchronously
     * from the share methods' own checks and caught exceptions.
     */
    interface ShareCallback {
        fun onSuccess()
        fun onError(error: String)
        fun onCancel()
    }
}
