/*
 * Checks that choosing r1 in AppCenterActivity finishes it with RESULT_OK and a result intent
 * whose deepSeek extra is true; the default of false makes a missing extra fail the test.
 */
package com.dormedex.app.features.setting.views

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppCenterActivityTest {
    @Test
    fun choosingAnOptionReturnsItAsTheDeepSeekExtra() {
        val activity = Robolectric.buildActivity(AppCenterActivity::class.java).setup().get()

        click(activity.binding.r1)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("deepSeek", false))
    }
}
