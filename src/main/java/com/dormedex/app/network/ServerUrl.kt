package com.dormedex.app.network

/**
 * Start and test setting: when the Java system property `dormedex.server` is set (for example
 * "http://127.0.0.1:8700/"), it replaces the scheme, host and port of every server URL the app
 * builds a connection from (API, AI and WebSocket); the path of the URL is kept. Unset, URLs are
 * used as they are.
 */
object ServerUrl {
    const val PROPERTY = "dormedex.server"

    @JvmStatic
    fun resolve(url: String): String {
        val server = System.getProperty(PROPERTY)
        if (server.isNullOrEmpty()) return url
        val hostStart = url.indexOf("://")
        if (hostStart < 0) return url
        val pathStart = url.indexOf('/', hostStart + 3)
        return server.trimEnd('/') + if (pathStart < 0) "/" else url.substring(pathStart)
    }
}
