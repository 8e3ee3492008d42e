/*
 * Mutable Moshi-parsed node where only type and title are required; finish defaults to 0 and the
 * three strings to empty.
 */
package com.dormedex.app.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Node(
    var type: Int,
    var title: String,

    var finish: Int = 0,
    var keywords: String = "",
    var retrieved: String = "",
    var reading: String = "")
