package com.dormedex.app

import androidx.appcompat.app.AppCompatDelegate
import app.common.PrefsStore
import com.dormedex.app.dao.AppDatabase
import org.koin.core.context.stopKoin
import websocket.WebSocketManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Robolectric makes a new Application for every test in one JVM, while Koin's context, the
 * preferences singleton and the database singleton (whose connection Robolectric closes after each
 * test) are global: the previous test's are dropped before MyApplication starts its own
 * (Robolectric picks this class by its name, "Test" + the manifest's Application). AppCompat's list
 * of live activities and the WebSocket an earlier HomeActivity opened are global too: a theme change
 * would recreate earlier tests' activities, and a socket left open would be taken for this test's.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        stopKoin()
        PrefsStore.instance = null
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        super.onCreate()
        closeSocket()
    }

    private fun closeSocket() {
        if (WebSocketManager.webSocket != null) {
            val closed = CountDownLatch(1)
            WebSocketManager.addListener(object : WebSocketManager.WebSocketListener {
                override fun onClosed(code: Int, reason: String) = closed.countDown()
                override fun onFailure(t: Throwable) = closed.countDown()
                override fun onOpen() {}
                override fun onTextMessage(text: String) {}
                override fun onBinaryMessage(bytes: okio.ByteString) {}
            })
            WebSocketManager.disconnect()
            closed.await(5, TimeUnit.SECONDS)
        }
        WebSocketManager.listeners.clear()
    }
}
