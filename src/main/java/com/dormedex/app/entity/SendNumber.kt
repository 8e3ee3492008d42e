/*
 * Holds six read-only integers, pairing day, month and imgOfMonth each with a matching total.
 */
package com.dormedex.app.entity

data class SendNumber(
    val day: Int,
    val month: Int,
    val imgOfMonth: Int,
    val totalDay: Int,
    val totalMonth: Int,
    val totalImgOfMonth: Int,
)
