/*
 * Logs each HTTP exchange passing through the OkHttp chain: the request line, the headers with
 * credential values masked, the request body, and then the status, elapsed time, response headers
 * and response body. A body is read only when its declared length is known, positive and below
 * MAX_LOG_SIZE, and isPlaintext decides whether its text or only a binary marker is written.
 * Failures while logging the response body are caught so that the response is still returned,
 * while exceptions from the request side or chain.proceed are logged and rethrown.
 */
package com.dormedex.app.network

import android.util.Log
import app.common.AppLog
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset

/**
 * 安全的 HTTP 日志拦截器，防止 OOM。
 */
class SafeLoggingInterceptor : Interceptor {
    companion object {
        private val UTF8: Charset = Charset.forName("UTF-8")
        private const val TAG = "SafeHttpLog"
        /**
         * Byte limit shared by request and response logging; a body of 1,048,576 bytes or more is
         * never read for logging.
         */
        private const val MAX_LOG_SIZE = 1024 * 1024  // 1MB 限制
    }
    
    /**
     * Buffers the body inside the response's own source and logs a clone, so the caller can still
     * read the whole body afterwards; unknown (-1) and zero lengths return before anything is
     * read.
     */
    private fun logResponseBody(response: Response) {
        val responseBody = response.body
        if (responseBody != null) {
            val contentLength = responseBody.contentLength()
            AppLog.warn(TAG, "← Response contentLength: $contentLength")
            AppLog.warn(TAG, "← Response contentType: ${responseBody.contentType()}")

            // 检查 contentLength
            if (contentLength == 0L) {
                AppLog.warn(TAG, "← Empty body")
                return
            }

            if (contentLength < 0L || contentLength >= MAX_LOG_SIZE) {
                AppLog.warn(TAG, "← Body not logged (unknown or large length)")
                return
            }

            val source = responseBody.source()

            // Pulls the whole body into the source buffer, until end of stream, so its size is
            // known. Only bodies of known length below MAX_LOG_SIZE reach this point.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer

            // 添加调试日志，查看 buffer.size 值
            val bufferSize = buffer.size
            AppLog.warn(TAG, "← Buffer size: $bufferSize")

            if (bufferSize > 0 && bufferSize < MAX_LOG_SIZE) {
                val responseCharset = responseBody.contentType()
                val charset = responseCharset?.charset(UTF8) ?: UTF8
                
                if (isPlaintext(responseBody.contentType())) {
                    // 读取缓冲区副本，不消耗原始数据
                    val body = buffer.clone().readString(charset)
                    // Sizes use integer division, so a 900-byte body is shown as 0KB.
                    AppLog.warn(TAG, "← Body (${bufferSize / 1024}KB):\n$body")
                } else {
                    AppLog.warn(TAG, "← Body (${bufferSize / 1024}KB): [binary content]")
                }
            } else if (bufferSize >= MAX_LOG_SIZE) {
                AppLog.warn(TAG, "← Body too large to log: ${bufferSize / 1024 / 1024}MB")
            }
        }
    }
    
    /**
     * 检查内容类型是否为可读文本。
     */
    private fun isPlaintext(mediaType: MediaType?): Boolean {
        // For example text/html, application/problem+json and application/x-www-form-urlencoded
        // count as text; image/png, application/octet-stream and a missing type do not.
        if (mediaType == null) return false
        
        val type = mediaType.type
        val subtype = mediaType.subtype
        
        return type == "text" || (
            type == "application" && (
                subtype.contains("json") || 
                subtype.contains("xml") ||
                subtype.contains("javascript") ||
                subtype.contains("x-www-form-urlencoded")
            )
        )
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        try {
            // 记录请求
            AppLog.warn(TAG, "→ ${request.method} ${request.url}")
            
            // 安全地记录 headers
            request.headers.forEach { (name, value) ->
                val shown = if (name.equals("Authorization", true) ||
                    name.equals("Proxy-Authorization", true) ||
                    name.equals("Cookie", true) ||
                    name.equals("token", true)) "***" else value
                AppLog.warn(TAG, "→ Header: $name: $shown")
            }
            
            // 安全地记录请求体
            request.body?.let { requestBody ->
                val contentLength = requestBody.contentLength()
                
                // A declared length of 0 or -1 (unknown) matches neither branch, so such request
                // bodies produce no body log line.
                if (contentLength > 0 && contentLength < MAX_LOG_SIZE) {  // 限制大小
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val charset = requestBody.contentType()?.charset(UTF8) ?: UTF8
                    
                    if (isPlaintext(requestBody.contentType())) {
                        AppLog.warn(TAG, "→ Body (${contentLength / 1024}KB):\n${buffer.readString(charset)}")
                    } else {
                        AppLog.warn(TAG, "→ Body (${contentLength / 1024}KB): [binary content]")
                    }
                } else if (contentLength >= MAX_LOG_SIZE) {
                    AppLog.warn(TAG, "→ Body too large to log: ${contentLength / 1024 / 1024}MB")
                }
            }
            
            // 记录响应时间
            val startTime = System.nanoTime()
            val response = chain.proceed(request)
            val endTime = System.nanoTime()

            // 记录响应
            val duration = (endTime - startTime) / 1e6

            AppLog.warn(TAG, "← ${response.code} ${response.message} (${duration.toInt()}ms)")

            // 安全地记录响应头
            response.headers.forEach { (name, value) ->
                AppLog.warn(TAG, "← Header: $name: $value")
            }
            
            // 安全地记录响应体
            try {
                // 请求
                AppLog.warn(TAG, "→ ${request.method} ${request.url}")
                
                logResponseBody(response)
                
            } catch (e: OutOfMemoryError) {
                Log.e(TAG, "记录响应体时内存溢出", e)
            } catch (e: Exception) {
                // 忽略读取响应体失败
                Log.e(TAG, "记录响应体异常", e)
            }
            
            return response
            
        } catch (e: OutOfMemoryError) {
            Log.e(TAG, "请求过程内存溢出", e)
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "请求过程异常", e)
            throw e
        }
    }
}
