/*
 * Immutable value that holds a version string, APK link, key, three domain strings, an integer
 * update type and a list of text lines.
 */
package com.dormedex.app.entity

data class VersionEntity (
    val version: String,
    val apkUrl: String,
    val key: String,
    val serverDomain: String,
    val difyDomain: String,
    val wsDomain: String,
    val updateType: Int,
    val context: List<String>
)
