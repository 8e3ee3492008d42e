/*
 * Mutable pair of a site title and URL; data-class equality compares both fields.
 */
package com.dormedex.app.entity

data class WebBean(
    var title: String, // 网站标题
    var url: String // 网址url
)
