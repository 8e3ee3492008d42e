package com.dormedex.app.network

import java.io.Serializable

/**
 * 网络请求状态封装类。
 */
sealed class Resource<out T> : Serializable {
    /**
     * 请求成功并返回数据。
     * @property data 成功返回的数据。
     */
    class Success<T>(val data: T) : Resource<T>()

    /**
     * 请求失败。
     * @property message 错误消息。
     * @property code 错误码。
     * @property data 可选的错误数据。
     */
    class Error<T>(val message: String, val code: Int = -1, val data: T? = null) : Resource<T>()

    /**
     * 请求加载中。
     */
    class Loading<T> : Resource<T>()
}
