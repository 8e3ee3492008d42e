package com.dormedex.app.features.home

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.InfoPanelBinding
import com.dormedex.app.dialog.ImageSourceDialog
import com.dormedex.app.features.setting.views.ImageCropActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateRobotActivityTest {
    /**
     * Stops the Koin context this test's Application started, so none of it outlives the test.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun avatarNameAndDescriptionCreateAnAgentAndOpenItsDetails() {
        val token = HomeStandIn.login()
        // Granted up front, so no permission request stands between the album choice and the
        // picker intent checked below.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(
            CreateRobotActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CreateRobotActivity::class.java).putExtra("robotSize", 2)
        ).setup().get()
        // The hint's count follows the robotSize extra: 2 is passed in and 3 is shown.
        assertEquals("当前还可创建3个机器人", activity.binding.hintText.text.toString())

        // Avatar: album in the source sheet, a picked image, then the crop screen's result (type 1
        // hands back the uploaded URL).
        activity.binding.robotImage.performClick()
        HomeStandIn.pump(100)
        val sheet = activity.supportFragmentManager.findFragmentByTag("ImageSelectionDialog") as ImageSourceDialog
        InfoPanelBinding.bind(sheet.requireView()).thirdText.performClick()
        HomeStandIn.pump(100)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The picker's answer is a content uri, and the screen answers it by asking the crop
        // screen for a result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/7")))
        HomeStandIn.pump(100)
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageCropActivity::class.java.name, crop.intent.component!!.className)
        assertEquals(1, crop.intent.getIntExtra("type", 0))
        val avatar = HomeStandIn.start() + "_stub/png/avatar-create.png"
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("image_path", avatar))
        // Cleared so the wait below can only be met by the launch that follows the create tap.
        shadowOf(activity).clearNextStartedActivities()

        activity.binding.confirmText.setText("写作助手")
        activity.binding.inputText.setText("帮我把要点写成周报")
        activity.binding.create.performClick()
        HomeStandIn.waitUntil(what = "details screen") { shadowOf(activity).peekNextStartedActivity() != null }

        val details = shadowOf(activity).nextStartedActivity
        assertEquals(RobotDetailsActivity::class.java.name, details.component!!.className)
        val created = JsonParser.parseString(details.getStringExtra("robot")).asJsonObject
        assertEquals("写作助手", created["name"].asString)
        // single() also asserts that the server lists exactly one agent for this login.
        val stored = HomeStandIn.api("GET", "oc/bot/list", token, null).asJsonArray.single().asJsonObject
        assertEquals(created["botId"].asString, stored["botId"].asString)
        assertEquals("帮我把要点写成周报", stored["description"].asString)
        assertEquals(avatar, stored["avatar"].asString)
    }
}
