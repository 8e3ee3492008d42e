package com.dormedex.app.features.home

import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import app.base.BaseListAdapter
import app.resources.ViewIds
import app.ui.binding.DetailPageBinding
import app.ui.binding.RoundedCardBinding2
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.entity.RobotChatEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import websocket.WebSocketManager

@RunWith(RobolectricTestRunner::class)
class RobotChatActivityTest {
    @After fun tearDown() = HomeStandIn.leave()

    @Test
    fun historyLoadsAndAQuestionGetsTheAgentsStreamedReply() {
        val token = HomeStandIn.login()
        val bot = HomeStandIn.createBot(token, "百科通")
        val botId = bot["botId"].asString
        // An earlier message from the agent, unread until the chat is opened.
        HomeStandIn.agentSays(token, bot, "欢迎回来")

        val activity = HomeStandIn.openChat(bot)
        assertEquals("百科通", activity.binding.firstLabel.text.toString())
        // This is a lambda so each call reads the adapter's current rows. The rows are newest
        // first, which the takeWhile below depends on.
        val rows = { activity.adapter.getData().map { it as RobotChatEntity } }
        HomeStandIn.waitUntil(what = "history") { rows().any { it.content == "欢迎回来" } }
        // Opening the chat is expected to mark its messages read on the server, and the unread
        // count shows whether it did.
        HomeStandIn.waitUntil(what = "read") { HomeStandIn.unread(token) == 0 }

        // A question goes out as a "message" frame once enter_chat is through; the reply streams
        // back in chunks and stream_end unlocks the input.
        HomeStandIn.waitUntil(what = "socket open") { WebSocketManager.isSocketOpen() }
        // The 200 ms pump after the socket opens gives the opening exchange time to finish before
        // any text is typed.
        HomeStandIn.pump(200)
        // Blanks alone leave the send area hidden, so nothing can go out.
        activity.binding.editHomeContent.setText("   ")
        assertEquals(View.GONE, activity.binding.rlSend.visibility)
        activity.binding.editHomeContent.setText("长城有多长")
        activity.binding.imageMainSend.performClick()
        val list = activity.binding.suggestionList
        // The list is measured and laid out by hand at 1080 by 4000 pixels so RecyclerView binds
        // holders that findViewHolderForAdapterPosition can return.
        val layOut = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }
        layOut()
        // followState is true while a reply is in progress and becomes false at stream end. The
        // wait for it below uses a longer 15-second limit.
        assertTrue(activity.viewModel.followState.value == true)
        assertEquals("长城有多长", rows().first { it.role == "USER" }.content)
        HomeStandIn.waitUntil(15_000, "stream end") { activity.viewModel.followState.value == false }
        // Every row before the first USER row is a reply chunk, and each must be a finished BOT
        // row with text.
        val reply = rows().takeWhile { it.role != "USER" }
        assertTrue(reply.isNotEmpty() && reply.all { it.role == "BOT" && it.isEnd && it.content.isNotEmpty() })
        assertEquals("", activity.binding.editHomeContent.text.toString())

        // 编辑 on the answered question (now below its reply rows) recalls that question's own text.
        layOut()
        // Because the list is newest first, position reply.size is the question row, directly
        // after the reply chunks.
        val question = list.findViewHolderForAdapterPosition(reply.size) as BaseListAdapter.ViewHolder
        (question.binding as DetailPageBinding).content.performLongClick()
        // The long press shows a popup menu, and its edit item is reached through the shadow
        // application's latest popup window.
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(ViewIds.menuEdit).performClick()
        assertEquals("长城有多长", activity.binding.editHomeContent.text.toString())
        // Recalling the question's text into the input leaves the row itself out of edit mode.
        assertFalse(rows()[reply.size].isEdit)

        // Chunk rows made in one millisecond share their id; each row still shows its own text.
        reply.indices.forEach { activity.adapter.getData()[it] = reply[it].copy(id = reply[0].id) }
        activity.adapter.notifyDataSetChanged()
        layOut()
        reply.forEachIndexed { i, row ->
            val shown = ((list.findViewHolderForAdapterPosition(i) as BaseListAdapter.ViewHolder).binding as RoundedCardBinding2).layoutAnswer
            // "**" is removed from the expected text because the answer layout does not show bold
            // markers. The text of all its TextViews, joined together, must equal the row's
            // content.
            assertEquals(row.content.replace("**", ""), shown.children.joinToString("") { (it as TextView).text.trim() })
        }

        // The server is asked for the stored history through the same messages endpoint, with an
        // empty cursor and page size 20.
        val stored = HomeStandIn.api("GET", "oc/bot/$botId/messages?cursor=&size=20", token, null).asJsonArray
        assertTrue(stored.any { it.asJsonObject["role"].asString == "USER" && it.asJsonObject["content"].asString == "长城有多长" })
        // The stored messages are the earlier agent message, the question and the reply chunks,
        // hence reply.size + 2.
        assertEquals(reply.size + 2, stored.size())

        // Hold to talk without the microphone: 确定, a denial and 取消 in 权限被拒绝; the next press
        // asks again.
        activity.binding.imageMainSpeech.performClick()
        // A raw ACTION_DOWN on the subtitle starts hold-to-talk. Without the microphone permission
        // this shows an AgreementDialog, which the lambda returns. The event is recycled after
        // dispatch.
        val press = {
            val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
            activity.binding.subtitleText.dispatchTouchEvent(down)
            down.recycle()
            ShadowDialog.getLatestDialog() as AgreementDialog
        }
        val prompt = press()
        assertEquals("允许访问麦克风", prompt.titleView.text.toString())
        prompt.yesButton.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // The permission request is answered by calling onRequestPermissionsResult directly with a
        // denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val denied = ShadowDialog.getLatestDialog() as AgreementDialog
        assertEquals("权限被拒绝", denied.titleView.text.toString())
        denied.noButton.performClick()
        val again = press()
        // The second press must show a new dialog, which shows that cancelling the denial dialog
        // does not block later prompts.
        assertTrue(again !== denied && again.isShowing)
        assertEquals("允许访问麦克风", again.titleView.text.toString())
    }
}
