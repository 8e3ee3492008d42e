/*
 * Pairs a TextView with an integer offset as one immutable value.
 */
package com.dormedex.app.entity

import android.widget.TextView

data class SelectionInfo(
    val textView: TextView,
    val offset: Int
)
