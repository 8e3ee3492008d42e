/*
 * Drives each way into the app from the WxLoginActivity hub (SMS, password, WeChat and guest)
 * against the server at StandIn.url. It asserts on toasts, started intents, UserSession and
 * PrefsStore. Every test runs between useStandIn and leaveStandIn, so the API client and the
 * server property point at that server during the test and the property is cleared after it. The
 * private helpers hub, codeScreen and start build the screen a test begins from. Screens are then
 * walked with AppDriver.follow, and results are handed back with returnResult from child to
 * parent, code screen first. Each user comes from newMobile so tests do not collide on the users
 * the server keeps.
 */
package com.dormedex.app.features.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.text.InputType
import android.widget.EditText
import app.common.PrefsStore
import app.common.UserSession
import cn.jpush.android.api.JPushInterface
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.features.login.views.AccountLoginActivity
import com.dormedex.app.features.login.views.BindActivity
import com.dormedex.app.features.login.views.PhoneCodeActivity
import com.dormedex.app.features.login.views.PhoneLoginActivity
import com.dormedex.app.features.login.views.WxLoginActivity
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Each way in from the login hub, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HubLoginTest {
    @Before fun setUp() = useStandIn()

    @After fun tearDown() = leaveStandIn()

    /**
     * Opens a fresh hub and sets the agreement checkbox directly; agree=false reaches the privacy
     * gate, where phoneLogin only toasts and starts nothing.
     */
    private fun hub(agree: Boolean = true): WxLoginActivity {
        val hub = open(WxLoginActivity::class.java) as WxLoginActivity
        hub.binding.agreeCheck.isChecked = agree
        return hub
    }

    /** Hub -> phone screen -> captcha -> code screen, which sends the first code on opening. */
    private fun codeScreen(hub: WxLoginActivity, mobile: String): Pair<PhoneLoginActivity, PhoneCodeActivity> {
        click(hub.binding.phoneLogin)
        val phone = AppDriver.follow(hub) as PhoneLoginActivity
        phone.viewBinding.inputField.setText(mobile)
        click(phone.viewBinding.submit)
        val code = AppDriver.follow(phone) as PhoneCodeActivity
        // Waiting for the codeSent toast ensures the first code was sent before a caller reads
        // StandIn.smsCode or types a code.
        assertTrue(AppDriver.waitUntil { lastToastText() == code.getString(R.string.codeSent) })
        return phone to code
    }

    @Test
    fun smsLogin() {
        // guest_mode is set first so the test can show that a real login clears it, checked after
        // the code is typed.
        PrefsStore.getInstance().putValue("guest_mode", true)
        val unchecked = hub(agree = false)
        click(unchecked.binding.phoneLogin)
        assertEquals(unchecked.getString(R.string.privacy_unchecked_hint), lastToastText())
        assertNull(shadowOf(unchecked).nextStartedActivity)

        val hub = hub()
        click(hub.binding.phoneLogin)
        val phone = AppDriver.follow(hub) as PhoneLoginActivity
        // empty or short: the button stays off
        assertFalse(phone.viewBinding.submit.isEnabled)
        phone.viewBinding.inputField.setText("1380013800")
        assertFalse(phone.viewBinding.submit.isEnabled)
        // eleven characters that are no number: the server refuses to send, the screen says why
        phone.viewBinding.inputField.setText("138-0013-80")
        click(phone.viewBinding.submit)
        // The code screen still opens for the malformed number; only the server's reply with 20002
        // stops the send, and getCode stays enabled so the user can try again.
        val refused = AppDriver.follow(phone) as PhoneCodeActivity
        assertTrue(AppDriver.waitUntil { lastToastText() == ErrorCodeConstants.getErrorMessage(20002) })
        assertTrue(refused.viewBinding.getCode.isEnabled)

        // The same phone screen is reused: after the refusal it still takes a new number, and
        // submit opens a new code screen.
        val mobile = newMobile()
        phone.viewBinding.inputField.setText(mobile)
        click(phone.viewBinding.submit)
        val code = AppDriver.follow(phone) as PhoneCodeActivity
        // The code screen shows the number behind +86, so 13912345678 is shown as +8613912345678.
        assertEquals("+86$mobile", code.viewBinding.submitText.text.toString())
        assertTrue(AppDriver.waitUntil { lastToastText() == code.getString(R.string.codeSent) })
        // 60 s countdown, then a resend through a new captcha makes a new code
        assertFalse(code.viewBinding.getCode.isEnabled)
        assertTrue(code.viewBinding.getCode.text.toString().matches(Regex("重新发送（\\d+s）")))
        // Idling 61 s, one past the countdown, lets every tick run so the label resets and the
        // button is enabled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", code.viewBinding.getCode.text.toString())
        assertTrue(code.viewBinding.getCode.isEnabled)
        // Without clearing, the earlier codeSent toast would satisfy the wait below at once, and
        // the resend would go unchecked.
        ShadowToast.reset()
        click(code.viewBinding.getCode)
        assertTrue(AppDriver.waitUntil { lastToastText() == code.getString(R.string.codeSent) })
        assertFalse(code.viewBinding.getCode.isEnabled)

        // Filling every box starts the login with no separate click; the outcome is read from the
        // intent the code screen starts.
        typeCode(code.viewBinding.codeView, StandIn.smsCode(mobile))
        assertEquals(HomeActivity::class.java.name, started(code)!!.component!!.className)
        assertTrue(code.isFinishing)
        assertTrue(UserSession.isLoggedIn())
        assertEquals(mobile, UserSession.getMobile())
        assertFalse(PrefsStore.getInstance().getBoolean("guest_mode"))
        // JPush gets the user's alias under sequence 10002; its answer makes the receiver set it again (10001)
        shadowOf(Looper.getMainLooper()).idle()
        // The expected alias is the user id with hyphens removed, so an id a-b-c gives abc.
        val alias = UserSession.getUserId().replace("-", "")
        // Only broadcasts whose callback extra is alias are kept, as sequence and alias pairs; the
        // list must hold exactly these two, in this order.
        val aliases = shadowOf(app as Application).broadcastIntents.filter { it.getStringExtra(JPushInterface.EXTRA_CALLBACK) == "alias" }
            .map { it.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0) to it.getStringExtra(JPushInterface.EXTRA_ALIAS) }
        assertEquals(listOf(10002 to alias, 10001 to alias), aliases)
        // RESULT_OK goes back through the phone screen and closes the hub
        returnResult(code, phone)
        assertTrue(phone.isFinishing)
        returnResult(phone, hub)
        assertTrue(hub.isFinishing)
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val mobile = newMobile()
        val (_, code) = codeScreen(hub(), mobile)
        // wrongCode returns a six-digit code that differs from the one the server sent.
        typeCode(code.viewBinding.codeView, wrongCode(StandIn.smsCode(mobile)))
        assertTrue(AppDriver.waitUntil { lastToastText() == ErrorCodeConstants.getErrorMessage(20003) })
        assertNull(shadowOf(code).nextStartedActivity)
        assertFalse(code.isFinishing)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun aWholeCodeCommittedIntoOneBoxLogsInOnce() {
        val mobile = newMobile()
        val (_, code) = codeScreen(hub(), mobile)
        (code.viewBinding.codeView.getChildAt(0) as EditText).append(StandIn.smsCode(mobile))
        assertEquals(HomeActivity::class.java.name, started(code)!!.component!!.className)
        // a second login with the same code would be refused
        assertFalse(AppDriver.waitUntil(2000) { lastToastText() == ErrorCodeConstants.getErrorMessage(20003) })
    }

    @Test
    fun passwordLogin() {
        PrefsStore.getInstance().putValue("guest_mode", true)
        val mobile = newMobile()
        // Server makes the user over HTTP and saves its session in UserSession; logout then clears
        // that session so the hub starts logged out.
        Server.smsUser(mobile)
        Server.setPassword(mobile, "secret-1")
        UserSession.logout()

        val hub = hub()
        click(hub.binding.accountLogin)
        val account = AppDriver.follow(hub) as AccountLoginActivity
        val b = account.binding
        assertFalse(b.submit.isEnabled)
        b.etAccount.setText(mobile)
        // The wrong password comes first so the refusal with 20052 is seen before the right one
        // logs in.
        b.pwd.setText("wrong-1")
        // the eye shows and hides the password
        b.see.performClick()
        // Each click on the eye toggles the input type: first to a visible password, then back to
        // a hidden one.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, b.pwd.inputType)
        b.see.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, b.pwd.inputType)

        click(b.submit)
        assertTrue(AppDriver.waitUntil { lastToastText() == ErrorCodeConstants.getErrorMessage(20052) })
        assertFalse(UserSession.isLoggedIn())

        b.pwd.setText("secret-1")
        click(b.submit)
        assertEquals(HomeActivity::class.java.name, started(account)!!.component!!.className)
        // Besides starting home, the account screen must finish with RESULT_OK, which the hub
        // relies on to close.
        assertEquals(Activity.RESULT_OK, shadowOf(account).resultCode)
        assertEquals(mobile, UserSession.getMobile())
        assertTrue(UserSession.isLoggedIn())
    }

    /** Launcher -> splash (privacy terms agreed) -> the hub it opens, or home for a stored login. */
    private fun start(): Activity {
        // With ifAgreePrivacy stored the splash shows no privacy dialog, so the two follows reach
        // what the splash starts.
        PrefsStore.getInstance().putValue("ifAgreePrivacy", true)
        return AppDriver.follow(AppDriver.follow(AppDriver.launch()))
    }

    @Test
    fun weChatLoginWithoutAPhoneVerifiesOneAndTheNextStartGoesHome() {
        // There is no stored login yet, so the start leads to the hub.
        val hub = start() as WxLoginActivity
        hub.binding.agreeCheck.isChecked = true
        click(hub.binding.wechatLogin)
        // WeChat is not installed here: the hub says so and waits
        assertEquals("微信未安装", lastToastText())
        assertNull(shadowOf(hub).nextStartedActivity)

        // WeChat's answer comes back through WXEntryActivity with a sign-in code; the server's user has no phone
        val weChat = "hub-${newMobile()}"
        // The response goes straight to WXEntryActivity, which must finish after passing it on to
        // the login.
        val entry = AppDriver.start(weChatAuthResponse(weChat))
        assertTrue(entry.isFinishing)
        val bind = AppDriver.follow(hub) as BindActivity
        // The bind screen must be opened with the type extra 0; the default of -1 makes a missing
        // extra fail.
        assertEquals(0, bind.intent.getIntExtra("type", -1))
        assertTrue(UserSession.isLoggedIn())
        // The session is already logged in before any phone is bound, and the server records the
        // WeChat binding.
        assertTrue(Server.info(UserSession.getAuthToken()).getBoolean("weixinBinding"))

        val mobile = newMobile()
        bind.viewBinding.inputText.setText(mobile)
        click(bind.viewBinding.submit)
        val code = AppDriver.follow(bind) as PhoneCodeActivity
        assertTrue(AppDriver.waitUntil { lastToastText() == code.getString(R.string.codeSent) })
        typeCode(code.viewBinding.codeView, StandIn.smsCode(mobile))
        assertEquals(HomeActivity::class.java.name, started(code)!!.component!!.className)
        // Asked with the session token, the server now holds the bound mobile.
        assertEquals(mobile, Server.info(UserSession.getAuthToken()).getString("mobile"))
        // Results go from child to parent, code to bind and then bind to hub, which then finishes.
        returnResult(code, bind)
        returnResult(bind, hub)
        assertTrue(hub.isFinishing)

        // the stored login has a phone now: the next start goes home
        assertEquals(HomeActivity::class.java.name, start().javaClass.name)

        // a WeChat login whose user has a phone goes home from the hub
        UserSession.logout()
        val again = hub()
        click(again.binding.wechatLogin)
        AppDriver.start(weChatAuthResponse(weChat))
        assertEquals(HomeActivity::class.java.name, started(again)!!.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun guestEntry() {
        val hub = hub()
        click(hub.binding.guestLogin)
        assertEquals(HomeActivity::class.java.name, started(hub)!!.component!!.className)
        // A guest session holds a token starting with guest-, and hasGuestToken reports it.
        assertTrue(UserSession.getAuthToken().startsWith("guest-"))
        assertTrue(UserSession.hasGuestToken())
        // Guest entry sets guest_mode, the opposite of the SMS login, which clears it.
        assertTrue(PrefsStore.getInstance().getBoolean("guest_mode"))
        assertTrue(hub.isFinishing)
    }
}
