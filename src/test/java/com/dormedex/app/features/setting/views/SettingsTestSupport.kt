package com.dormedex.app.features.setting.views

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.account.AccountViewModel
import app.account.ChatViewModel
import app.account.FeedbackViewModel
import app.api.ApiProvider
import app.api.ChatApi
import app.common.PrefsStore
import app.repository.ApiRepository
import app.resources.ViewIds
import com.dormedex.app.network.NetworkManager
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The view models of the settings screens, as the app's Koin modules provide them. */
private val settingsModule = module {
    single<ChatApi> { ApiProvider.INSTANCE.createService(ApiProvider.INSTANCE.buildRetrofit(OkHttpClient())) }
    single { ApiRepository(get()) }
    viewModel { ChatViewModel(get()) }
    viewModel { AccountViewModel() }
    viewModel { FeedbackViewModel() }
}

/** Fresh preferences for this test's application, and the settings view models in Koin. */
fun setUpSettings() {
    PrefsStore.instance = null
    PrefsStore.init(ApplicationProvider.getApplicationContext())
    loadKoinModules(settingsModule)
}

/** MyApplication starts Koin anew for each test. */
fun tearDownSettings() {
    stopKoin()
}

/** Points the API client at a loopback server. */
fun useServer(server: MockWebServer) {
    NetworkManager.switchBaseUrl(server.url("/").toString())
}

/** Runs the main looper until [done] holds; network replies arrive from other threads. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Text of the last IconToast shown. */
fun lastToastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(ViewIds.toastText)?.text?.toString()

/** Clicks, then lets both clocks pass the one-second debounce of the app's click listeners. */
fun click(view: View) {
    view.performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    Thread.sleep(1010)
}
