/*
 * Immutable holder of three required strings: content, imgPath and contactInformation, all
 * compared for equality.
 */
package com.dormedex.app.entity

data class FeedBackResult(
    val content: String,
    val imgPath: String,
    val contactInformation: String
)
