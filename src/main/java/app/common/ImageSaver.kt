/*
 * Downloads images over HTTP and either stores them in the device's public Pictures storage or
 * returns them as in-memory bitmaps. saveImageInBackground runs a plain-thread path that streams
 * bytes straight into a timestamped JPEG file. The suspend path goes from saveImage to
 * downloadBitmap, optionally through decodeStreamAsync for progress, and then to saveBitmap, which
 * uses MediaStore insertion on Android 10 and later or a direct file write before that.
 * fetchImageInfo and isImageUrl are standalone checks that send at most a HEAD request. Failures
 * are caught and turned into a false result plus a message instead of being thrown.
 */
package app.common

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 图片保存工具类
 * 提供下载图片并保存到相册的功能
 */
object ImageSaver {

    /**
     * 图片信息类，包含URL、大小、MIME类型和验证状态
     */
    data class ImageInfo(
        val url: String,
        val size: Long,
        val mimeType: String?,
        val isValid: Boolean
    )

    /**
     * 在后台下载并保存图片
     * @param url 图片URL
     * @param context 上下文
     * @param onResult 保存结果回调
     */
    fun saveImageInBackground(
        context: Context,
        url: String?,
        onResult: (Boolean, String) -> Unit
    ) {
        /**
         * The callback is invoked on this new thread, not the main thread, so callers that touch
         * UI must switch threads themselves.
         */
        Thread {
            downloadAndSave(url, context, onResult)
        }.start()
    }

    /**
     * 下载并保存图片
     */
    private fun downloadAndSave(url: String?, context: Context, onResult: (Boolean, String) -> Unit) {
        // A null url makes the URL constructor throw, which lands in the catch below and is
        // reported as a failed save.
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connect()
            val input = connection.inputStream

            // Bytes are copied as they are under a .jpg name, with no decoding or re-encoding, so
            // the stored format is whatever the server sent.
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val file = File(picturesDir, "${buildTimestampName()}.jpg")
            input.use {
                val output = FileOutputStream(file)
                try {
                    output.use {
                        val buffer = ByteArray(1024)
                        var bytesRead: Int
                        // read returns -1 at end of stream; each pass writes only the bytesRead
                        // bytes actually filled, since the last chunk is usually shorter than
                        // 1024.
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                        }
                    }
                } catch (e: Exception) {
                    // Removes the partly written file so a failed copy leaves nothing behind, then
                    // rethrows so the outer catch reports the failure through onResult.
                    file.delete()
                    throw e
                }
            }

