/*
 * Builds the Retrofit instances used by NetworkManager. Each one gets a new OkHttpClient with
 * two-minute timeouts and a header interceptor, followed by LoggingInterceptor, plus a Moshi
 * converter that includes ModelAdapterFactory.
 */
package com.dormedex.app.network

import com.dormedex.app.MyApplication
import app.api.LoggingInterceptor
import app.common.AppVersionProvider
import app.common.UserSession
import json.ModelAdapterFactory
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络配置类
 */
object NetworkConfig {
    
    /**
     * All three timeouts are in seconds, because createOkHttpClient passes TimeUnit.SECONDS.
     */
    private const val CONNECT_TIMEOUT = 120L // 2分钟
    private const val READ_TIMEOUT = 120L
    private const val WRITE_TIMEOUT = 120L
    
    // Moshi配置
    private val moshi: Moshi = Moshi.Builder()
        .add(ModelAdapterFactory())
        .build()
    
    /**
     * 创建OkHttpClient
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                // Runs before LoggingInterceptor, because application interceptors run in the
                // order they are added, so the logged request already carries these headers.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    // header() replaces any header with the same name, so a caller's own
                    // Content-Type, Accept or token value is overwritten here.
                    val requestBuilder = originalRequest.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Accept", "application/json")
                        .header("token", UserSession.getAuthToken())
                        .header("deviceType", "android")
                    // The !! throws a NullPointerException inside the call if no version name is
                    // returned, and that request then fails.
                    val version = AppVersionProvider().getVersionName(MyApplication.instance.applicationContext)!!
                    requestBuilder.header("version", version)
                    // The original method and body are copied, so only the headers differ from the
                    // caller's request.
                    val request = requestBuilder.method(originalRequest.method, originalRequest.body).build()
                    return chain.proceed(request)
                }
            })
            .addInterceptor(LoggingInterceptor())
            .build()
    }

    /**
     * Each call builds a separate OkHttpClient, so clients from different calls share no
     * connection pool.
     */
    fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ServerUrl.resolve(baseUrl))
            .client(createOkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    /**
     * This builds exactly the same thing as createRetrofit: same client setup, converter and URL
     * resolution.
     */
    fun createRetrofit2(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ServerUrl.resolve(baseUrl))
            .client(createOkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }
}
