package com.dormedex.app.features.setting.views

import app.common.UserSession
import com.dormedex.app.MyApplication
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
class SetNickNameActivityTest {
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
    fun emptyNameDisablesSaveAndASavedNameIsStored() {
        UserSession.saveUserInfo("Ann", false, "", "", "")
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":true}"""))
        val activity = Robolectric.buildActivity(SetNickNameActivity::class.java).setup().get()
        val b = activity.viewBinding
        assertEquals("Ann", b.inputField.text.toString())

        b.inputField.setText("")
        assertFalse(b.hintText.isEnabled)

        b.inputField.setText("Bea")
        assertTrue(b.hintText.isEnabled)
        b.hintText.performClick()
        idleUntil { activity.isFinishing }

        assertEquals("/user/name", server.takeRequest().path)
        assertEquals("Bea", UserSession.getUserName())
        assertEquals("修改成功", lastToastText())
    }
}
