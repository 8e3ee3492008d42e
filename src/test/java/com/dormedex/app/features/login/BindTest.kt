package com.dormedex.app.features.login

import android.app.Activity
import android.content.Intent
import android.view.View
import app.common.PrefsStore
import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.features.login.views.BindActivity
import com.dormedex.app.features.login.views.BindChangeActivity
import com.dormedex.app.features.login.views.PhoneCodeActivity
import com.dormedex.app.features.login.views.WxLoginActivity
import com.dormedex.app.features.setting.views.SetAccountActivity
import com.dormedex.app.features.setting.views.click
import com.dormedex.app.features.setting.views.lastToastText
import com.dormedex.app.network.ErrorCodeConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Binding, changing and verifying a phone; binding and unbinding WeChat (from the account screen). */
@RunWith(RobolectricTestRunner::class)
class BindTest {
    @Before fun setUp() = useStandIn()

    @After fun tearDown() = leaveStandIn()

    /** Number typed -> captcha -> code screen, which sends the code; then the server's code typed. */
    private fun throughCode(bind: BindActivity, mobile: String): PhoneCodeActivity {
        // A typed number enables submit; bindAPhoneFromTheAccountScreen checks that it starts
        // disabled.
        bind.viewBinding.inputText.setText(mobile)
        assertTrue(bind.viewBinding.submit.isEnabled)
        click(bind.viewBinding.submit)
        val code = AppDriver.follow(bind) as PhoneCodeActivity
        assertTrue(AppDriver.waitUntil { lastToastText() == code.getString(R.string.codeSent) })
        typeCode(code.viewBinding.codeView, StandIn.smsCode(mobile))
        return code
    }

