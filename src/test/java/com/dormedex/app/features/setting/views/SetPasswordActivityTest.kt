/*
 * Covers SetPasswordActivity: the order of its form checks, and a full password set using an SMS
 * code. Errors appear in labelTwo. labelOne requests the code and then shows a countdown;
 * searchInput takes the code, and pwd and pwdAgan take the two password entries.
 */
package com.dormedex.app.features.setting.views

import android.view.View
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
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
class SetPasswordActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun submitChecksTheFieldsInOrder() {
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        val b = activity.viewBinding

        click(b.btn)
        assertEquals(View.VISIBLE, b.labelTwo.visibility)
        assertEquals(activity.getString(R.string.fill_in_all_fields), b.labelTwo.text.toString())

        // With all fields filled, an all-digit password is refused before the match check runs.
        // The next step, "abc12345" against "12345678", passes the digit check and fails the
        // match.
        b.searchInput.setText("123456")
        b.pwd.setText("12345678")
        b.pwdAgan.setText("12345678")
        click(b.btn)
        assertEquals(activity.getString(R.string.password_not_all_digits), b.labelTwo.text.toString())

        b.pwd.setText("abc12345")
        click(b.btn)
        assertEquals(activity.getString(R.string.password_not_match), b.labelTwo.text.toString())
    }

    @Test
    fun captchaSendsTheSmsCodeAndThePasswordSetWithItLogsIn() {
        val user = standInUser()
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        val b = activity.viewBinding

        b.labelOne.performClick()
        // Once the code has been requested, labelOne is disabled and shows a countdown ending in
        // "s".
        assertTrue(AppDriver.waitUntil { !b.labelOne.isEnabled })
        assertTrue(b.labelOne.text.endsWith("s"))

        // The code typed in is the one StandIn.smsCode returns for the user's mobile.
        b.searchInput.setText(StandIn.smsCode(user.mobile))
        b.pwd.setText("abc12345")
        b.pwdAgan.setText("abc12345")
        b.btn.performClick()
        assertTrue(AppDriver.waitUntil { activity.isFinishing })

        assertFalse(b.labelTwo.visibility == View.VISIBLE)
        assertEquals(activity.getString(R.string.password_set_success), lastToastText())
        // A password login with the new password as the code ends the test; its result is not
        // asserted, so the check rests on Server.call failing when the login is refused.
        Server.call("GET", "user/login?type=PWD&mobile=${user.mobile}&code=abc12345")
    }
}
