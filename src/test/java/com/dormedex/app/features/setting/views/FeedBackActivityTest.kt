package com.dormedex.app.features.setting.views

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
class FeedBackActivityTest {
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
    fun emptyContentOrContactIsRefusedWithAMessage() {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val b = activity.viewBinding

        b.submitButton.performClick()
        assertEquals(activity.getString(R.string.please_enter_content), lastToastText())

        b.contentInput.setText("闪退了")
        b.submitButton.performClick()
        assertEquals(activity.getString(R.string.please_enter_contact_info), lastToastText())
        assertEquals("3/500", b.textCount.text.toString())
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.submit), b.submitButton.text.toString())
    }

    @Test
    fun feedbackWithoutImageIsPostedAndClosesThePage() {
        server.enqueue(MockResponse().setBody("""{"code":10000,"message":"success","data":true}"""))
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        activity.viewBinding.contentInput.setText("希望支持深色模式")
        activity.viewBinding.contactInput.setText("ann@example.com")

        activity.viewBinding.submitButton.performClick()
        idleUntil { activity.isFinishing }

        val request = server.takeRequest()
        assertEquals("/sys/feedback", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("希望支持深色模式") && body.contains("ann@example.com"))
        assertEquals(activity.getString(R.string.feedback_success), lastToastText())
    }
}
