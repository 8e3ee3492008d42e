/*
 * Pairs a token with an expireTime that, being var, can be updated in place.
 */
package com.dormedex.app.entity

data class NlsEntity(
    val token: String,
    var expireTime:Long
)
