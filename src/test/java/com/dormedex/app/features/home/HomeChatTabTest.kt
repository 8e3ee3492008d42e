/*
 * Drives the home screen's chat tab under Robolectric against a local HTTP server controlled by
 * HomeStandIn, and checks what the views show against what that server stores. A test signs in, or
 * enters as a guest, builds HomeActivity, finds its HomeChatFragment and acts through the
 * fragment's views. Answers arrive on network threads, so every step is followed by idle, which
 * advances the main looper, or by waitUntil, which polls a condition. The server's own state is
 * read back over HTTP with the user's key through ai and aiGet, so the drawer, the open chat and
 * the server's list can be compared. HomeStandIn.leave runs after every test.
 */
package com.dormedex.app.features.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.net.Uri
import androidx.core.view.GravityCompat
import androidx.test.core.app.ApplicationProvider
import app.base.BaseListAdapter
import app.base.UiState
import app.common.DeviceIdProvider
import app.common.PrefsStore
import app.common.UserSession
import app.resources.ViewIds
import app.ui.binding.LabelTextBinding
import app.ui.binding.ReaderPanelBinding
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.dialog.InputDialog
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.features.home.HomeChatTestSupport.http
import com.dormedex.app.features.home.HomeChatTestSupport.idle
import com.dormedex.app.features.home.HomeChatTestSupport.waitUntil
import com.dormedex.app.features.login.views.WxLoginActivity
import com.dormedex.app.features.setting.views.DataManagerActivity
import com.dormedex.app.features.setting.views.click
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.concurrent.thread

/**
 * Further cases of the chat tab of the home screen, each run through the tab against the stand-in
 * server: conversations in the drawer, the answering state, the answer text, uploads, read-aloud,
 * writing mode and guest mode.
 */
@RunWith(RobolectricTestRunner::class)
class HomeChatTabTest {
    /**
     * Set only by openHome. Tests that build their screens another way, such as the delete-all and
     * guest tests, never set it and must not touch it.
     */
    private lateinit var home: ActivityController<HomeActivity>

    @After fun tearDown() = HomeStandIn.leave()

    /**
     * Signs in before the hook runs, so the hook can use the user's id and key, and runs both
     * before HomeActivity is built, so the screen starts signed in and sees whatever the hook
     * created. The idle gives the fragments time to attach before chatTab looks for them.
     */
    private fun openHome(beforeHome: () -> Unit = {}): HomeChatFragment {
        HomeStandIn.login()
        beforeHome()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(300)
        return chatTab(home.get())
    }

    /**
     * Takes the first attached HomeChatFragment. It throws if none is attached yet, or if the
     * activity is not a HomeActivity.
     */
    private fun chatTab(activity: Activity): HomeChatFragment =
        (activity as HomeActivity).supportFragmentManager.fragments.filterIsInstance<HomeChatFragment>().first()

    /**
     * Types the question and waits 50 ms before tapping send, so the text is in place when the tap
     * reads it.
     */
    private fun ask(fragment: HomeChatFragment, question: String) {
        fragment.binding.editHomeContent.setText(question)
        idle(50)
        fragment.binding.shareIcon.performClick()
        // Entity 0 is the newest round. The round counts as answered once its query starts with
        // the question, isEnd is set and the answer is not blank; startsWith still matches a query
        // with text appended.
        assertTrue("answer to $question", waitUntil { fragment.chatEntities.firstOrNull()?.let { it.query?.startsWith(question) == true && it.isEnd && it.answer.isNotBlank() } == true })
        // This wait is not asserted, so an agent state that stays busy costs at most 5 s and does
        // not fail the test by itself.
        waitUntil(5_000) { fragment.mainViewModel.agentState.value == false }
        HomeStandIn.pump(300) // the stream closes (workflow_finished) a moment after the answer
    }

    /** The newest round's row, laid out. */
    private fun row(fragment: HomeChatFragment): ReaderPanelBinding {
        // Robolectric runs no layout pass on its own, and without one
        // findViewHolderForAdapterPosition finds no holder. The list is therefore measured and
        // laid out exactly at 1080×4000 on each call, which also picks up changes made since the
        // last call.
        val list = fragment.binding.mainChatRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (list.findViewHolderForAdapterPosition(0) as BaseListAdapter.ViewHolder).binding as ReaderPanelBinding
    }

    /** Calls the AI server with the user's key. */
    private fun ai(method: String, path: String, body: String? = null): String =
        http(method, path, body, mapOf("Authorization" to "Bearer " + UserSession.getUserKey()))

    /**
     * A reply that is not a JSON object throws JSONException here, so the test fails at the read.
     */
    private fun aiGet(path: String): JSONObject = JSONObject(ai("GET", path))

