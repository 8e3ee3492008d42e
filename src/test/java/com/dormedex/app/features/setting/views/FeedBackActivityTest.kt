package com.dormedex.app.features.setting.views

import com.dormedex.app.AppDriver
import com.dormedex.app.R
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
class FeedBackActivityTest {
    @After fun tearDown() = leaveStandIn()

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
    fun feedbackWithoutImageReachesTheServerAndClosesThePage() {
        val user = standInUser()
        val content = "希望支持深色模式 ${user.mobile}"
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        activity.viewBinding.contentInput.setText(content)
        activity.viewBinding.contactInput.setText("ann@example.com")

        activity.viewBinding.submitButton.performClick()
        assertTrue(AppDriver.waitUntil { activity.isFinishing })

        assertEquals(activity.getString(R.string.feedback_success), lastToastText())
        val feedbacks = serverState().getJSONArray("feedbacks")
        val sent = (0 until feedbacks.length()).map { feedbacks.getJSONObject(it) }.single { it.getString("content") == content }
        assertEquals("ann@example.com", sent.getString("contactInformation"))
    }
}
