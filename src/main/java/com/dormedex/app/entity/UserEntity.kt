/*
 * Holds a name and age, with id defaulting to zero when omitted.
 */
package com.dormedex.app.entity

data class UserEntity(
    val id: Int = 0,
    val name: String,
    val age: Int
)
