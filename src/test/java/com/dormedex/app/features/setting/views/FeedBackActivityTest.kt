/*
 * Drives FeedBackActivity through three submit paths: refusal of empty fields, a text-only
 * feedback, and one with a picked image reached from the settings tab of HomeActivity. The two
 * submitting tests sign in a fresh user, fill the inputs, submit and wait for the activity to
 * finish. They then read the stored feedbacks through serverState and pick theirs out by content.
 * Each content string embeds the user's mobile, so it is unique and single() finds exactly one
 * match even when other tests have left feedbacks on the server.
 */
package com.dormedex.app.features.setting.views

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.features.login.leaveStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import robotlist.SettingsFragment
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun emptyContentOrContactIsRefusedWithAMessage() {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val b = activity.viewBinding

        // With both inputs empty, the content message comes first; the contact message appears
        // only once content has been filled in.
        b.submitButton.performClick()
        assertEquals(activity.getString(R.string.please_enter_content), lastToastText())

        b.contentInput.setText("闪退了")
        b.submitButton.performClick()
        assertEquals(activity.getString(R.string.please_enter_contact_info), lastToastText())
        // The counter shows the content length over a limit of 500: the three characters typed
        // give "3/500".
        assertEquals("3/500", b.textCount.text.toString())
        assertFalse(activity.isFinishing)
        // The page staying open and the button keeping its normal label show that the refused
        // submits left the screen as it was.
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

    @Test
    fun feedbackWithAnImageFromTheSettingsTabReachesTheServerWithTheImagesUrl() {
        val user = standInUser()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Both image-read permission names are granted before the image is picked, covering the
        // newer and the older form of the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.centerPanel.performClick()
        // Idling the main looper for 100 ms lets the tab switch take effect before the
        // SettingsFragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        click(home.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().binding.feedbackRow)
        val activity = AppDriver.next(home) as FeedBackActivity
        val b = activity.viewBinding
        val content = "截图里的按钮点不动 ${user.mobile}"
        b.contentInput.setText(content)
        b.contactInput.setText("ann@example.com")

        // the picked image is shown, then uploaded on submit, and the feedback names its URL
        b.addImage.performClick()
        // An android.resource URI of the app icon is the picked image, so the same bytes can be
        // read back later through the content resolver.
        val picture = Uri.parse("android.resource://${app.packageName}/${R.drawable.app_icon}")
        // receiveResult answers the picker intent that the activity started, with RESULT_OK and
        // the image URI as data, as a user choosing that image would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        assertEquals(View.VISIBLE, b.imageContainer.visibility)
        b.submitButton.performClick()
        assertTrue(AppDriver.waitUntil { activity.isFinishing })

        val feedbacks = serverState().getJSONArray("feedbacks")
        val sent = (0 until feedbacks.length()).map { feedbacks.getJSONObject(it) }.single { it.getString("content") == content }
        val bytes = app.contentResolver.openInputStream(picture)!!.use { it.readBytes() }
        // The imgPath URL is fetched and compared byte for byte with the picked image, so the
        // server must hold exactly the bytes that were picked.
        assertEquals(bytes.toList(), URL(sent.getString("imgPath")).readBytes().toList())
    }
}
