/*
 * Opens RobotDetailsActivity with a freshly created agent passed as JSON in the "robot" extra. It
 * checks that the name, id, key and status are shown, that the eye icon unmasks the key and the id
 * copies to the clipboard, that an edited name is saved on the server and shown in the header, and
 * that "去使用" starts the chat and finishes the details screen.
 */
package com.dormedex.app.features.home

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.RoundedFormBinding
import com.dormedex.app.dialog.RobotEditDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RobotDetailsActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun detailsShowTheAgentCopyItsIdAndSaveAnEdit() {
        val token = HomeStandIn.login()
        val bot = HomeStandIn.createBot(token, "客服小助")
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = Robolectric.buildActivity(
            RobotDetailsActivity::class.java,
            Intent(context, RobotDetailsActivity::class.java).putExtra("robot", bot.toString())
        ).setup().get()
        val views = activity.binding
        assertEquals("客服小助", views.commentCountText.text.toString())
        assertEquals(bot["botId"].asString, views.botId.text.toString())
        // The key shown is the "token" field of the agent returned by POST oc/bot.
        assertEquals(bot["token"].asString, views.botKey.text.toString())
        assertEquals("在线", views.shareCountText.text.toString())

        // The key is masked until its eye is tapped; the id copies to the clipboard.
        assertTrue(views.botKey.transformationMethod != null)
        views.keySee.performClick()
        assertNull(views.botKey.transformationMethod)
        views.idCopy.performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(bot["botId"].asString, clip.getItemAt(0).text.toString())

        // Edit sheet: a new name is saved with PUT oc/bot/{id}.
        views.ivRight.performClick()
        // The edit sheet is a fragment tagged "RobotEditDialog", and pumping lets its transaction
        // commit before it is looked up.
        HomeStandIn.pump(100)
        val sheet = activity.supportFragmentManager.findFragmentByTag("RobotEditDialog") as RobotEditDialog
        // The sheet's view is bound with RoundedFormBinding to reach its name field and save
        // button.
        val form = RoundedFormBinding.bind(sheet.requireView())
        form.secondInput.setText("售后小助")
        form.roundedText.performClick()
        // The save goes over the network, so the test polls the agent list until the server
        // returns the new name. single() also checks that the user still has exactly one agent.
        HomeStandIn.waitUntil(what = "saved name") {
            HomeStandIn.api("GET", "oc/bot/list", token, null).asJsonArray.single().asJsonObject["name"].asString == "售后小助"
        }
        // The header is checked only after the server holds the new name.
        assertEquals("售后小助", views.commentCountText.text.toString())

        // "去使用" opens the chat with this agent.
        views.goUse.performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(RobotChatActivity::class.java.name, chat.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
