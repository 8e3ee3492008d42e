package com.dormedex.app.features.home

import android.view.View
import app.resources.ViewIds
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
class ImageSeeActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun imageFromAPathIsShownAndBackCloses() {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val url = HomeStandIn.start() + "_stub/png/see.png?size=64"
        ImageSeeActivity.startWithPath(caller, url)
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(url, started.getStringExtra("path"))

        val activity = Robolectric.buildActivity(ImageSeeActivity::class.java, started).setup().get()
        // The picture loads off the main thread, so waitUntil keeps pumping the main looper until
        // a drawable is set, failing after ten seconds.
        HomeStandIn.waitUntil(what = "image shown") { activity.binding.photoView.drawable != null }
        activity.binding.actionBar.findViewById<View>(ViewIds.backIcon).performClick()
        assertTrue(activity.isFinishing)
    }
}
