/*
 * Moshi-parsed file attachment record whose snake_case JSON keys map to camelCase properties
 * through @Json names.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageFile(
    @Json(name = "file_id") val id: String?,
    val type: String?,
    val url: String?,
    val filename: String? = "",
    val size: Long? = 0,
    @Json(name = "mime_type") val mimeType: String? = "",
    @Json(name = "belongs_to") val belongsTo: String? = ""
)