    @Test
    fun bindAPhoneFromTheAccountScreen() {
        // A WeChat-only user has no phone, so the account row's subtitle reads "去绑定".
        Server.weChatUser("bind-${newMobile()}")
        val account = open(SetAccountActivity::class.java) as SetAccountActivity
        assertEquals("去绑定", account.viewBinding.subtitleText.text.toString())
        click(account.viewBinding.phone)
        val bind = AppDriver.follow(account) as BindActivity
        // The account screen opens BindActivity with type 3; aPhoneOfAnotherAccountIsRefused opens
        // that same mode directly.
        assertEquals(3, bind.intent.getIntExtra("type", -1))
        assertEquals(bind.getString(R.string.bind_phone), bind.viewBinding.subtitleText.text.toString())
        assertFalse(bind.viewBinding.submit.isEnabled)

        val mobile = newMobile()
        val code = throughCode(bind, mobile)
        assertTrue(AppDriver.waitUntil { code.isFinishing })
        assertEquals(code.getString(R.string.verifySuccess), lastToastText())
        // Binding finishes the code screen without starting any activity. The bind screen closes
        // only after returnResult passes the code screen's result back to it.
        assertNull(shadowOf(code).nextStartedActivity)
        assertEquals(mobile, UserSession.getMobile())
        // Server.info with the session token confirms that the server stored the number, not only
        // the local session.
        assertEquals(mobile, Server.info(UserSession.getAuthToken()).getString("mobile"))
        returnResult(code, bind)
        assertTrue(bind.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
    }

    @Test
    fun verifyAPhoneOpensHome() {
        Server.weChatUser("verify-${newMobile()}")
        // Opened directly with type 0, the bind screen verifies a phone; success starts
        // HomeActivity and sets RESULT_OK.
        val bind = open(BindActivity::class.java, type = 0) as BindActivity
        val mobile = newMobile()
        val code = throughCode(bind, mobile)
        assertEquals(HomeActivity::class.java.name, started(code)!!.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertEquals(mobile, UserSession.getMobile())
    }

    @Test
    fun aPhoneOfAnotherAccountIsRefused() {
        val taken = newMobile()
        // The number is first registered by an SMS user, and then a separate WeChat user tries to
        // bind it.
        Server.smsUser(taken)
        Server.weChatUser("taken-${newMobile()}")
        val bind = open(BindActivity::class.java, type = 3) as BindActivity
        val code = throughCode(bind, taken)
        // The toast must carry the app's message for server error code 20055. The code screen then
        // closes without RESULT_OK, and the session keeps no mobile.
        assertTrue(AppDriver.waitUntil { lastToastText() == ErrorCodeConstants.getErrorMessage(20055) })
        assertTrue(code.isFinishing)
        assertNotEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertEquals("", UserSession.getMobile())
    }

    @Test
    fun changingThePhoneAsksForANewLogin() {
        val old = newMobile()
        Server.smsUser(old)
        // The token is kept because changing the number clears the session; the server is read
        // with it at the end.
        val token = UserSession.getAuthToken()
        val account = open(SetAccountActivity::class.java) as SetAccountActivity
        click(account.viewBinding.phone)
        val change = AppDriver.follow(account) as BindChangeActivity
        assertEquals(0, change.intent.getIntExtra("type", -1))
        // The current number is shown masked, with replaceRange(3, 7, "****") hiding characters 3
        // to 6; for example, 13800001111 becomes 138****1111.
        assertEquals("+86：${old.replaceRange(3, 7, "****")}", change.viewBinding.labelText.text.toString())
        // This user never bound WeChat, so the unbind button is hidden.
        assertEquals(View.GONE, change.viewBinding.unbindWechat.visibility)

        click(change.viewBinding.submit)
        val bind = AppDriver.follow(change) as BindActivity
        assertEquals("更换手机号", bind.viewBinding.subtitleText.text.toString())
        val mobile = newMobile()
        val code = throughCode(bind, mobile)
        val hub = started(code)!!
        assertEquals(WxLoginActivity::class.java.name, hub.component!!.className)
        // NEW_TASK with CLEAR_TASK clears the old task and starts over at WxLoginActivity. The
        // session is logged out and "ifLoginBack" reads false.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, hub.flags)
        assertEquals(code.getString(R.string.verifySuccessRelogin), lastToastText())
        assertFalse(UserSession.isLoggedIn())
        assertFalse(PrefsStore.getInstance().getBoolean("ifLoginBack"))
        // The old token still reads the account on the server, which now holds the new number.
        assertEquals(mobile, Server.info(token).getString("mobile"))
    }

    @Test
    fun bindAndUnbindWeChat() {
        val mobile = newMobile()
        Server.smsUser(mobile)
        val account = open(SetAccountActivity::class.java) as SetAccountActivity
        assertEquals("去绑定", account.viewBinding.valueText.text.toString())
        click(account.viewBinding.wechat)
        val bind = AppDriver.follow(account) as BindActivity
        assertEquals("绑定微信号", bind.viewBinding.subtitleText.text.toString())
        // When binding WeChat, the phone input is hidden.
        assertEquals(View.GONE, bind.viewBinding.viewPhone.visibility)
        click(bind.viewBinding.submit)
        // The submit fails with this toast because WeChat is not installed, so the test delivers
        // the auth response itself.
        assertEquals("绑定失败: 微信未安装", lastToastText())

        // WeChat's answer: POST user/bindingWeixin SAVE, then the user's info is read again
        AppDriver.start(weChatAuthResponse("bind-$mobile"))
        assertTrue(AppDriver.waitUntil { bind.isFinishing })
        assertEquals("绑定成功", lastToastText())
        assertTrue(UserSession.isWeixinBinding())
        val name = Server.info(UserSession.getAuthToken()).getString("weixinName")
        // The WeChat name kept in the session must match the one the server stored.
        assertEquals(name, UserSession.getWeiXinName())

        val again = open(SetAccountActivity::class.java) as SetAccountActivity
        assertEquals(name, again.viewBinding.valueText.text.toString())
        click(again.viewBinding.wechat)
        val change = AppDriver.follow(again) as BindChangeActivity
        assertEquals(name, change.viewBinding.labelText.text.toString())
        // For a bound WeChat account, the change screen offers unbinding, and the screen finishes
        // once the unbind goes through.
        click(change.viewBinding.unbindWechat)
        assertTrue(AppDriver.waitUntil { change.isFinishing })
        assertEquals("解绑成功", lastToastText())
        assertFalse(UserSession.isWeixinBinding())
        // The unbinding is checked in both places, the local session and the server's
        // weixinBinding flag.
        assertFalse(Server.info(UserSession.getAuthToken()).getBoolean("weixinBinding"))
    }
}
