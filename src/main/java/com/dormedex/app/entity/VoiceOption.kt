package com.dormedex.app.entity

/**
 * 音色选择项
 */
data class VoiceOption(
    val id: Int,
    val name: String,
    var isSelected: Boolean = false
)
