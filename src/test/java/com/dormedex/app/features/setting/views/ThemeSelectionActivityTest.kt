/*
 * Checks that choosing dark in ThemeSelectionActivity stores the mode under THEME_MODE in
 * PrefsStore and applies it to AppCompatDelegate at once. thirdOption is the follow-system choice
 * and firstOption the dark one.
 */
package com.dormedex.app.features.setting.views

import androidx.appcompat.app.AppCompatDelegate
import app.common.PrefsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeSelectionActivityTest {
    @After fun tearDown() {
        // The default night mode is process-wide, so it is reset to follow-system after each test
        // to keep it from carrying into the next one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun checkingDarkStoresThemeModeAndAppliesNightMode() {
        val activity = Robolectric.buildActivity(ThemeSelectionActivity::class.java).setup().get()
        // The current mode (follow system) is shown checked.
        assertEquals(true, activity.viewBinding.thirdOption.isChecked)

        activity.viewBinding.firstOption.performClick()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PrefsStore.getInstance().getInteger("THEME_MODE", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
