/*
 * Mutable, nullable upload fields default to an empty string or zero, so no-argument construction
 * works.
 */
package com.dormedex.app.entity

data class UploadResult(
    var type: String? = "",
    var url: String? = "",
    var filename: String? = "",
    var size: Long? = 0L,
    var mimeType: String? = ""
)
