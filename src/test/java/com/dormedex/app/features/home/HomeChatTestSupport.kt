package com.dormedex.app.features.home

import android.os.Looper
import app.api.ApiProvider
import app.api.AuthHttpClientFactory
import app.api.ChatApi
import app.repository.ApiRepository
import app.viewmodel2.MainViewModel
import com.dormedex.app.dao.AppDatabase
import data.DataManager
import com.dormedex.app.StandIn
import com.dormedex.app.network.NetworkManager
import com.dormedex.app.network.ServerUrl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The stand-in server run as a subprocess for the home chat tests, plus the steps they share:
 * signing in through the server's SMS login, opening the home screen and waiting with bounded
 * loops (the views run endless animators; OkHttp and SSE answer on their own threads).
 */
object HomeChatTestSupport {
    val base: String get() = StandIn.url

    /**
     * Points the app at the stand-in server shared by the test JVM (com.dormedex.app.StandIn).
     * The API client, which other tests may have pointed elsewhere, follows in provideViewModel:
     * it reads PrefsStore, which only the test's application initialises.
     */
    fun startServer() {
        System.setProperty(ServerUrl.PROPERTY, base)
    }

    fun http(method: String, path: String, body: String? = null, headers: Map<String, String> = emptyMap()): String {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }

    /**
     * The view model the chat tab shares with HomeActivity, on the app's own repository. The Room
     * singleton of an earlier test is dropped first: its connections close with that test's app.
     */
    fun provideViewModel() {
        NetworkManager.switchBaseUrl(base)
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DataManager.init()
        loadKoinModules(module {
            single<ChatApi> { ApiProvider.INSTANCE.createService(ApiProvider.INSTANCE.buildRetrofit(AuthHttpClientFactory.createClient())) }
            viewModel { MainViewModel(ApiRepository(get())) }
        })
    }

    fun openHome(): HomeChatFragment {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle(300)
        return activity.supportFragmentManager.fragments.filterIsInstance<HomeChatFragment>().first()
    }

    /** Advances the main looper by [ms] of clock, in small steps. */
    fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            left -= 20
        }
    }

    /** Runs the main looper and lets the network threads work until [done] holds, for at most [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(15)
        }
        return done()
    }
}
