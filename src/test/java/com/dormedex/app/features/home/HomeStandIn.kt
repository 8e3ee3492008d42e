package com.dormedex.app.features.home

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.newMobile
import com.dormedex.app.network.NetworkManager
import com.dormedex.app.network.ServerUrl
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import websocket.WebSocketManager
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The home area's steps against the shared stand-in server (com.dormedex.app.StandIn): logging a
 * fresh user in through it, calling its API directly, and running the main looper while waiting on
 * real threads.
 */
object HomeStandIn {
    /**
     * The shared server's base URL. The app is pointed at it again on every call (dormedex.server
     * and the API client), because other tests point it at servers of their own.
     */
    fun start(): String {
        val base = com.dormedex.app.StandIn.url
        System.setProperty(ServerUrl.PROPERTY, base)
        NetworkManager.switchBaseUrl(base)
        return base
    }

    /** Signs a new user in by SMS and keeps the session in the app (Server.smsUser). Returns the API token. */
    fun login(): String {
        start()
        return Server.smsUser(newMobile()).getString("token")
    }

    /** Drops the socket the home screen opened, its listeners and Koin, after each test. */
    fun leave() {
        WebSocketManager.disconnect()
        WebSocketManager.getListeners().clear()
        stopKoin()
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

    /** The agent sends text while its chat is closed (/_stub/bot/say); returns once it is stored unread. */
    fun agentSays(token: String, bot: JsonObject, text: String) {
        text(start() + "_stub/bot/say?botId=${bot["botId"].asString}&text=${enc(text)}")
        waitUntil(what = "unread message") { unread(token) == 1 }
    }

    /** The unread count of the user's only agent, as the agent list reads it. */
    fun unread(token: String): Int = api("GET", "oc/bot/list", token, null).asJsonArray.single().asJsonObject["unreadCount"].asInt

    /** Opens the agent's chat with the extras the agent list gives it. */
    fun openChat(bot: JsonObject): RobotChatActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        return Robolectric.buildActivity(
            RobotChatActivity::class.java,
            Intent(context, RobotChatActivity::class.java).putExtra("robot", bot.toString()).putExtra("type", 1)
        ).setup().get()
    }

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