            // Asks the media scanner to index the new file so galleries can see it; the call
            // returns without waiting for the scan to finish.
            MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
            onResult(true, "图片保存成功")
        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "保存图片失败", e)
            onResult(false, "保存失败：${e.message}")
        }
    }

    /**
     * 仅下载图片为Bitmap（不保存），支持进度回调
     * @param url 图片URL
     * @param onProgress 进度回调 (downloadedBytes, totalBytes)，在主线程执行
     */
    suspend fun downloadBitmap(
        url: String,
        onProgress: ((Long, Long) -> Unit)? = null
    ): Bitmap? = withContext(Dispatchers.IO) {
        // Declared outside try so the finally block can close the stream and disconnect even after
        // an early return or an exception.
        var connection: HttpURLConnection? = null
        var input: InputStream? = null

        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.apply {
                connectTimeout = 10000
                readTimeout = 30000
                requestMethod = "GET"
                setRequestProperty("User-Agent", "Mozilla/5.0 (Android)")
            }

            // Reading responseCode sends the request; any status other than 200, such as 206 or
            // 404, yields null.
            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("ImageSaveUtils", "HTTP错误码: $responseCode")
                return@withContext null
            }

            input = connection.inputStream
            // contentLength is -1 when the server sends no length; progress then can't be shown as
            // a fraction, so the plain decode branch is used.
            val contentLength = connection.contentLength.toLong()

            // 如果提供了进度回调，使用协程异步下载
            if (onProgress != null && contentLength > 0) {
                // This path holds the whole body in memory before decoding, so peak memory is
                // about the file size plus the decoded bitmap.
                decodeStreamAsync(input!!, contentLength, onProgress)
            } else {
                // decodeStream returns null when the bytes aren't a decodable image, and saveImage
                // treats that as a failed download.
                BitmapFactory.decodeStream(input)
            }
        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "下载图片失败: $url", e)
            return@withContext null
        } finally {
            input?.close()
            connection?.disconnect()
        }
    }

    /**
     * 使用协程异步分块读取图片流并报告进度
     * @return bitmap 或 null
     */
    private suspend fun decodeStreamAsync(
        input: InputStream,
        totalBytes: Long,
        onProgress: (Long, Long) -> Unit
    ): Bitmap? = withContext(Dispatchers.IO) {
        // Reading stays on IO, but each chunk hops to the Main dispatcher for onProgress, so the
        // callback may update views while the download is still running.
        try {
            val bufferSize = 8192
            val buffer = ByteArray(bufferSize)
            var totalRead = 0L
            var bytesRead: Int
            val baos = ByteArrayOutputStream()

            while (input.read(buffer).also { bytesRead = it } != -1) {
                baos.write(buffer, 0, bytesRead)
                // Example: for a 20000-byte image, if every read fills the 8192-byte buffer,
                // onProgress sees 8192, 16384 and then 20000, each against a total of 20000.
                totalRead += bytesRead

                // 报告进度（需要在主线程执行UI更新）
                withContext(Dispatchers.Main) {
                    onProgress(totalRead, totalBytes)
                }
            }

            val bytes = baos.toByteArray()
            // Decoding starts only after the full body is collected; any exception while reading
            // or decoding returns null to downloadBitmap.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "下载图片失败", e)
            null
        }
    }

    /**
     * 生成时间戳文件名
     */
    private fun buildTimestampName(): String {
        // Formats local time with the device locale into names of the form IMG_ plus
        // yyyyMMdd_HHmmss, so two calls within the same second produce the same name.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        return "IMG_${dateFormat.format(Date())}"
    }

    /**
     * 获取图片信息（使用HEAD请求）
     */
    suspend fun fetchImageInfo(url: String): ImageInfo? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            // HEAD fetches only headers, and the shorter timeouts keep this probe quicker than a
            // full download.
            connection = URL(url).openConnection() as HttpURLConnection
            connection.apply {
                connectTimeout = 5000
                readTimeout = 10000
                requestMethod = "HEAD"
            }

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return@withContext null
            }

            // size is -1 when the server omits Content-Length; isValid is true only when
            // Content-Type starts with image/, so a null type gives false.
            val contentLength = connection.contentLength.toLong()
            val contentType = connection.contentType
            val isImage = contentType?.startsWith("image/") == true

            ImageInfo(url, contentLength, contentType, isImage)
        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "获取图片信息失败", e)
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * 检查URL是否可能是图片链接
     */
    fun isImageUrl(url: String): Boolean {
        return try {
            val lowerUrl = url.lowercase()
            url.startsWith("http") &&
            (lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") ||
             lowerUrl.endsWith(".png") || lowerUrl.endsWith(".gif") ||
             lowerUrl.endsWith(".webp"))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 通知媒体扫描器
     */
    private fun notifyMediaScanner(context: Context, path: String) {
        // Errors are logged and swallowed, so a failed notification never turns a completed save
        // into a failure.
        try {
            val contentUri = Uri.fromFile(File(path))
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "通知媒体扫描器失败", e)
        }
    }

    /**
     * 下载图片并保存到系统相册
     * @param context 上下文
     * @param url 图片URL
     * @param fileName 文件名（不包含扩展名）
     * @param albumName 相册名称
     * @param onProgress 进度回调 (downloadedBytes, totalBytes)
     * @param onResult 保存结果回调 (success, message)
     */
    suspend fun saveImage(
        context: Context,
        url: String,
        fileName: String? = null,
        albumName: String = "ExampleApp",
        onProgress: ((Long, Long) -> Unit)? = null,
        onResult: (Boolean, String) -> Unit
    ) {
        try {
            // 检查权限
            if (!PermissionRequester.hasStoragePermission(context)) {
                onResult(false, "没有保存图片的权限")
                return
            }

            // Progress is reported only when the response gives a positive content length;
            // otherwise onProgress is never called.
            val bitmap = downloadBitmap(url, onProgress)
            if (bitmap == null) {
                onResult(false, "下载图片失败")
                return
            }

            // saveBitmap switches to IO internally and then returns to this coroutine's context,
            // so onResult runs on the caller's dispatcher; result.second holds a location on
            // success or an error message on failure.
            val result = saveBitmap(context, bitmap, fileName, albumName)
            if (result.first) {
                onResult(true, "图片保存成功：${result.second}")
            } else {
                onResult(false, result.second)
            }

        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "保存图片失败", e)
            onResult(false, "保存失败：${e.message}")
        }
    }

    /**
     * 保存Bitmap到相册
     * @param albumName 相册名称
     */
    private suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        fileName: String?,
        albumName: String
    ): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        try {
            // A caller-supplied fileName is used exactly as given, and both writers append .jpg to
            // it.
            val finalFileName = fileName ?: buildTimestampName()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用MediaStore API
                insertJpegMediaStore(context, bitmap, finalFileName, albumName)
            } else {
                // Android 10以下使用传统方式
                writeJpegToDirectory(context, bitmap, finalFileName, albumName)
            }

        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "保存图片到相册失败", e)
            Pair(false, "保存失败：${e.message}")
        }
    }

    /**
     * 使用MediaStore API插入图片（Android 10+）
     * @param albumName 相册名称
     */
    private fun insertJpegMediaStore(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        albumName: String
    ): Pair<Boolean, String> {
        return try {
            val contentResolver = context.contentResolver
            // RELATIVE_PATH places the image under Pictures/albumName, and IS_PENDING set to 1
            // hides the entry from other apps while its bytes are still being written.
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/$albumName")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (imageUri == null) {
                return Pair(false, "创建图片文件失败")
            }

            // written is true only when the stream opened and compress reported success; a null
            // stream makes the chain null, which is not equal to true.
            val written = contentResolver.openOutputStream(imageUri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            } == true
            if (!written) {
                return Pair(false, "保存失败")
            }

            // Setting IS_PENDING back to 0 publishes the finished image so galleries can show it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(imageUri, contentValues, null, null)
            }

            Pair(true, "图片已保存到相册/$albumName")

        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "MediaStore保存失败", e)
            Pair(false, "保存失败：${e.message}")
        }
    }

    /**
     * 传统方式写入JPEG到公共目录（Android 10以下）
     */
    private fun writeJpegToDirectory(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        albumName: String
    ): Pair<Boolean, String> {
        return try {
            // Before Android 10 the file is written directly under the public Pictures/albumName
            // directory, which relies on the storage permission checked in saveImage.
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val albumDir = File(picturesDir, albumName)
            if (!albumDir.exists()) {
                albumDir.mkdirs()
            }

            val file = File(albumDir, "$fileName.jpg")
            // Re-encodes as JPEG at quality 90 whatever the source format was, so any transparency
            // in the bitmap is lost.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }

            // Unlike the MediaStore path, a directly written file isn't indexed automatically, so
            // the scanner is notified here.
            notifyMediaScanner(context, file.absolutePath)
            Pair(true, "图片已保存到：${file.absolutePath}")

        } catch (e: Exception) {
            Log.e("ImageSaveUtils", "传统方式保存失败", e)
            Pair(false, "保存失败：${e.message}")
        }
    }
}
