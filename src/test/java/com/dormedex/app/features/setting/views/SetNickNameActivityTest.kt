/*
 * Checks that SetNickNameActivity prefills the stored name and enables its save control, hintText,
 * only for non-empty input. On saving, the new name must reach the server and UserSession and a
 * success toast must appear.
 */
package com.dormedex.app.features.setting.views

import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.leaveStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetNickNameActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun emptyNameDisablesSaveAndASavedNameReachesTheServer() {
        val user = standInUser()
        UserSession.saveUserInfo("Ann", false, "", "", "")
        val activity = Robolectric.buildActivity(SetNickNameActivity::class.java).setup().get()
        val b = activity.viewBinding
        assertEquals("Ann", b.inputField.text.toString())

        b.inputField.setText("")
        assertFalse(b.hintText.isEnabled)

        b.inputField.setText("Bea")
        assertTrue(b.hintText.isEnabled)
        b.hintText.performClick()
        // Saving does not complete within the click, so the test waits for the activity to finish
        // before reading the server and the session.
        assertTrue(AppDriver.waitUntil { activity.isFinishing })

        assertEquals("Bea", Server.info(user.token).getString("username"))
        assertEquals("Bea", UserSession.getUserName())
        assertEquals("修改成功", lastToastText())
    }
}
