/*
 * Holds a required key string and an optional path of any type, null by default.
 */
package com.dormedex.app.entity

data class ExamineEntity(
    val path: Any? = null,
    val key: String
)
