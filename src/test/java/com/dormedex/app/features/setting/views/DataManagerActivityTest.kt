/*
 * Checks that confirming deregistration in DataManagerActivity signs the user out, finishes with
 * RESULT_OK and removes the account on the server. The test signs in a fresh user with
 * standInUser, opens the activity and clicks the row through click so the app's click debounce has
 * passed. It then confirms the dialog and waits for the activity to finish before it checks the
 * session, the toast and the server.
 */
package com.dormedex.app.features.setting.views

import android.app.Activity
import android.view.View
import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.leaveStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataManagerActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun confirmedDeregistrationDeletesTheAccountOnTheServerAndReturnsOk() {
        val user = standInUser()
        // The id is read while still logged in, so the last assertion can compare it with the id
        // that a new SMS login with the same mobile receives.
        val userId = UserSession.getUserId()
        val activity = Robolectric.buildActivity(DataManagerActivity::class.java).setup().get()

        click(activity.viewBinding.logoutAccount)
        val dialog = AppDriver.latestDialog()!!
        // the dialog says what "注销账号" does
        assertTrue(AppDriver.texts(dialog.window!!.decorView).containsAll(listOf("注销账号", "注销")))
        dialog.findViewById<View>(R.id.yesButton).performClick()
        assertTrue(AppDriver.waitUntil { activity.isFinishing })

        assertFalse(UserSession.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(activity.getString(R.string.logout_success), lastToastText())
        // runCatching turns the exception Server.info is expected to throw for a token the server
        // no longer accepts into a boolean the assertion can read.
        assertTrue("the server still takes the token", runCatching { Server.info(user.token) }.isFailure)
        // the user is gone: a new login with that number is a new user
        assertNotEquals(userId, Server.smsUser(user.mobile).getString("userId"))
    }
}
