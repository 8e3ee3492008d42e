/*
 * Holds a user's fields read-only; only mobile and weixinName may be null, and every other field
 * must be given.
 */
package com.dormedex.app.entity

data class UserBean(
    val userId: String,
    val mobile: String?,
    val username: String,
    val status: Int,
    val weixinBinding: Boolean,
    val weixinName: String?,
    val avatar: String,
    val voice: String
)
