package com.dormedex.app.features.home

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base.BaseListAdapter
import app.ui.binding.ReaderPanelBinding
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.features.home.HomeChatTestSupport.http
import com.dormedex.app.features.home.HomeChatTestSupport.idle
import com.dormedex.app.features.home.HomeChatTestSupport.login
import com.dormedex.app.features.home.HomeChatTestSupport.openHome
import com.dormedex.app.features.home.HomeChatTestSupport.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The chat tab of the home screen against the stand-in server: one test per job of the tab.
 */
@RunWith(RobolectricTestRunner::class)
class HomeChatFragmentTest {

    companion object {
        private var counter = 0

        @BeforeClass
        @JvmStatic
        fun startServer() = HomeChatTestSupport.startServer()

        @AfterClass
        @JvmStatic
        fun stopServer() = HomeChatTestSupport.stopServer()
    }

    private lateinit var user: JSONObject

    @Before
    fun setUp() {
        HomeChatTestSupport.provideViewModel()
        counter++
        user = login("1390000" + (1000 + counter + (System.nanoTime() % 8000)).toString().takeLast(4))
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun ask(fragment: HomeChatFragment, question: String) {
        fragment.binding.editHomeContent.setText(question)
        idle(50)
        fragment.binding.shareIcon.performClick()
        assertTrue("answer ended", waitUntil { fragment.chatEntities.firstOrNull()?.let { it.isEnd && it.answer.isNotBlank() } == true })
        waitUntil(5_000) { fragment.mainViewModel.agentState.value == false }
        HomeStandIn.pump(300) // the stream closes (workflow_finished) a moment after the answer
    }

    private fun row(fragment: HomeChatFragment, position: Int): ReaderPanelBinding {
        val list = fragment.binding.mainChatRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val holder = list.findViewHolderForAdapterPosition(position) as BaseListAdapter.ViewHolder
        return holder.binding as ReaderPanelBinding
    }

    private fun serverMessages(conversationId: String): org.json.JSONArray =
        JSONObject(http("GET", "v1/messages?conversation_id=$conversationId&user=${user.getString("userId")}", headers = mapOf("Authorization" to "Bearer " + user.getString("key"))))
            .getJSONArray("data")

    @Test
    fun questionIsAnsweredByStreaming() {
        val fragment = openHome()
        ask(fragment, "介绍一下长城的历史")
        val item = fragment.chatEntities[0]
        assertEquals("介绍一下长城的历史", item.query)
        assertTrue(item.conversationId.isNotEmpty())
        val shown = row(fragment, 0)
        assertEquals("介绍一下长城的历史", shown.tvQuestion.text.toString())
        assertTrue(shown.tvAnswer.text.toString().contains("长城"))
        assertEquals(item.id, serverMessages(item.conversationId).getJSONObject(0).getString("id"))
    }

    @Test
    fun stopEndsTheRunningAnswer() {
        val fragment = openHome()
        fragment.binding.editHomeContent.setText("请详细写一篇关于人工智能发展历程的长文，包括每个阶段的代表人物和事件")
        fragment.binding.shareIcon.performClick()
        assertTrue(waitUntil { fragment.chatEntities[0].answer.isNotEmpty() })
        fragment.binding.shareIcon.performClick()
        idle(200)
        assertTrue(fragment.chatEntities[0].isEnd)
        assertEquals(1, fragment.chatEntities[0].isStop)
        assertEquals(false, fragment.mainViewModel.agentState.value)
    }

    @Test
    fun conversationsAreListedInTheDrawer() {
        val fragment = openHome()
        ask(fragment, "怎样做番茄炒蛋")
        assertTrue(waitUntil { fragment.conversationItems.any { it is HomeConversationEntity } })
        val entity = fragment.conversationItems.first { it is HomeConversationEntity } as HomeConversationEntity
        assertEquals(fragment.chatEntities[0].conversationId, entity.id)
    }

    @Test
    fun openingAConversationShowsItsHistory() {
        val first = openHome()
        ask(first, "北京有哪些博物馆")
        val conversationId = first.chatEntities[0].conversationId
        first.conversationDelegate.resetToNewConversation()
        idle(100)
        assertEquals(0, first.chatEntities.size)
        assertTrue(waitUntil { first.conversationItems.any { it is HomeConversationEntity && it.id == conversationId } })
        val position = first.conversationItems.indexOfFirst { it is HomeConversationEntity && it.id == conversationId }
        val drawerList = first.homeActivity.binding.contentBinding.recyclerList
        drawerList.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        drawerList.layout(0, 0, 800, 2000)
        drawerList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertTrue(waitUntil { first.chatEntities.any { it.query == "北京有哪些博物馆" && it.answer.isNotBlank() } })
    }

    @Test
    fun conversationIsRenamedAndDeleted() {
        val fragment = openHome()
        ask(fragment, "推荐几本科幻小说")
        assertTrue(waitUntil { fragment.conversationItems.any { it is HomeConversationEntity } })
        val entity = fragment.conversationItems.first { it is HomeConversationEntity } as HomeConversationEntity
        val key = mapOf("Authorization" to "Bearer " + user.getString("key"))
        val conversations = { JSONObject(http("GET", "v1/conversations?user=${user.getString("userId")}", headers = key)).getJSONArray("data") }

        fragment.dialogDelegate.showRenameDialog(entity, 0)
        idle(100)
        val renameDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.dormedex.app.dialog.InputDialog
        renameDialog.getInputField()!!.setText("科幻书单")
        renameDialog.findViewById<View>(app.resources.ViewIds.yesButton).performClick()
        assertTrue(waitUntil { conversations().getJSONObject(0).getString("name") == "科幻书单" })

        fragment.dialogDelegate.showDeleteDialog(entity, 0)
        idle(100)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(app.resources.ViewIds.yesButton).performClick()
        assertTrue(waitUntil { conversations().length() == 0 })
    }

    @Test
    fun suggestedQuestionsFollowAnAnswerAndCanBeAsked() {
        val fragment = openHome()
        ask(fragment, "如何学习Kotlin")
        assertTrue(waitUntil { fragment.chatEntities[0].suggestedList.isNotEmpty() })
        idle(100)
        val suggestions = row(fragment, 0).layoutSuggest
        assertTrue(suggestions.childCount > 0)
        val question = (suggestions.getChildAt(0) as TextView).text.toString()
        suggestions.getChildAt(0).performClick()
        assertTrue(waitUntil { fragment.chatEntities.size == 2 && fragment.chatEntities[0].isEnd && fragment.chatEntities[0].answer.isNotBlank() })
        assertEquals(question, fragment.chatEntities[0].query)
        assertEquals("only_text", fragment.chatEntities[0].inputs.type)
    }

    @Test
    fun likeIsSentAsFeedback() {
        val fragment = openHome()
        ask(fragment, "讲一个笑话")
        row(fragment, 0).ivLike.performClick()
        val item = fragment.chatEntities[0]
        assertTrue(waitUntil {
            val m = serverMessages(item.conversationId).getJSONObject(0)
            !m.isNull("feedback") && m.getJSONObject("feedback").getString("rating") == "like"
        })
    }

    @Test
    fun answerIsCopiedAndSharedFromItsRow() {
        val fragment = openHome()
        ask(fragment, "写一首关于秋天的诗")
        val shown = row(fragment, 0)
        shown.ivCopy.performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(fragment.chatEntities[0].answer, clipboard.primaryClip!!.getItemAt(0).text.toString())

        shown.ivShare.performClick()
        idle(400)
        assertEquals(View.VISIBLE, fragment.binding.volumeLayout.visibility)
        assertTrue(fragment.chatEntities[0].isUserMessage)
        val before = JSONObject(http("GET", "_stub/state")).getInt("shares")
        fragment.binding.labelF.performClick()
        assertTrue(waitUntil { JSONObject(http("GET", "_stub/state")).getInt("shares") > before })
    }

    @Test
    fun deepThinkingAndWebSearchGoWithTheQuestion() {
        val fragment = openHome()
        fragment.binding.leftCard.performClick()
        fragment.binding.rightCard.isSelected = false
        fragment.binding.rightCard.performClick()
        ask(fragment, "今天的新闻有哪些")
        val inputs = serverMessages(fragment.chatEntities[0].conversationId).getJSONObject(0).getJSONObject("inputs")
        assertEquals("1", inputs.getString("deepThinking"))
        assertEquals("1", inputs.getString("webSearch"))
    }

    @Test
    fun modelsAreListedAndOneIsChosen() {
        val fragment = openHome()
        assertTrue((fragment.mainViewModel.modelList.value as? com.dormedex.app.network.Resource.Error)?.message ?: "", waitUntil { fragment.mainViewModel.modelList.value is com.dormedex.app.network.Resource.Success })
        fragment.binding.tvTitleHint.performClick()
        idle(300)
        val popup = fragment.startDrawerDialog!!
        assertTrue(popup.getItems().size > 1)
        popup.selectItem(popup.getItems()[1], 1)
        idle(300)
        assertEquals(popup.getItems()[1].modelName, fragment.binding.subtitleText.text.toString())
    }

    @Test
    fun imageGenerationSendsTypeFive() {
        val fragment = openHome()
        assertTrue(waitUntil { app.common.UserSession.getSendNumberMonthImage() > 0 })
        fragment.binding.statText10.performClick()
        idle(400)
        assertEquals(View.VISIBLE, fragment.binding.topBarBinding.layoutDraw.visibility)
        ask(fragment, "一只在月光下的猫")
        assertEquals("5", fragment.chatEntities[0].inputs.type)
        val stored = serverMessages(fragment.chatEntities[0].conversationId).getJSONObject(0)
        assertEquals("5", stored.getJSONObject("inputs").getString("type"))
        assertTrue(stored.getString("query").contains("比例："))
    }

    @Test
    fun recognisedSpeechFillsTheInput() {
        val fragment = openHome()
        fragment.accept("明天会下雨吗")
        idle(100)
        assertEquals("明天会下雨吗", fragment.binding.editHomeContent.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.rlSend.visibility)
    }

    @Test
    fun answerIsReadAloud() {
        val fragment = openHome()
        ask(fragment, "你好")
        row(fragment, 0).ivPlay.performClick()
        assertTrue(waitUntil(10_000) { fragment.mainViewModel._audioState.value != app.base.UiState.Idle })
        assertTrue(fragment.mainViewModel._audioState.value.toString(), fragment.mainViewModel._audioState.value is app.base.UiState.Success)
    }

    @Test
    fun attachmentIsUploaded() {
        val fragment = openHome()
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "notes.txt")
        file.writeText("会议纪要")
        val before = JSONObject(http("GET", "_stub/state")).getInt("uploads")
        fragment.fileDelegate.handleSelectedUri(Uri.fromFile(file))
        assertTrue(waitUntil { !fragment.uploadResult.url.isNullOrEmpty() })
        assertEquals(before + 1, JSONObject(http("GET", "_stub/state")).getInt("uploads"))
        assertEquals("document", fragment.uploadResult.type)
        assertEquals(View.VISIBLE, fragment.binding.attachRecyclerView.visibility)
    }
}
