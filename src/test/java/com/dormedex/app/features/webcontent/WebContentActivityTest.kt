/*
 * Checks WebContentActivity opened directly with an intent that has no extras. The title bar must
 * show its fixed title, the list must have no adapter, and the back action must finish the
 * activity.
 */
package com.dormedex.app.features.webcontent

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dormedex.app.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Nothing opens this screen, sets its cacheKey or fills storage.DataCache: it opens with an empty list. */
@RunWith(RobolectricTestRunner::class)
class WebContentActivityTest {
    @Test
    fun startedDirectlyItShowsItsTitleAndNoSourcesAndBackCloses() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebContentActivity::class.java)
        val activity = AppDriver.start(intent) as WebContentActivity
        val binding = activity.binding<databinding.ActivityWebContentBinding>()

        assertEquals(listOf("网页来源"), AppDriver.texts(binding.titleBar))
        assertNull(binding.recyclerView.adapter)

        // onBackClickListener is nullable; !! fails the test if the title bar has no back action
        // set.
        binding.titleBar.onBackClickListener!!.invoke()
        assertTrue(activity.isFinishing)
    }
}
