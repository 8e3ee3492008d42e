package com.dormedex.app.features.home

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dormedex.app.entity.RobotChatEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import websocket.WebSocketManager

@RunWith(RobolectricTestRunner::class)
class RobotChatActivityTest {
    @After
    fun tearDown() {
        WebSocketManager.disconnect()
        WebSocketManager.getListeners().clear()
        stopKoin()
    }

    @Test
    fun historyLoadsAndAQuestionGetsTheAgentsStreamedReply() {
        val token = HomeStandIn.login()
        val bot = HomeStandIn.createBot(token, "百科通")
        val botId = bot["botId"].asString
        // An earlier message from the agent, unread until the chat is opened.
        HomeStandIn.text(HomeStandIn.start() + "_stub/bot/say?botId=$botId&text=${HomeStandIn.enc("欢迎回来")}")
        HomeStandIn.waitUntil(what = "unread message") {
            HomeStandIn.api("GET", "oc/bot/list", token, null).asJsonArray.single().asJsonObject["unreadCount"].asInt == 1
        }

        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = Robolectric.buildActivity(
            RobotChatActivity::class.java,
            Intent(context, RobotChatActivity::class.java).putExtra("robot", bot.toString()).putExtra("type", 1)
        ).setup().get()
        assertEquals("百科通", activity.binding.firstLabel.text.toString())
        val rows = { activity.adapter.getData().map { it as RobotChatEntity } }
        HomeStandIn.waitUntil(what = "history") { rows().any { it.content == "欢迎回来" } }
        HomeStandIn.waitUntil(what = "read") {
            HomeStandIn.api("GET", "oc/bot/list", token, null).asJsonArray.single().asJsonObject["unreadCount"].asInt == 0
        }

        // A question goes out as a "message" frame once enter_chat is through; the reply streams
        // back in chunks and stream_end unlocks the input.
        HomeStandIn.waitUntil(what = "socket open") { WebSocketManager.isSocketOpen() }
        HomeStandIn.pump(200)
        activity.binding.editHomeContent.setText("长城有多长")
        activity.binding.imageMainSend.performClick()
        assertTrue(activity.viewModel.followState.value == true)
        assertEquals("长城有多长", rows().first { it.role == "USER" }.content)
        HomeStandIn.waitUntil(15_000, "stream end") { activity.viewModel.followState.value == false }
        val reply = rows().takeWhile { it.role != "USER" }
        assertTrue(reply.isNotEmpty() && reply.all { it.role == "BOT" && it.isEnd && it.content.isNotEmpty() })
        assertEquals("", activity.binding.editHomeContent.text.toString())

        val stored = HomeStandIn.api("GET", "oc/bot/$botId/messages?cursor=&size=20", token, null).asJsonArray
        assertTrue(stored.any { it.asJsonObject["role"].asString == "USER" && it.asJsonObject["content"].asString == "长城有多长" })
        assertEquals(reply.size + 2, stored.size())
    }
}
