/*
 * Checks that logging out from SettingActivity ends the stored session, so the next program start
 * leads to the WxLoginActivity hub instead of HomeActivity. startLeadsTo launches, follows to the
 * splash, and waits for the intent the splash starts, returning that class name without opening
 * the screen.
 */
package com.dormedex.app.features.login

import android.view.View
import app.common.PrefsStore
import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.features.login.views.WxLoginActivity
import com.dormedex.app.features.setting.views.SettingActivity
import com.dormedex.app.features.setting.views.click
import com.dormedex.app.features.setting.views.lastToastText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Before fun setUp() = useStandIn()

    @After fun tearDown() = leaveStandIn()

    /** The class of the screen the program start (launcher, splash, version check) leads to. */
    private fun startLeadsTo(): String =
        started(AppDriver.follow(AppDriver.launch()))!!.component!!.className

    @Test
    fun afterLogoutFromSettingsTheStartGoesToTheHub() {
        PrefsStore.getInstance().putValue("ifAgreePrivacy", true)
        // the stored host is the one the version check names, so the check keeps the session
        PrefsStore.getInstance().putValue("base_url_api", "https://" + StandIn.url.removePrefix("http://"))
        // Server.smsUser saves the new user's session, which is what sends the first start home.
        Server.smsUser(newMobile())
        assertEquals(HomeActivity::class.java.name, startLeadsTo())

        val settings = AppDriver.start(android.content.Intent(app, SettingActivity::class.java)) as SettingActivity
        click(settings.binding.logout)
        // Logout asks for confirmation; pressing yesButton on the latest dialog confirms it.
        AppDriver.latestDialog()!!.findViewById<View>(R.id.yesButton).performClick()
        assertEquals(settings.getString(R.string.logoutSuccess), lastToastText())
        assertFalse(UserSession.isLoggedIn())
        // The concatenation is empty only if both the user id and the mobile are empty.
        assertEquals("", UserSession.getUserId() + UserSession.getMobile())
        assertTrue(settings.isFinishing)

        assertEquals(WxLoginActivity::class.java.name, startLeadsTo())
    }
}
