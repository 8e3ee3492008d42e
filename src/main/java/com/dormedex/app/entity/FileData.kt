/*
 * Moshi-adaptable file reference sent as type and url; transferMethod is "remote_url" unless
 * another value is given.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileData (
    @Json(name = "type")
    val type: String?,

    @Json(name = "url")
    val url: String?,

    @Json(name = "transfer_method")
    val transferMethod: String = "remote_url"
)
