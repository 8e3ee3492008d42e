package com.dormedex.app.entity

/**
 * @Class:      AlicomCaptchaEntity
 * @Description: 阿里验证信息
 *
 */

data class AlicomCaptchaEntity @JvmOverloads constructor(
    val captcha_id: String? = null,
    val lot_number: String? = null,
    val pass_token: String? = null,
    val gen_time: String? = null,
    val captcha_output: String? = null,
)
