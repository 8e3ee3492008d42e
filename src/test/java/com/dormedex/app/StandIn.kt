package com.dormedex.app

import java.io.File
import java.net.ServerSocket
import java.net.URL

/**
 * Starts the stand-in server (stubs/server/StandInServer.java) once per test JVM on a free loopback
 * port and points the app at it through the `dormedex.server` setting.
 */
object StandIn {
    val url: String by lazy { System.getProperty("dormedex.server") ?: start() }

    private fun start(): String {
        val port = ServerSocket(0).use { it.localPort }
        val java = File(System.getProperty("java.home"), "bin/java").path
        val builder = ProcessBuilder(java, "stubs/server/StandInServer.java", port.toString()).redirectErrorStream(true)
        // answers stream slowly enough that a test can stop one while it runs
        builder.environment()["STANDIN_SSE_DELAY_MS"] = "80"
        val process = builder.start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val out = process.inputStream.bufferedReader()
        while (true) {
            val line = out.readLine() ?: error("stand-in server did not start")
            if ("listening" in line) break
        }
        Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
        val url = "http://127.0.0.1:$port/"
        System.setProperty("dormedex.server", url)
        return url
    }

    fun get(path: String): String = URL(url + path).readText()

    /** The SMS code the server made for the last code request of this number. */
    fun smsCode(mobile: String): String = get("_stub/sms?mobile=$mobile").trim()
}
