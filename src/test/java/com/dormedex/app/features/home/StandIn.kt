package com.dormedex.app.features.home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.common.UserSession
import com.dormedex.app.network.ServerUrl
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import kotlin.random.Random

/**
 * The stand-in server (stubs/server/StandInServer.java) as a subprocess shared by every test of the
 * JVM: started once on a free port, its address kept in the dormedex.server property the app reads.
 * Also logs a fresh user in through it and runs the main looper while waiting on real threads.
 */
object StandIn {
    /**
     * Starts the server unless this JVM already runs one, points the app at it and returns its
     * base URL. The address is kept in a property of its own too, since other tests set and clear
     * dormedex.server for their own servers.
     */
    @Synchronized
    fun start(): String {
        val base = System.getProperty(RUNNING) ?: launch()
        System.setProperty(ServerUrl.PROPERTY, base)
        return base
    }

    private const val RUNNING = "dormedex.standin"

    private fun launch(): String {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val p = ProcessBuilder(java, "stubs/server/StandInServer.java", "0").redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader()
        val first = out.readLine() ?: error("stand-in server did not start")
        val base = first.substringAfter("listening on ").trim()
        // The log is drained so the server never blocks on a full pipe.
        Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        System.setProperty(RUNNING, base)
        return base
    }

    /**
     * Signs a new user in by SMS (sys/sendCode, the code from /_stub/sms, user/login) and saves the
     * session the way the login screens do. Returns the API token.
     */
    fun login(): String {
        val base = start()
        // The app sends its versionName with every API call; the manifest may not carry one yet.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        if (info.versionName == null) info.versionName = "1.0.0"
        val mobile = "139" + Random.nextInt(10_000_000, 99_999_999)
        api("POST", "sys/sendCode", null, """{"mobile":"$mobile"}""")
        val code = text(base + "_stub/sms?mobile=$mobile")
        val data = api("GET", "user/login?type=SMS&mobile=$mobile&code=${enc(code)}", null, null).asJsonObject
        UserSession.saveLogin(data["token"].asString, data["userId"].asString, mobile, data["key"].asString)
        return data["token"].asString
    }

    /** Calls the API server and returns the envelope's data; fails on an error code. */
    fun api(method: String, path: String, token: String?, body: String?): JsonElement {
        val conn = URL(start() + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Content-Type", "application/json")
        if (token != null) conn.setRequestProperty("token", token)
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val envelope = JsonParser.parseString(conn.inputStream.bufferedReader().readText()).asJsonObject
        check(envelope["code"].asInt == 10000) { "$method $path: $envelope" }
        return envelope["data"]
    }

    /** Creates an agent for the user of token, as POST oc/bot. */
    fun createBot(token: String, name: String): JsonObject =
        api("POST", "oc/bot", token, """{"name":"$name","avatar":"","description":"$name 的描述"}""").asJsonObject

    fun text(url: String): String = URL(url).readText().trim()

    fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    /**
     * Lets the main looper run for the given time in small steps, real time passing alongside, so
     * posted work and replies from OkHttp threads are handled. Endless animators only advance.
     */
    fun pump(ms: Long) {
        var left = ms
        while (left > 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            left -= 10
        }
    }

    /** Pumps until condition holds, failing after timeoutMs. */
    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            pump(20)
        }
    }
}
