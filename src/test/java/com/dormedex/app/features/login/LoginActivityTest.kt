/*
 * Tests LoginActivity, opened directly through open, on its one-click, SMS and password paths
 * against the server at StandIn.url. In the SMS test the field checks show their toasts, getCode
 * counts down after a send, and login with the agreement unticked goes through an AgreementDialog.
 * The password test ticks agreeCheck first, so login goes straight to the server, which refuses a
 * wrong password and then accepts the right one.
 */
package com.dormedex.app.features.login

import android.os.Looper
import android.view.View
import app.common.UserSession
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.features.login.views.LoginActivity
import com.dormedex.app.features.setting.views.click
import com.dormedex.app.features.setting.views.lastToastText
import com.dormedex.app.network.ErrorCodeConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The combined login screen (one-click, SMS and password tabs), started directly: nothing opens it. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before fun setUp() = useStandIn()

    @After fun tearDown() = leaveStandIn()

    private fun login(): LoginActivity {
        val activity = open(LoginActivity::class.java) as LoginActivity
        // Idling runs the work the activity posted while opening, so the panels and the
        // JVerification state are settled before a test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun oneClickIsNotAvailableAndTheSmsTabLogsIn() {
        val activity = login()
        val b = activity.binding
        // JVerification starts, but without a carrier network it offers no one-click page
        assertTrue(JVerificationInterface.isInitSuccess())
        // With no one-click page, nothing is started and the SMS panel is the one shown.
        assertFalse(JVerificationInterface.checkVerifyEnable(activity))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(View.VISIBLE, b.smsPanel.visibility)
        assertEquals(View.GONE, b.pwdPanel.visibility)

        click(b.getCode)
        assertEquals(activity.getString(R.string.phone_empty), lastToastText())
        // Five digits pass the empty check but fail the format check.
        b.phoneInput.setText("13800")
        click(b.getCode)
        assertEquals(activity.getString(R.string.phone_invalid), lastToastText())

        val mobile = newMobile()
        b.phoneInput.setText(mobile)
        click(b.getCode)
        assertTrue(AppDriver.waitUntil { lastToastText() == activity.getString(R.string.sms_code_sent) })
        assertFalse(b.getCode.isEnabled)
        // During the countdown getCode shows only a seconds count, such as 59s.
        assertTrue(b.getCode.text.toString().matches(Regex("\\d+s")))

        assertFalse(b.login.isEnabled)
        // login stays disabled until a code is entered.
        b.smsCodeInput.setText(StandIn.smsCode(mobile))
        assertTrue(b.login.isEnabled)
        // not agreed yet: the agreement dialog asks, and agreeing there logs in
        click(b.login)
        val dialog = AppDriver.latestDialog() as AgreementDialog
        dialog.findViewById<View>(R.id.yesButton).performClick()
        assertEquals(HomeActivity::class.java.name, started(activity)!!.component!!.className)
        assertEquals(mobile, UserSession.getMobile())
        assertTrue(UserSession.isLoggedIn())
    }

    @Test
    fun passwordTabLogsIn() {
        val mobile = newMobile()
        Server.smsUser(mobile)
        Server.setPassword(mobile, "pass-2")
        UserSession.logout()

        val activity = login()
        val b = activity.binding
        click(b.tabPwd)
        assertEquals(View.GONE, b.smsPanel.visibility)
        assertEquals(View.VISIBLE, b.pwdPanel.visibility)
        b.accountInput.setText(mobile)
        b.pwd.setText("wrong-2")
        // On the password tab the button is enabled once account and password are filled, even
        // before the agreement is ticked.
        assertTrue(b.login.isEnabled)
        // Ticking agreeCheck here means login goes straight to the server, without the
        // AgreementDialog seen in the SMS test.
        click(b.agreeCheck)

        click(b.login)
        assertTrue(AppDriver.waitUntil { lastToastText() == ErrorCodeConstants.getErrorMessage(20052) })
        // After a refusal the button text is back to the login string, so no in-progress label is
        // left behind.
        assertEquals(activity.getString(R.string.login), b.login.text.toString())
        assertFalse(UserSession.isLoggedIn())

        b.pwd.setText("pass-2")
        click(b.login)
        assertEquals(HomeActivity::class.java.name, started(activity)!!.component!!.className)
        assertEquals(mobile, UserSession.getMobile())
    }
}
