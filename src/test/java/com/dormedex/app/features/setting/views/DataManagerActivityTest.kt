package com.dormedex.app.features.setting.views

import android.app.Activity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DataManagerActivityTest {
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
    fun confirmedAccountLogoutClearsTheSessionAndReturnsOk() {
        UserSession.saveLogin(token = "tok-1", userId = "u1", mobile = "13812345678", key = "key-1")
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":true}"""))
        val activity = Robolectric.buildActivity(DataManagerActivity::class.java).setup().get()

        activity.viewBinding.logoutAccount.performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.yesButton).performClick()
        idleUntil { activity.isFinishing }

        val request = server.takeRequest()
        assertEquals("DELETE", request.method)
        assertEquals("/user/u1", request.path)
        assertFalse(UserSession.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(lastToastText() == activity.getString(R.string.logout_success))
    }
}
