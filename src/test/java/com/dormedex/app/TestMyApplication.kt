package com.dormedex.app

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatDelegate
import app.common.PrefsStore
import com.dormedex.app.dao.AppDatabase
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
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
 * Android creates the manifest's content providers before Application.onCreate (JLaTeXMath takes its
 * context from its provider); Robolectric does not, so they are created here.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        stopKoin()
        PrefsStore.instance = null
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        @Suppress("UNCHECKED_CAST")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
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
