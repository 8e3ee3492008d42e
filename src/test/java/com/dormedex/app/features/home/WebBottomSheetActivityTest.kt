package com.dormedex.app.features.home

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import app.resources.ViewIds
import app.ui.binding.DialogShareBinding
import com.dormedex.app.dialog.ShareDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebBottomSheetActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds a minimal WebResourceRequest so URLs can be fed to the WebViewClient by hand. Only
     * the URL varies; the other fields describe a main-frame GET with a gesture and no redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageLoadsInTheSheetAndItsLinkCanBeCopied() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val url = HomeStandIn.start() + "_stub/state"
        WebBottomSheetActivity.start2(caller, "替身状态", url, true)
        val started = shadowOf(caller).nextStartedActivity

        val activity = Robolectric.buildActivity(WebBottomSheetActivity::class.java, started).setup().get()
        // The shadow WebView records the last URL passed to loadUrl, and that recorded URL is what
        // is compared.
        assertEquals(url, shadowOf(activity.binding.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.binding.tips.visibility)

        // The right icon opens the share sheet; "复制链接" puts the page's URL on the clipboard.
        activity.binding.actionBar.findViewById<View>(ViewIds.rightIcon).performClick()
        HomeStandIn.pump(100)
        // The share sheet is a fragment tagged "ShareWebDialog", and pumping lets its transaction
        // commit before it is looked up.
        val sheet = activity.supportFragmentManager.findFragmentByTag("ShareWebDialog") as ShareDialog
        DialogShareBinding.bind(sheet.requireView()).tvCopyLink.performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())

        // An app link (zhihu://) opens its page in the sheet; the next one does too, once that page has loaded.
        val webView = activity.binding.webView
        // The client is taken from the shadow so its callbacks can be called directly, without any
        // real page loading.
        val client = shadowOf(webView).webViewClient
        client.shouldOverrideUrlLoading(webView, request("zhihu://articles/1"))
        // The finished callback is sent for the first link's https page before the second link is
        // offered.
        client.onPageFinished(webView, "https://zhuanlan.zhihu.com/p/1")
        client.shouldOverrideUrlLoading(webView, request("zhihu://articles/2"))
        assertEquals("https://zhuanlan.zhihu.com/p/2", shadowOf(webView).lastLoadedUrl)

        activity.binding.viewBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
