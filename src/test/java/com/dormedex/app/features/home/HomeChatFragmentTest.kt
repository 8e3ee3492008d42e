package com.dormedex.app.features.home

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.core.content.FileProvider
import app.common.UserSession
import app.ui.binding.RecyclerListBinding
import com.dormedex.app.AppDriver
import com.dormedex.app.dialog.ChatShareDialog
import com.dormedex.app.dialog.CitationsFragment
import com.dormedex.app.features.imageviewer.ImageViewerActivity
import com.dormedex.app.features.ptu.PtuActivity
import com.dormedex.app.features.setting.views.click
import com.dormedex.app.network.Resource
import com.dormedex.app.service.SSEForegroundService
import io.noties.markwon.image.AsyncDrawableSpan
import org.json.JSONArray
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.net.URL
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
import com.dormedex.app.features.home.HomeChatTestSupport.openHome
import com.dormedex.app.features.home.HomeChatTestSupport.waitUntil
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.newMobile
import org.json.JSONObject
import org.junit.After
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
        @BeforeClass
        @JvmStatic
        fun startServer() = HomeChatTestSupport.startServer()
    }

    /**
     * Set for each test: its userId and key sign the v1 queries, and its token signs the user API
     * calls.
     */
    private lateinit var user: JSONObject

    /**
     * A new mobile number per test gives a user with no conversations yet, which the
     * getJSONObject(0) and length() == 0 checks on the server's conversation list depend on.
     */
    @Before
    fun setUp() {
        HomeChatTestSupport.provideViewModel()
        user = Server.smsUser(newMobile())
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Sends a question and waits for the whole round, because the icon that sends also stops a
     * running answer, so ask must not return while one is still running. It waits first for the
     * newest entity to end with a non-blank answer, then for agentState to fall back to false.
     * Last, it pumps the looper so the stream's close lands before the next step.
     */
    private fun ask(fragment: HomeChatFragment, question: String) {
        fragment.binding.editHomeContent.setText(question)
        // Runs the work the text change posted before the send tap.
        idle(50)
        fragment.binding.shareIcon.performClick()
        assertTrue("answer ended", waitUntil { fragment.chatEntities.firstOrNull()?.let { it.isEnd && it.answer.isNotBlank() } == true })
        waitUntil(5_000) { fragment.mainViewModel.agentState.value == false }
        HomeStandIn.pump(300) // the stream closes (workflow_finished) a moment after the answer
    }

    /**
     * Returns the bound row at a list position. The list is first measured and laid out at a fixed
     * 1080 by 4000, so view holders exist for the rows the tests check. A position outside the
     * laid-out space gives null, and the cast then fails.
     */
    private fun row(fragment: HomeChatFragment, position: Int): ReaderPanelBinding {
        val list = fragment.binding.mainChatRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val holder = list.findViewHolderForAdapterPosition(position) as BaseListAdapter.ViewHolder
        return holder.binding as ReaderPanelBinding
    }

    /**
     * Reads a conversation's messages as the server stored them, through its v1 API with the
     * user's key as bearer token, and returns the data array.
     */
    private fun serverMessages(conversationId: String): org.json.JSONArray =
        JSONObject(http("GET", "v1/messages?conversation_id=$conversationId&user=${user.getString("userId")}", headers = mapOf("Authorization" to "Bearer " + user.getString("key"))))
            .getJSONArray("data")

    @Test
    fun questionIsAnsweredByStreaming() {
        val fragment = openHome()
        ask(fragment, "介绍一下长城的历史")
        val item = fragment.chatEntities[0]
        assertEquals("介绍一下长城的历史", item.query)
        assertEquals("介绍一下长城的历史", fragment.binding.tvTitleHint.text.toString())
        assertTrue(item.conversationId.isNotEmpty())
        val shown = row(fragment, 0)
        assertEquals("介绍一下长城的历史", shown.tvQuestion.text.toString())
        assertTrue(shown.tvAnswer.text.toString().contains("长城"))
        // The id the stream gave the round is the one the server stored.
        assertEquals(item.id, serverMessages(item.conversationId).getJSONObject(0).getString("id"))
    }

    @Test
    fun stopEndsTheRunningAnswer() {
        val fragment = openHome()
        fragment.binding.editHomeContent.setText("请详细写一篇关于人工智能发展历程的长文，包括每个阶段的代表人物和事件")
        fragment.binding.shareIcon.performClick()
        // Waits only for the first chunk, so the stop lands mid-stream.
        assertTrue(waitUntil { fragment.chatEntities[0].answer.isNotEmpty() })
        fragment.binding.shareIcon.performClick()
        idle(200)
        assertTrue(fragment.chatEntities[0].isEnd)
        assertEquals(1, fragment.chatEntities[0].isStop)
        assertEquals(false, fragment.mainViewModel.agentState.value)
    }

    @Test
    fun openingAConversationShowsItsHistory() {
        val first = openHome()
        ask(first, "北京有哪些博物馆")
        val conversationId = first.chatEntities[0].conversationId
        // Starting a new conversation empties the chat list, while the earlier conversation shows
        // up in the drawer's list once that list has loaded.
        first.conversationDelegate.resetToNewConversation()
        idle(100)
        assertEquals(0, first.chatEntities.size)
        // conversationItems mixes conversation entries with other items, hence the type check when
        // finding the entry and its position.
        assertTrue(waitUntil { first.conversationItems.any { it is HomeConversationEntity && it.id == conversationId } })
        val position = first.conversationItems.indexOfFirst { it is HomeConversationEntity && it.id == conversationId }
        val drawerList = first.homeActivity.binding.contentBinding.recyclerList
        // The drawer list is laid out by hand so the row at that position has a view holder to
        // click.
        drawerList.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        drawerList.layout(0, 0, 800, 2000)
        drawerList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Opening the entry loads its stored round back, question and answer.
        assertTrue(waitUntil { first.chatEntities.any { it.query == "北京有哪些博物馆" && it.answer.isNotBlank() } })
    }

    @Test
    fun conversationIsRenamedAndDeleted() {
        val fragment = openHome()
        ask(fragment, "推荐几本科幻小说")
        assertTrue(waitUntil { fragment.conversationItems.any { it is HomeConversationEntity } })
        val entity = fragment.conversationItems.first { it is HomeConversationEntity } as HomeConversationEntity
        val key = mapOf("Authorization" to "Bearer " + user.getString("key"))
        // A function, so each call asks the server again; index 0 below is the one conversation
        // this fresh user has.
        val conversations = { JSONObject(http("GET", "v1/conversations?user=${user.getString("userId")}", headers = key)).getJSONArray("data") }

        // The dialogs are opened through the delegate directly; the input dialog's yes button
        // sends the rename.
        fragment.dialogDelegate.showRenameDialog(entity, 0)
        idle(100)
        val renameDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.dormedex.app.dialog.InputDialog
        renameDialog.getInputField()!!.setText("科幻书单")
        renameDialog.findViewById<View>(app.resources.ViewIds.yesButton).performClick()
        assertTrue(waitUntil { conversations().getJSONObject(0).getString("name") == "科幻书单" })

        fragment.dialogDelegate.showDeleteDialog(entity, 0)
        idle(100)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(app.resources.ViewIds.yesButton).performClick()
        // The delete dialog's yes button removes the conversation on the server, which leaves the
        // list empty.
        assertTrue(waitUntil { conversations().length() == 0 })
    }

    @Test
    fun suggestedQuestionsFollowAnAnswerAndCanBeAsked() {
        val fragment = openHome()
        ask(fragment, "如何学习Kotlin")
        // Suggestions come after the answer, so they are waited for separately.
        assertTrue(waitUntil { fragment.chatEntities[0].suggestedList.isNotEmpty() })
        idle(100)
        // layoutSuggest holds one TextView per suggestion; the first one's text is the question
        // the tap asks.
        val suggestions = row(fragment, 0).layoutSuggest
        assertTrue(suggestions.childCount > 0)
        val question = (suggestions.getChildAt(0) as TextView).text.toString()
        suggestions.getChildAt(0).performClick()
        // The tapped suggestion becomes a second round at index 0, sent as plain text.
        assertTrue(waitUntil { fragment.chatEntities.size == 2 && fragment.chatEntities[0].isEnd && fragment.chatEntities[0].answer.isNotBlank() })
        assertEquals(question, fragment.chatEntities[0].query)
        assertEquals("only_text", fragment.chatEntities[0].inputs.type)
    }

    @Test
    fun likeIsSentAsFeedback() {
        val fragment = openHome()
        ask(fragment, "讲一个笑话")
        // The like icon of the newest row sends feedback, and the server's copy is polled until
        // its rating reads like. The isNull check covers a message that has no feedback yet.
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
        // Copy puts the round's answer text on the clipboard unchanged.
        shown.ivCopy.performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(fragment.chatEntities[0].answer, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Share turns on selection: the bottom share bar shows, and the row it came from is
        // ticked, which isUserMessage records.
        shown.ivShare.performClick()
        idle(400)
        assertEquals(View.VISIBLE, fragment.binding.volumeLayout.visibility)
        assertTrue(fragment.chatEntities[0].isUserMessage)
        val before = JSONObject(http("GET", "_stub/state")).getInt("shares")
        fragment.binding.labelF.performClick()
        assertTrue(waitUntil { JSONObject(http("GET", "_stub/state")).getInt("shares") > before })
    }

    @Test
    fun deepThinkingAndWebSearchGoWithTheQuestionAndStayForTheNext() {
        val fragment = openHome()
        // leftCard turns on deep thinking. rightCard is unselected first, so its click turns web
        // search on whatever state it started in.
        fragment.binding.leftCard.performClick()
        fragment.binding.rightCard.isSelected = false
        fragment.binding.rightCard.performClick()
        ask(fragment, "今天的新闻有哪些")
        ask(fragment, "还有别的吗")
        val messages = serverMessages(fragment.chatEntities[0].conversationId)
        // Both rounds carry both flags, so the choice stays in force after the first question.
        for (i in 0..1) {
            val inputs = messages.getJSONObject(i).getJSONObject("inputs")
            assertEquals("1", inputs.getString("deepThinking"))
            assertEquals("1", inputs.getString("webSearch"))
        }
    }

    @Test
    fun modelsAreListedAndOneIsChosen() {
        val fragment = openHome()
        // On failure the assertion message is the Error's message, or empty when the value is of
        // another type.
        assertTrue((fragment.mainViewModel.modelList.value as? com.dormedex.app.network.Resource.Error)?.message ?: "", waitUntil { fragment.mainViewModel.modelList.value is com.dormedex.app.network.Resource.Success })
        // Tapping the title opens the model popup, kept in startDrawerDialog.
        fragment.binding.tvTitleHint.performClick()
        idle(300)
        val popup = fragment.startDrawerDialog!!
        assertTrue(popup.getItems().size > 1)
        // Choosing the second entry makes its modelName the subtitle.
        popup.selectItem(popup.getItems()[1], 1)
        idle(300)
        assertEquals(popup.getItems()[1].modelName, fragment.binding.subtitleText.text.toString())
    }

    @Test
    fun imageGenerationSendsTypeFiveAndTheQuotaFollows() {
        val fragment = openHome()
        // The monthly picture quota reaches UserSession after home opens, and the test needs at
        // least one left.
        assertTrue(waitUntil { app.common.UserSession.getSendNumberMonthImage() > 0 })
        val before = UserSession.getSendNumberMonthImage()
        // statText10 switches the input to drawing, shown by the draw layout of the top bar.
        fragment.binding.statText10.performClick()
        idle(400)
        assertEquals(View.VISIBLE, fragment.binding.topBarBinding.layoutDraw.visibility)
        ask(fragment, "一只在月光下的猫")
        // Drawing rounds go out with type 5, and the server stores a query with the ratio label
        // added.
        assertEquals("5", fragment.chatEntities[0].inputs.type)
        val stored = serverMessages(fragment.chatEntities[0].conversationId).getJSONObject(0)
        assertEquals("5", stored.getJSONObject("inputs").getString("type"))
        assertTrue(stored.getString("query").contains("比例："))
        // The picture's use is reported and the stored quota is read again from the server.
        val left = { HomeStandIn.api("GET", "user/sendNumber", user.getString("token"), null).asJsonObject["imgOfMonth"].asInt }
        // Met once the server's imgOfMonth has dropped below the earlier count and the session
        // holds that same number again.
        assertTrue(waitUntil { left() < before && UserSession.getSendNumberMonthImage() == left() })
    }

    @Test
    fun recognisedSpeechFillsTheInput() {
        val fragment = openHome()
        // accept is the entry point for recognised speech: its text fills the input and the send
        // row shows.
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
        // Up to ten seconds are allowed for the audio state to leave Idle; the failure message
        // prints the state it reached.
        assertTrue(waitUntil(10_000) { fragment.mainViewModel._audioState.value != app.base.UiState.Idle })
        assertTrue(fragment.mainViewModel._audioState.value.toString(), fragment.mainViewModel._audioState.value is app.base.UiState.Success)
    }

    @Test
    fun attachmentIsUploaded() {
        val fragment = openHome()
        // A text file written to the app cache is handed to the file delegate as a file uri.
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "notes.txt")
        file.writeText("会议纪要")
        val before = JSONObject(http("GET", "_stub/state")).getInt("uploads")
        fragment.fileDelegate.handleSelectedUri(Uri.fromFile(file))
        assertTrue(waitUntil { !fragment.uploadResult.url.isNullOrEmpty() })
        // The server counts one more upload, the result is typed document, and the attachment row
        // shows.
        assertEquals(before + 1, JSONObject(http("GET", "_stub/state")).getInt("uploads"))
        assertEquals("document", fragment.uploadResult.type)
        assertEquals(View.VISIBLE, fragment.binding.attachRecyclerView.visibility)
    }

    /**
     * Fixed-size layout, so the first rows of a list get view holders that can be clicked.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
    }

    /**
     * The text is read from the latest toast's toastText view; the result is null when there is no
     * toast or no such view.
     */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(app.resources.ViewIds.toastText)?.text?.toString()

    @Test
    fun guideQuestionsShowOnAnEmptyChatAndATapAsksOne() {
        val fragment = openHome()
        // Both lists load from the server after home opens.
        assertTrue(waitUntil { fragment.optionAdapter.items.isNotEmpty() && fragment.imageAdapter.items.isNotEmpty() })
        val hot = JSONArray(http("GET", "sys/hotSearch"))
        // The hot searches are exactly what sys/hotSearch returns, in the same order.
        assertEquals((0 until hot.length()).map { hot.getString(it) }, fragment.imageAdapter.items)
        val guide = JSONObject(http("GET", "sys/questionRecommend")).getJSONArray("data").getJSONObject(0).getString("question")
        val list = fragment.binding.recommendQuestionRecyclerView
        assertEquals(View.VISIBLE, list.visibility)
        layOut(list)
        // Tapping the first guide question asks it as plain text, and once a round exists the
        // guide list is gone.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(waitUntil { fragment.chatEntities.firstOrNull()?.let { it.isEnd && it.answer.isNotBlank() } == true })
        assertEquals(guide, fragment.chatEntities[0].query)
        assertEquals("only_text", fragment.chatEntities[0].inputs.type)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun attachedPictureIsRestyledInTheEditorAndSentAsModeOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val fragment = openHome()
        assertTrue(waitUntil { UserSession.getSendNumberMonthImage() > 0 })
        val picture = File(app.cacheDir, "garden.png").apply { writeBytes(URL(HomeChatTestSupport.base + "_stub/png/garden.png?size=64").readBytes()) }
        // A picked gallery picture: a content uri of type image/png (its bytes served as the picker's provider would).
        // FileProvider keeps its roots in a static cache, which may hold an earlier test's data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The authority matches the app's FileProvider, whose roots decide the uri for a file in
        // the cache dir.
        val picked = FileProvider.getUriForFile(app, "com.dormedex.app.fileprovider", picture)
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { picture.inputStream() }
        fragment.fileDelegate.handleSelectedUri(picked)
        // The upload must finish first, because its url is what the editor receives.
        assertTrue(waitUntil { !fragment.uploadResult.url.isNullOrEmpty() })
        val attached = fragment.uploadResult.url!!

        // The attached picture opens the editor (request 1001) with the picture.
        layOut(fragment.binding.attachRecyclerView)
        fragment.binding.attachRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap makes the home activity ask for a PtuActivity result, with the uploaded url as
        // the default image.
        val request = shadowOf(fragment.homeActivity).nextStartedActivityForResult
        assertEquals(PtuActivity::class.java.name, request.intent.component!!.className)
        assertEquals(attached, request.intent.getStringExtra("default_image_path"))

        // The editor is built from that very intent. Its preview tap asks for a picture, which is
        // answered with the file uri, and the editor uploads it before styles can be chosen.
        val ptu = Robolectric.buildActivity(PtuActivity::class.java, request.intent).setup().get()
        ptu.binding.layoutImagePreview.performClick()
        idle(100)
        val pick = shadowOf(ptu).nextStartedActivityForResult
        shadowOf(ptu).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertTrue(waitUntil { ptu.imageViewModel.uploadResult.value is Resource.Success })
        val styles = ptu.binding.recyclerViewStyles
        // Styles appear after the upload, so the first holder is waited for.
        assertTrue(waitUntil { styles.findViewHolderForAdapterPosition(0) != null })
        styles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ptu.binding.editHomeContent.setText("背景换成花园")
        ptu.binding.imageMainSend.performClick()
        // Send finishes the editor with its result intent, which holds the built prompt and the
        // picture's path.
        val result = shadowOf(ptu).resultIntent
        val prompt = result.getStringExtra("ptu_prompt")!!

        // The result goes out as mode "1" with the picture; the prompt keeps one style and ratio.
        shadowOf(fragment.homeActivity).receiveResult(request.intent, Activity.RESULT_OK, result)
        // A drawn answer holds a link, so the round is waited for until its answer contains http.
        assertTrue(waitUntil { fragment.chatEntities.firstOrNull()?.let { it.isEnd && it.answer.contains("http") } == true })
        val stored = serverMessages(fragment.chatEntities[0].conversationId).getJSONObject(0)
        assertEquals("1", stored.getJSONObject("inputs").getString("type"))
        assertEquals(prompt, stored.getString("query"))
        // The stored file url is the path the editor returned.
        assertEquals(result.getStringExtra("path"), stored.getJSONArray("message_files").getJSONObject(0).getString("url"))
        assertTrue(stored.getString("answer").contains("_stub/png/"))
    }

    @Test
    fun longInputOpensTheFullEditorWhichSends() {
        val fragment = openHome()
        // Six lines make the input long enough to show the expand icon.
        val text = (1..6).joinToString("\n") { "第${it}天的旅行安排" }
        fragment.binding.editHomeContent.setText(text)
        idle(50)
        assertEquals(View.VISIBLE, fragment.binding.editIcon.visibility)
        fragment.binding.editIcon.performClick()
        idle(400)
        // The full editor's submit button lives in the activity's view tree, so it is looked up
        // there by id.
        fragment.homeActivity.findViewById<View>(app.resources.ViewIds.submitButton).performClick()
        assertTrue(waitUntil { fragment.chatEntities.firstOrNull()?.let { it.isEnd && it.answer.isNotBlank() } == true })
        assertEquals(text, fragment.chatEntities[0].query)
    }

    @Test
    fun recordingIsCancelledFromItsPanel() {
        // Vsyncs come only as the clock is advanced: the endless voice wave would otherwise push the
        // clock past the recording's 60 s cap while the looper idles.
        ShadowChoreographer.setPaused(true)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fragment = openHome()
        // With RECORD_AUDIO granted, the mic tap starts recording and shows the recording panel.
        fragment.binding.imageMainPhoto.performClick()
        idle(600)
        assertEquals(View.VISIBLE, fragment.binding.rowLayoutTwo.visibility)
        assertTrue(fragment.voiceDelegate.isRecording)
        // The panel's cancel stops the recording and hides the panel without putting any text in
        // the input.
        fragment.binding.badgeIcon.performClick()
        idle(1200)
        assertEquals(View.GONE, fragment.binding.rowLayoutTwo.visibility)
        assertFalse(fragment.voiceDelegate.isRecording)
        assertEquals("", fragment.binding.editHomeContent.text.toString())
    }

    @Test
    fun citationsOfAWebSearchOpenTheirPage() {
        val fragment = openHome()
        fragment.binding.rightCard.isSelected = false
        fragment.binding.rightCard.performClick()
        ask(fragment, "长城的历史")
        val shown = row(fragment, 0)
        // The search label shows for a web-search answer, and the rendered answer keeps no
        // reference markers.
        assertEquals(View.VISIBLE, shown.tvSearch.visibility)
        assertFalse(shown.tvAnswer.text.contains("[[reference]]"))
        shown.tvSearch.performClick()
        idle(300)
        // The citations sheet is found by the tag OtherWebDialog, and its list is laid out before
        // its first row is tapped.
        val sheet = fragment.homeActivity.supportFragmentManager.findFragmentByTag("OtherWebDialog") as CitationsFragment
        val citations = RecyclerListBinding.bind(sheet.requireView()).recyclerView
        layOut(citations)
        citations.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(100)
        val opened = shadowOf(fragment.homeActivity).nextStartedActivity
        assertEquals(WebBottomSheetActivity::class.java.name, opened.component!!.className)
        val url = opened.getStringExtra("url")!!
        assertTrue(http("GET", url.removePrefix(HomeChatTestSupport.base)).contains("长城"))
    }

    @Test
    fun anOlderRoundIsSharedByLinkWeChatAndImage() {
        val fragment = openHome()
        ask(fragment, "什么是光合作用")
        row(fragment, 0)
        ask(fragment, "什么是呼吸作用")
        // Index 1 is the older round, since the newest sits at 0; sharing from its row ticks only
        // that round.
        row(fragment, 1).ivShare.performClick()
        idle(400)
        assertTrue(fragment.chatEntities[1].isUserMessage)
        assertFalse(fragment.chatEntities[0].isUserMessage)
        // The label counts the ticked rounds as rows are ticked and unticked.
        assertEquals("已选中1轮对话", fragment.binding.statusText.text.toString())
        row(fragment, 0).ivSelect.performClick()
        assertEquals("已选中2轮对话", fragment.binding.statusText.text.toString())
        row(fragment, 0).ivSelect.performClick()
        assertEquals("已选中1轮对话", fragment.binding.statusText.text.toString())

        // 复制链接: the link of a share holding the older round alone.
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        // labelF copies a share link; the page behind it holds the first question but not the
        // second.
        fragment.binding.labelF.performClick()
        assertTrue(waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.startsWith(HomeChatTestSupport.base + "_stub/share/") == true })
        val page = http("GET", clipboard.primaryClip!!.getItemAt(0).text.toString().removePrefix(HomeChatTestSupport.base))
        assertTrue(page.contains("什么是光合作用"))
        assertFalse(page.contains("什么是呼吸作用"))

        // WeChat: the share ends where WeChat would take it (not installed here).
        val shares = JSONObject(http("GET", "_stub/state")).getInt("shares")
        // statText16 creates the share on the server before showing the not-installed toast.
        fragment.binding.statText16.performClick()
        assertTrue(waitUntil { lastToast() == "微信未安装" })
        assertEquals(shares + 1, JSONObject(http("GET", "_stub/state")).getInt("shares"))

        // 生成图片: the share image of the chosen round, with the link's code.
        fragment.binding.statText12.performClick()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog() is ChatShareDialog })
        val dialog = ShadowDialog.getLatestDialog() as ChatShareDialog
        assertTrue(dialog.isShowing)
        // The share image dialog lists exactly the ticked round.
        assertEquals(listOf(fragment.chatEntities[1]), dialog.getAdapter().items)
    }

    @Test
    fun answerRunsWithItsForegroundNotice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val fragment = openHome()
        fragment.binding.editHomeContent.setText("介绍一下西湖")
        idle(50)
        fragment.binding.shareIcon.performClick()
        // Started services are drained in order until the SSE service appears; first throws if it
        // was never started.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == SSEForegroundService::class.java.name }
        // The service is built from the captured intent and started by hand, so its notices can be
        // read.
        val service = Robolectric.buildService(SSEForegroundService::class.java, started).create().startCommand(0, 1)
        // Read on each call: the text of notification 1001, or null while there is none.
        val notice = { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() }
        // While the answer runs, the service's foreground notice shows the in-progress text; after
        // the round ends, notice 1001 must change to the done text within three seconds.
        assertEquals("回答生成中", shadowOf(service.get()).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(waitUntil { fragment.chatEntities[0].isEnd && fragment.chatEntities[0].answer.isNotBlank() })
        assertTrue(waitUntil(3_000) { notice() == "回答生成完成" })
        service.destroy()
    }

    @Test
    fun inputIsDisabledWhileOffline() {
        val fragment = openHome()
        ask(fragment, "你好")
        val connectivity = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java))
        assertTrue(fragment.binding.editHomeContent.isEnabled)
        // Going offline takes two steps: the shadow's default network is turned off, and each
        // registered callback is told the network is lost.
        connectivity.setDefaultNetworkActive(false)
        connectivity.networkCallbacks.toList().forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        idle(50)
        assertFalse(fragment.binding.editHomeContent.isEnabled)
        // A new chat started while offline keeps the input off.
        fragment.conversationDelegate.resetToNewConversation()
        idle(50)
        assertFalse(fragment.binding.editHomeContent.isEnabled)
        // Reversing both steps turns the input back on.
        connectivity.setDefaultNetworkActive(true)
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle(50)
        assertTrue(fragment.binding.editHomeContent.isEnabled)
    }

    @Test
    fun drawnPictureIsShownInItsRowAndATapOpensItForAiEdit() {
        val fragment = openHome()
        assertTrue(waitUntil { UserSession.getSendNumberMonthImage() > 0 })
        fragment.binding.statText10.performClick()
        idle(400)
        ask(fragment, "一只在月光下的猫")
        // The answer holds the picture as a markdown image, and the regex takes its url from
        // inside the parentheses.
        val url = Regex("""!\[[^\]]*]\((http[^)]+)\)""").find(fragment.chatEntities[0].answer)!!.groupValues[1]
        val text = row(fragment, 0).tvAnswer.text as Spanned
        // The rendered text drops the prompt markers and holds one image span aimed at that url,
        // which must finish loading.
        assertFalse(text.contains("[[prompt]]") || text.contains("[[/prompt]]"))
        val picture = text.getSpans(0, text.length, AsyncDrawableSpan::class.java).single().drawable
        assertEquals(url, picture.destination)
        assertTrue(waitUntil { picture.hasResult() })

        // A tap opens the viewer with the picture, its prompt, conversation and message; its AI edit opens the editor.
        val item = fragment.chatEntities[0]
        // The row's one clickable span opens the viewer with the url list and the round's query,
        // conversation id and message id.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(row(fragment, 0).tvAnswer)
        val opened = shadowOf(fragment.homeActivity).nextStartedActivity
        assertEquals(listOf(url), opened.getStringArrayListExtra("image_urls"))
        assertEquals(listOf(item.query, item.conversationId, item.id), listOf("prompt", "conversationId", "msgId").map { opened.getStringExtra(it) })
        // The viewer is started from the captured intent, so its buttons can be pressed.
        val viewer = AppDriver.start(opened) as ImageViewerActivity
        // Its save keeps the picture in the phone's Pictures folder.
        shadowOf(viewer.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Made beforehand, so the saved file can be listed afterwards.
        val pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        click(viewer.binding.btnSaveImage)
        assertTrue(waitUntil { lastToast() == "保存成功！" })
        assertEquals(URL(url).readBytes().toList(), pictures.listFiles()!!.single().readBytes().toList())
        click(viewer.binding.btnAiEdit)
        // The editor request shows up on the home activity, carrying the picture url and the
        // round's query as prompt.
        val editor = shadowOf(fragment.homeActivity).nextStartedActivityForResult.intent
        assertEquals(PtuActivity::class.java.name, editor.component!!.className)
        assertEquals(listOf(url, item.query), listOf(editor.getStringExtra("default_image_path"), editor.getStringExtra("prompt")))
    }
}
