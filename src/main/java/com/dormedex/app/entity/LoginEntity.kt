/*
 * Immutable login record; of its four strings only mobile may be null.
 */
package com.dormedex.app.entity

data class LoginEntity(
	val key: String,
	val userId: String,
	val mobile: String?,
	val token: String
)
