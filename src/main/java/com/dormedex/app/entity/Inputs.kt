package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// model，version必须成对传，否则会出现错误
@JsonClass(generateAdapter = true)
data class Inputs (
    @Json(name = "webSearch")
    val isConnectWeb: String,

    @Json(name = "deepThinking")
    val isDeepThink: String,

    @Json(name = "type")
    val type: String,

    @Json(name = "model")
    val model: String? = null,

    @Json(name = "version")
    val version: String? = null,
)
