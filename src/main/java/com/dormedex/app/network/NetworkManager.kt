/*
 * Holds the Retrofit ApiService used by the app and wraps calls so that network failures become
 * Resource values instead of exceptions. apiService is built lazily from currentBaseUrl, and
 * switchBaseUrl clears it so the next access rebuilds it. safeApiCall maps server codes through
 * ErrorCodeConstants.
 */
package com.dormedex.app.network

import app.common.AppLog
import app.common.PrefsStore
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 网络管理器
 */
object NetworkManager {
    
    private var _apiService: ApiService? = null
    /**
     * Read once, when the object is first initialised; later changes to the stored "base_url_api"
     * preference have no effect until switchBaseUrl is called.
     */
    private var currentBaseUrl: String = PrefsStore.getInstance().getString("base_url_api", "https://api.example/")
    
    /**
     * 获取ApiService
     */
    val apiService: ApiService
        get() {
        // The cached instance is reused until switchBaseUrl sets it to null, and then it is
        // rebuilt here on the next access.
        if (_apiService == null) {
            val retrofit = NetworkConfig.createRetrofit(currentBaseUrl)
            _apiService = retrofit.create(ApiService::class.java)
        }
        return _apiService!!
    }

    val apiService2: ApiService
        get() {
        // Not cached: every access creates a new Retrofit and OkHttpClient for a fixed URL and
        // ignores currentBaseUrl.
        val retrofit = NetworkConfig.createRetrofit2("https://api.example/")
        return retrofit.create(ApiService::class.java)
    }
    
    /**
     * 安全的API调用包装器
     */
    suspend fun <T> safeApiCall(call: suspend () -> ApiResponse<T>): Resource<T> {
        return try {
            val response = call()
            if (response.isSuccess()) {
                val data = response.data
                if (data != null) {
                    Resource.Success(data)
                } else {
                    // A success code with a null body still counts as an error, with the response
                    // code attached.
                    Resource.Error("Data is null", response.code)
                }
            } else {
                val content = response.errorMessage
                AppLog.debug("NetworkManager", "safeApiCall: $content")
                // The user sees the mapped text for the code, and the server's errorMessage is
                // only logged.
                Resource.Error(ErrorCodeConstants.getErrorMessage(response.code), response.code)
            }
        } catch (e: Exception) {
            // CancellationException is rethrown so that coroutine cancellation still propagates
            // instead of becoming an error Resource.
            when (e) {
                is CancellationException -> throw e
                is IOException -> {
                    // The case is chosen by matching text in the exception message; if a message
                    // matches neither phrase, it falls through to the generic network error.
                    if (e.message?.contains("Failed to connect to") == true) {
                        Resource.Error("网络连接失败， 请检查网络")
                    } else if (e.message?.contains("timeout") == true) {
                        Resource.Error("上传失败，请更换其他文件试试")
                    } else {
                        Resource.Error("Network error: ${e.message}")
                    }
                }
                is HttpException -> Resource.Error("HTTP ${e.code()}: ${e.message()}", e.code())
                else -> {
                    AppLog.debug("NetworkManager", "safeApiCall: ${e.message}")
                    Resource.Error("Unknown error: ${e.message}")
                }
            }
        }
    }
    
    /**
     * 切换基础URL
     */
    fun switchBaseUrl(newBaseUrl: String) {
        if (currentBaseUrl != newBaseUrl) {
            currentBaseUrl = newBaseUrl
            // Clearing the cache makes the next apiService access build a client for the new URL;
            // an unchanged URL keeps the existing instance.
            _apiService = null // 强制重新创建
        }
    }
}
