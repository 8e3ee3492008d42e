/*
 * Pairs a popup option's label text with an Int icon resource id.
 */
package com.dormedex.app.entity

data class PopupOptionItem(val text: String, val iconResId: Int)
