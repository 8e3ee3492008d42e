package com.dormedex.app.features.setting.views

import android.view.View
import app.common.UserSession
import com.dormedex.app.MyApplication
import com.dormedex.app.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SetPasswordActivityTest {
    private val server = MockWebServer()

    @Before fun setUp() {
        setUpSettings()
        server.start()
        useServer(server)
    }

    @After fun tearDown() {
        server.shutdown()
        tearDownSettings()
    }

    @Test
    fun submitChecksTheFieldsInOrder() {
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        val b = activity.viewBinding

        click(b.btn)
        assertEquals(View.VISIBLE, b.labelTwo.visibility)
        assertEquals(activity.getString(R.string.fill_in_all_fields), b.labelTwo.text.toString())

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
    fun captchaSendsTheSmsCodeAndTheNewPasswordIsSubmittedWithIt() {
        UserSession.saveLogin(token = "tok-1", userId = "u1", mobile = "13812345678", key = "key-1")
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":true}"""))
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":true}"""))
        val activity = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        val b = activity.viewBinding

        b.labelOne.performClick()
        idleUntil { !b.labelOne.isEnabled }
        val send = server.takeRequest()
        assertEquals("/sys/sendCode", send.path)
        assertTrue(send.body.readUtf8().contains("13812345678"))
        assertTrue(b.labelOne.text.endsWith("s"))

        b.searchInput.setText("246810")
        b.pwd.setText("abc12345")
        b.pwdAgan.setText("abc12345")
        b.btn.performClick()
        idleUntil { activity.isFinishing }

        val update = server.takeRequest()
        assertEquals("/user/updatePwd", update.path)
        val body = update.body.readUtf8()
        assertTrue(body, body.contains("246810") && body.contains("abc12345"))
        assertFalse(b.labelTwo.visibility == View.VISIBLE)
        assertEquals(activity.getString(R.string.password_set_success), lastToastText())
    }
}
