package com.dormedex.app.features.setting.views

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.common.PrefsStore
import com.dormedex.app.dialog.ThemeDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The theme row of the settings list opens this dialog. */
@RunWith(RobolectricTestRunner::class)
class ThemeDialogFragmentTest {
    @After fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun confirmingLightStoresItAndTellsTheListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var chosen: Int? = null
        val dialog = ThemeDialogFragment.newInstance()
        dialog.setThemeListener(object : ThemeDialogFragment.OnThemeSelectedListener {
            override fun onThemeSelected(themeMode: Int) { chosen = themeMode }
        })
        dialog.show(activity.supportFragmentManager, "ThemeSelectionDialog")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.getBinding().optionTwo.performClick()
        dialog.getBinding().footerText.performClick()

        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, chosen)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, PrefsStore.getInstance().getInteger("THEME_MODE", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
