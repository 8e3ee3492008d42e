/*
 * Wraps a server reply's code, messages and payload; a reply succeeds only when code is 10000.
 */
package com.dormedex.app.network

import java.io.Serializable

data class ApiResponse<T>(
    val code: Int,
    val message: String?,
    val errorMessage:String?,
    val data: T?
):Serializable {

    fun isSuccess(): Boolean {

        return code == 10000
    }

}