    /**
     * Returns the conversation ids the server lists for the user, in the server's order. A guest
     * is looked up by its device id instead of the signed-in user's id.
     */
    private fun serverConversations(user: String = UserSession.getUserId()): List<String> {
        val data = aiGet("v1/conversations?user=$user").getJSONArray("data")
        return (0 until data.length()).map { data.getJSONObject(it).getString("id") }
    }

    /**
     * Returns the drawer's conversation ids in display order and skips any item in
     * conversationItems that is not a HomeConversationEntity.
     */
    private fun drawer(fragment: HomeChatFragment): List<String> =
        fragment.conversationItems.filterIsInstance<HomeConversationEntity>().map { it.id }

    /** The drawer's row of the conversation, laid out. */
    private fun drawerRow(fragment: HomeChatFragment, id: String): View {
        // Lays out the drawer's list at 800×2000 for the same reason as row. If the id is not in
        // conversationItems, indexOfFirst gives −1, no holder is found and the !! throws.
        val list = fragment.homeActivity.binding.contentBinding.recyclerList
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        return list.findViewHolderForAdapterPosition(fragment.conversationItems.indexOfFirst { it is HomeConversationEntity && it.id == id })!!.itemView
    }

    /** Long-presses the drawer row of the conversation and taps [action] in its popup. */
    private fun popupAction(fragment: HomeChatFragment, id: String, action: Int) {
        // The long press goes to the row's labelText view. The popup is then taken as the latest
        // PopupWindow Robolectric recorded for the application, so it must be the one this press
        // opened.
        LabelTextBinding.bind(drawerRow(fragment, id)).labelText.performLongClick()
        val popup = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow
        popup.contentView.findViewById<View>(action).performClick()
        idle(100)
    }

    private fun openConversation(fragment: HomeChatFragment, id: String) {
        drawerRow(fragment, id).performClick()
        // The conversation counts as open once any entity belongs to it and carries an answer,
        // which means its history has loaded.
        assertTrue(waitUntil { fragment.chatEntities.any { it.conversationId == id && it.answer.isNotBlank() } })
        idle(300)
    }

    /** Two conversations, the first asked first; the drawer lists both. */
    private fun twoConversations(fragment: HomeChatFragment): Pair<String, String> {
        ask(fragment, "北京有哪些博物馆")
        val first = fragment.chatEntities[0].conversationId
        fragment.conversationDelegate.resetToNewConversation()
        ask(fragment, "推荐几本科幻小说")
        val second = fragment.chatEntities[0].conversationId
        assertTrue(waitUntil { drawer(fragment).containsAll(listOf(first, second)) })
        return first to second
    }

