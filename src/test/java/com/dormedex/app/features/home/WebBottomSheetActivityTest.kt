package com.dormedex.app.features.home

import android.content.ClipboardManager
import android.content.Context
import android.view.View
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

    @Test
    fun pageLoadsInTheSheetAndItsLinkCanBeCopied() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val url = HomeStandIn.start() + "_stub/state"
        WebBottomSheetActivity.start2(caller, "替身状态", url, true)
        val started = shadowOf(caller).nextStartedActivity

        val activity = Robolectric.buildActivity(WebBottomSheetActivity::class.java, started).setup().get()
        assertEquals(url, shadowOf(activity.binding.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.binding.tips.visibility)

        // The right icon opens the share sheet; "复制链接" puts the page's URL on the clipboard.
        activity.binding.actionBar.findViewById<View>(ViewIds.rightIcon).performClick()
        HomeStandIn.pump(100)
        val sheet = activity.supportFragmentManager.findFragmentByTag("ShareWebDialog") as ShareDialog
        DialogShareBinding.bind(sheet.requireView()).tvCopyLink.performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(url, clip.getItemAt(0).text.toString())

        activity.binding.viewBack.performClick()
        assertTrue(activity.isFinishing)
    }
}
