package com.dormedex.app

import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Nothing opens ChatActivity; started directly it comes up on its own (empty) layout. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    @Test
    fun startedDirectlyShowsItsLayout() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Declared in the manifest, so Android can start it.
        app.packageManager.getActivityInfo(ComponentName(app, ChatActivity::class.java), 0)

        val activity = AppDriver.start(Intent(app, ChatActivity::class.java)) as ChatActivity

        assertFalse(activity.isFinishing)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(1, content.childCount)
        assertSame(activity.binding.root, content.getChildAt(0))
        // The layout holds no views, so the screen shows no text and no dialog.
        assertEquals("screen: ChatActivity\n", AppDriver.screen(activity))
    }
}