    /**
     * Taps yes on the most recent dialog, so it must come right after the action that opened that
     * dialog.
     */
    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.yesButton).performClick()
    }

    /**
     * Deleting a conversation that is not open leaves the open chat alone. Deleting the open one
     * clears both the drawer and the chat.
     */
    @Test
    fun deletingAConversationLeavesTheOpenChatUnlessItIsTheOneDeleted() {
        val fragment = openHome()
        val (first, second) = twoConversations(fragment)
        openConversation(fragment, first)
        popupAction(fragment, second, ViewIds.popupActionDelete)
        confirm()
        assertTrue("deleted on the server", waitUntil { second !in serverConversations() })
        assertTrue("gone from the drawer", waitUntil { drawer(fragment) == listOf(first) })
        assertEquals(first, fragment.chatEntities[0].conversationId)

        popupAction(fragment, first, ViewIds.popupActionDelete)
        confirm()
        assertTrue(waitUntil { serverConversations().isEmpty() && drawer(fragment).isEmpty() })
        assertTrue(fragment.chatEntities.isEmpty())
    }

    @Test
    fun conversationsDeletedInSettingsLeaveTheDrawer() {
        val fragment = openHome()
        ask(fragment, "怎样做番茄炒蛋")
        assertTrue(waitUntil { drawer(fragment).isNotEmpty() })
        // Settings -> 数据管理 -> 删除全部会话, then back to the home screen
        home.pause().stop()
        val settings = Robolectric.buildActivity(DataManagerActivity::class.java).setup().get()
        click(settings.viewBinding.deleteConversations)
        AppDriver.latestDialog()!!.findViewById<View>(R.id.yesButton).performClick()
        assertTrue(waitUntil { serverConversations().isEmpty() && PrefsStore.getInstance().getBoolean(UserSession.deleteConversation) })
        home.restart().start().resume()
        assertTrue(waitUntil { drawer(fragment).isEmpty() })
        assertTrue(fragment.chatEntities.isEmpty())
    }

    /**
     * Each of the 100 posts runs on its own thread, and all are joined before settings opens, so
     * the server holds exactly 100 conversations when deletion starts. The test passes only once
     * the list is empty and the flag is set.
     */
    @Test
    fun deletingAllConversationsDeletesAFullLastPage() {
        HomeStandIn.login()
        // exactly one full page of 100: the page after it comes back empty
        (1..100).map { thread { ai("POST", "v1/chat-messages", JSONObject().put("query", "第$it").put("user", UserSession.getUserId()).toString()) } }.forEach { it.join() }
        val settings = Robolectric.buildActivity(DataManagerActivity::class.java).setup().get()
        click(settings.viewBinding.deleteConversations)
        AppDriver.latestDialog()!!.findViewById<View>(R.id.yesButton).performClick()
        assertTrue(waitUntil { serverConversations().isEmpty() && PrefsStore.getInstance().getBoolean(UserSession.deleteConversation) })
    }

    /**
     * The extra second of pumping lets the later stream events arrive, and agentState must still
     * be false afterwards. The second question goes into the same conversation, so the server must
     * hold two messages for it.
     */
    @Test
    fun theAnswerEndsForGoodAndTheNextQuestionIsSent() {
        val fragment = openHome()
        ask(fragment, "如何学习Kotlin")
        HomeStandIn.pump(1000)
        // workflow_finished came after message_end: the answer stays over, so send does not stop
        assertEquals(false, fragment.mainViewModel.agentState.value)
        ask(fragment, "今天吃什么")
        val messages = aiGet("v1/messages?conversation_id=${fragment.chatEntities[0].conversationId}&user=${UserSession.getUserId()}").getJSONArray("data")
        assertEquals(2, messages.length())
    }

    /**
     * The line breaks in the stored answer are counted and compared with the shown answer: first
     * as it streamed in, then twice after reopening the conversation from history, each time
     * starting from a new conversation.
     */
    @Test
    fun answersKeepTheServersLineBreaks() {
        val fragment = openHome()
        ask(fragment, "介绍一下长城的历史")
        val id = fragment.chatEntities[0].conversationId
        val stored = aiGet("v1/messages?conversation_id=$id&user=${UserSession.getUserId()}").getJSONArray("data").getJSONObject(0).getString("answer")
        assertEquals(stored.count { it == '\n' }, fragment.chatEntities[0].answer.count { it == '\n' })
        repeat(2) {
            fragment.conversationDelegate.resetToNewConversation()
            assertTrue(waitUntil { id in drawer(fragment) })
            openConversation(fragment, id)
            assertEquals(stored.count { it == '\n' }, fragment.chatEntities[0].answer.count { it == '\n' })
        }
    }

    /**
     * The second conversation is newer, so it is listed first until the first is pinned.
     */
    @Test
    fun pinningMovesTheConversationToTheTop() {
        val fragment = openHome()
        val (first, second) = twoConversations(fragment)
        assertEquals(listOf(second, first), drawer(fragment))
        Thread.sleep(1100) // the server's times are whole seconds
        popupAction(fragment, first, ViewIds.popupActionTop)
        // Pinning must act at once; a visible InputDialog would mean the action asked for text
        // instead.
        assertFalse(ShadowDialog.getLatestDialog() is InputDialog && ShadowDialog.getLatestDialog().isShowing)
        assertTrue(waitUntil { drawer(fragment) == listOf(first, second) })
        // The new order must also hold on the server, not only in the drawer.
        assertEquals(listOf(first, second), serverConversations())
    }

    @Test
    fun uploadedFilesKeepTheirType() {
        val fragment = openHome()
        val context = fragment.requireContext()
        // The permission is granted up front so the picker is started without a permission prompt.
        shadowOf(fragment.homeActivity.application).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        val file = File(context.cacheDir, "report.pdf").apply { writeText("%PDF-1.4 会议纪要") }
        fragment.binding.imageMainAddAttach.performClick()
        idle(500)
        fragment.binding.statText3.performClick()
        idle(100)
        // Answers the picker request the fragment started with RESULT_OK and the file's URI, as a
        // real picker would.
        val request = shadowOf(fragment.homeActivity).nextStartedActivityForResult
        shadowOf(fragment.homeActivity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(waitUntil { !fragment.uploadResult.url.isNullOrEmpty() })
        // The uploaded URL is fetched back, and reading contentType makes the connection, so the
        // served type of the file is what gets checked.
        val served = java.net.URL(fragment.uploadResult.url).openConnection()
        assertEquals("application/pdf", served.contentType)
    }

    /**
     * Closes the screen right after the attach panel opens. The idle then runs any delayed work
     * left behind; the test passes if nothing throws.
     */
    @Test
    fun leavingRightAfterOpeningTheAttachPanelDoesNotCrash() {
        val fragment = openHome()
        fragment.binding.imageMainAddAttach.performClick()
        home.pause().stop().destroy()
        idle(400)
    }

    /**
     * ivPlay is selected while an answer is read aloud, and must be deselected once _audioState
     * reports finish.
     */
    @Test
    fun thePlayIconIsReleasedWhenReadingEnds() {
        val fragment = openHome()
        ask(fragment, "你好")
        row(fragment).ivPlay.performClick()
        idle(100)
        assertTrue(row(fragment).ivPlay.isSelected)
        assertTrue(waitUntil(15_000) { fragment.mainViewModel._audioState.value == UiState.Success("playing") })
        assertTrue(waitUntil(15_000) { fragment.mainViewModel._audioState.value == UiState.Success("finish") })
        idle(100)
        assertFalse(row(fragment).ivPlay.isSelected)

        // reading stops when the home screen closes
        row(fragment).ivPlay.performClick()
        assertTrue(waitUntil(15_000) { fragment.mainViewModel._audioState.value == UiState.Success("playing") })
        home.pause().stop().destroy()
        // No wait here: destroying the screen must set finish before destroy returns.
        assertEquals(UiState.Success("finish"), fragment.mainViewModel._audioState.value)
    }

    @Test
    fun aHistoryThatFailsToLoadIsLeftForANewConversation() {
        // A conversation asked elsewhere (none of its rounds kept here), deleted there once the drawer lists it.
        val fragment = openHome { ai("POST", "v1/chat-messages", """{"query":"黄山在哪里","user":"${UserSession.getUserId()}","inputs":{}}""") }
        val id = serverConversations().single()
        assertTrue(waitUntil { id in drawer(fragment) })
        ai("DELETE", "v1/conversations/$id?user=${UserSession.getUserId()}")
        val drawerView = fragment.homeActivity.binding.drawerView
        drawerView.openDrawer(GravityCompat.START, false)
        idle(500)
        assertTrue(drawerView.isOpen)
        drawerRow(fragment, id).performClick()
        // 40 steps of 16 ms, about 640 ms, drive the drawer's close slide by hand through
        // computeScroll.
        repeat(40) { idle(16); drawerView.computeScroll() } // the frames of its slide, which draw would run
        assertFalse("the drawer closes over the chosen conversation", drawerView.isOpen)
        // The history request fails because the conversation was deleted on the server. The input
        // must stay enabled and the title must return to the new-chat text.
        assertTrue(waitUntil { fragment.mainViewModel._chatsState.value is UiState.Error })
        idle(100)
        assertTrue(fragment.binding.editHomeContent.isEnabled)
        assertEquals(fragment.getString(R.string.home_chat_new_title), fragment.binding.tvTitleHint.text.toString())
        ask(fragment, "泰山有多高")
        assertTrue(fragment.chatEntities[0].answer.contains("泰山"))
        // The next question must open a new conversation that exists on the server, not reuse the
        // deleted id.
        assertTrue(fragment.chatEntities[0].conversationId.let { it != id && it in serverConversations() })
    }

    @Test
    fun writingModeIsLeftByItsClose() {
        val fragment = openHome()
        // statText9 opens the writing panel and actionIcon closes it. After closing, the query
        // must equal the typed text exactly, which is stricter than ask's startsWith.
        fragment.binding.statText9.performClick()
        idle(100)
        assertEquals(View.VISIBLE, fragment.binding.panelBinding.layoutWrite.visibility)
        fragment.binding.panelBinding.actionIcon.performClick()
        idle(100)
        assertEquals(View.GONE, fragment.binding.panelBinding.layoutWrite.visibility)
        ask(fragment, "今天适合做什么运动")
        assertEquals("今天适合做什么运动", fragment.chatEntities[0].query)
    }

    @Test
    fun aGuestCanAsk() {
        // The full launch path runs: the first dialog is accepted, the agreement box is checked
        // and guest login is tapped, and AppDriver.follow moves on to each activity started in
        // turn.
        HomeStandIn.start()
        val splash = AppDriver.follow(AppDriver.launch())
        assertTrue(AppDriver.waitUntil { AppDriver.latestDialog() != null })
        AppDriver.latestDialog()!!.findViewById<View>(R.id.yesButton).performClick()
        val hub = AppDriver.follow(splash) as WxLoginActivity
        hub.binding.agreeCheck.isChecked = true
        click(hub.binding.guestLogin)
        val fragment = chatTab(AppDriver.follow(hub))
        idle(300)
        ask(fragment, "春天适合去哪里旅游")
        assertTrue(fragment.chatEntities[0].answer.contains("旅游"))
        // A guest is no logged-in user: it is sent as its device id, which keys its conversations.
        assertTrue(fragment.chatEntities[0].conversationId in serverConversations(DeviceIdProvider.getDeviceId()))
        // One question asked as a guest raises guestUsageCount from 0 to 1.
        assertEquals(1, PrefsStore.getInstance().getIntWithDefault("guestUsageCount", 0))
    }
}
