/*
 * Runs a chat screen for one bot. The bot comes from a JSON extra on the launching intent, the
 * screen shows the bot's history, and messages go to and from the bot through WebSocketManager,
 * either typed or spoken with hold-to-talk speech recognition. initViews builds the helper
 * objects, wires the listeners and view-model observers, and then asks the view model for the bot
 * and its history. A successful history result fills the adapter and joins the chat. Each sent
 * message adds a user row and an empty bot placeholder, and incoming stream frames replace and
 * extend that placeholder; the view model's followState marks a reply in flight and blocks sending
 * and recording, while loadingState switches between voice and text input.
 */
package com.dormedex.app.features.home

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.chat.MarkdownChatAdapter
import app.ui.binding.VoiceChatBinding
import app.chat3.KeyboardLayoutManager
import app.chat3.MicPermissionHelper
import app.chat3.RecyclerController
import app.chat3.RobotChatHelper
import app.chat3.VoiceInputController
import app.util.AndroidUtils.dpToPxInt as dp2px
import app.util.AndroidUtils.hideKeyboard
import app.util.setDebouncedClickListener as onSingleClick
import app.util.AndroidUtils.showKeyboard
import app.common.AppLog
import app.common.IconToast
import app.common.MainThreadScheduler
import app.common.PermissionRequester
import app.common.ScrollDownButtonHelper
import app.common.SpeechRecognizerManager
import app.common.StringCallback
import app.common.UserSession
import app.bot.viewmodel.BotViewModel
import websocket.WebSocketManager

import com.dormedex.app.R
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.entity.RobotChatEntity
import com.dormedex.app.entity.RobotEntity
import com.dormedex.app.entity.RobotMessageEntity
import com.dormedex.app.entity.UploadResult
import com.dormedex.app.network.Resource
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okio.ByteString

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements StringCallback, so recognized speech arrives in accept, which sends it only while
 * voiceDelegate.showCountdown is true.
 */
class RobotChatActivity : BaseActivity<VoiceChatBinding>(), StringCallback {

    /**
     * Koin supplies the view model. Its loadingState, followState, saveResult and deleteResult
     * values carry the screen state that this activity and the helpers given the same view model
     * both read.
     */
    val viewModel: BotViewModel by viewModel()

    /**
     * All six helpers below are assigned in initViews before initListeners and observeViewModel
     * run, so the listeners and observers can use them.
     */
    lateinit var fileDelegate: RobotChatHelper
    lateinit var keyboardDelegate: KeyboardLayoutManager
    lateinit var recyclerViewDelegate: RecyclerController
    private lateinit var voiceDelegate: VoiceInputController
    private lateinit var permissionDelegate: MicPermissionHelper
    lateinit var permissionManager: PermissionRequester

    /**
     * GetContent gives null when the user backs out, and the uri, null included, is passed to
     * fileDelegate.addFile as it is.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        fileDelegate.addFile(uri)
    }

    /**
     * The image in selectedImageUri is added only when the permission is granted and a uri is
     * already stored; a denial adds nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            if (granted && selectedImageUri != null) {
                fileDelegate.addFile(selectedImageUri)
            }
        }
    /**
     * Holds the delayed recording start from ACTION_DOWN, so a release, a cancel or onDestroy can
     * stop it before its 400 ms delay ends.
     */
    private var speechJob: Job? = null
    var uploadResult: UploadResult = UploadResult()

    var inputText: String = ""
    val messages: MutableList<RobotChatEntity> = mutableListOf()
    /**
     * The adapter wraps messages, and the code treats index 0 as the newest row: rows are inserted
     * there, and the top row is read and replaced there.
     */
    val adapter by lazy { MarkdownChatAdapter(this, messages) }

    /**
     * When this is null, every botId and conversationId this screen builds or sends falls back to
     * an empty string.
     */
    var robotEntity: RobotEntity? = null


    override fun createViewBinding(): VoiceChatBinding {
        return VoiceChatBinding.inflate(layoutInflater)
    }

    /**
     * Order matters here. The helpers must exist before initListeners uses them,
     * PrepareEnvironment runs before VoiceInputController is built, and speechManager is taken
     * from voiceDelegate before the touch handler can call it.
     */
    override fun initViews() {

        robotEntity =
            Gson().fromJson(
                intent.getStringExtra("robot"),
                RobotEntity::class.java
            );
        //------------------------------管理器
        fileDelegate = RobotChatHelper(this, viewModel, binding)
        keyboardDelegate = KeyboardLayoutManager(this, viewModel, binding)
        permissionDelegate = MicPermissionHelper(this)

        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()
        recyclerViewDelegate = RecyclerController(this, viewModel, binding)
        recyclerViewDelegate.init()

        binding.apply {
            robotEntity?.apply {
                firstLabel.text = name;
                // The header icon and label show the online flag as it was at launch; bot_online
                // and bot_offline frames change them later.
                if (online) {
                    imageClose.setImageResource(R.mipmap.ic_robot_online);
                    fourthLabel.text = "在线"
                } else {
                    imageClose.setImageResource(R.mipmap.ic_robot_outline)
                    fourthLabel.text = "离线"
                }
            }
        }


        SpeechEngineGenerator.PrepareEnvironment(this, this.application)
        voiceDelegate = VoiceInputController(this, binding)
        voiceDelegate.init()
        // start and stop in the touch handler act on this recognizer, the one voiceDelegate
        // returns.
        speechManager = voiceDelegate.getSpeechManager()

        initListeners()
        observeViewModel()


        // The history result comes back through deleteResult, and its success path calls
        // enterChat, so the chat is joined only after history has loaded.
        viewModel.refreshBot(robotEntity?.botId ?: "")
        // 获取历史记录
        viewModel.loadHistory(robotEntity?.botId ?: "")
    }

    lateinit var layoutManager: LinearLayoutManager

    lateinit var recyclerViewManager: ScrollDownButtonHelper

    var isKeepBottom = false

    var autoScroll = false

    var lastPosition = 0

    lateinit var speechManager: SpeechRecognizerManager


    var selectedImageUri: Uri? = null


    /**
     * The current empty bot placeholder. onTextMessage compares it by reference with the adapter's
     * top row to decide whether a frame replaces the placeholder or is added above it.
     */
    var lastBotMessage: RobotChatEntity? = null

    /**
     * Builds a flat JSON string with type first and then each pair in order. A null value is
     * written as an empty string, so buildRequestParams("leave_chat", "botId" to null) gives
     * {"type":"leave_chat","botId":""}.
     */
    fun buildRequestParams(type: String, vararg key: Pair<String, String?>): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        key.forEach {
            jsonObject.addProperty(it.first, it.second ?: "")
        }
        return jsonObject.toString()
    }

    /**
     * Tells the server this chat is open and registers speechCallback for incoming frames. It runs
     * after history loads, so streamed replies land on a filled list, and onOpen repeats the same
     * enter_chat send.
     */
    fun enterChat() {
        WebSocketManager.send(buildRequestParams("enter_chat", "botId" to (robotEntity?.botId ?: "")))
        WebSocketManager.addListener(speechCallback)
    }

    /**
     * Clears the typed text and attached files, hides the keyboard, and restores full opacity on
     * the message list after each send.
     */
    fun resetInput() {
        hideKeyboard(this);
        binding.editHomeContent.setText("")
        binding.editHomeContent.clearFocus();
        fileDelegate.clearFiles()
        binding.suggestionList.setAlpha(1.0f);
    }

    /**
     * Adds the user row, then an empty bot placeholder above it, and records that placeholder in
     * lastBotMessage. It then sends the message frame and sets followState, so later taps on send
     * and voice presses are refused until stream_end, error, offline, close or failure clears it.
     */
    fun sendMessage(text: String) {
        val entity = RobotChatEntity(
            System.currentTimeMillis().toString(),
            robotEntity?.botId ?: "",
            UserSession.getUserId(),
            "USER",
            text,
            (robotEntity?.conversationId ?: ""),
            "TEXT",
            null,
            System.currentTimeMillis() / 1000
        )
        // Each addData followed by notifyItemInserted(0) puts the row at the top, where the newest
        // entry sits.
        adapter.addData(entity)
        adapter.notifyItemInserted(0)

        // The placeholder has empty text and false as its last argument; an empty stream frame
        // later removes a top row whose isEnd is false.
        val botMessage = RobotChatEntity(
            System.currentTimeMillis().toString(),
            robotEntity?.botId ?: "",
            UserSession.getUserId(),
            "BOT",
            "",
            (robotEntity?.conversationId ?: ""),
            "TEXT",
            null,
            System.currentTimeMillis() / 1000,
            false
        )
        adapter.addData(botMessage)
        adapter.notifyItemInserted(0)
        // The placeholder is matched later by reference (===), not by content, so it is kept as
        // the exact object now at index 0.
        lastBotMessage = adapter.getData()[0] as RobotChatEntity

        WebSocketManager.send(
            buildRequestParams(
                "message",
                "botId" to (robotEntity?.botId),
                "conversationId" to (robotEntity?.conversationId),
                "text" to text
            )
        )
        resetInput()
        binding.rlSend.setVisibility(View.GONE)

        viewModel.followState.setValue(true)

        // Jumps to the newest row only while bottomPosition is hidden; when bottomPosition shows,
        // the current scroll place is kept.
        if (binding.bottomPosition.visibility == View.GONE) {
            recyclerViewDelegate.scrollToBottom(false);
        }
    }


    /**
     * Set by onEdit to the position of the tapped row.
     */
    var editIndex: Int = 0

    /**
     * Cancels a pending recording start and the voice controller, tells the server the chat is
     * left, and removes speechCallback, so no later frame reaches this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        speechJob?.cancel()
        voiceDelegate.cancel()
        // 离开对话
        WebSocketManager.send(buildRequestParams("leave_chat", "botId" to (robotEntity?.botId)))
        WebSocketManager.removeListener(speechCallback)
    }

    /**
     * refreshBot runs again each time the screen stops, with the same botId that initViews used.
     */
    override fun onStop() {
        super.onStop()
        viewModel.refreshBot(robotEntity?.botId ?: "")
    }


    private fun initListeners() {
        keyboardDelegate.init();

        binding.actionBar.setOnBackClickListener {
            finish()
        }
        /**
         * 详情页
         */
        binding.actionBar.setOnRightClickListener {
            // The details screen receives the same robot JSON plus a type extra of 1.
            val intent = Intent(this, RobotDetailsActivity::class.java)
            intent.putExtra(
                "robot",
                Gson().toJson(robotEntity)
            )
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        binding.ivEditExpand.setOnClickListener { view ->
            keyboardDelegate.expandInput(binding.editHomeContent)
        }
        /**
         * 语音、输入切换
         */
        binding.imageMainSpeech.onSingleClick { _ ->
            viewModel.loadingState.value = !(viewModel.loadingState.value ?: false)
            // loadingState true means voice mode (see updateInputMode), so switching back to text
            // mode also opens the keyboard on the input.
            if (viewModel.loadingState.value == false) {
                showKeyboard(this, binding.editHomeContent)
            }
        }
        /**
         * 发送
         */
        binding.imageMainSend.onSingleClick { _ ->
            if (viewModel.followState.value == true) {
                // A reply is still streaming, so the tap only shows a toast and nothing is sent.
                IconToast.show("当前还有任务进行中")
                return@onSingleClick
            }
            // inputText keeps the last text that was sent from the input box.
            inputText = binding.editHomeContent.text.toString()
            sendMessage(inputText)
        }
        /**
         * 输入事件
         */
        binding.editHomeContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The expand icon appears once the input wraps to three or more lines: two lines
                // hide it, three show it.
                val imageShow = if (keyboardDelegate.getLineCount(binding.editHomeContent) >= 3) {
                    true
                } else {
                    false
                }
                binding.ivEditExpand.visibility = if (imageShow) View.VISIBLE else View.GONE

                // A blank input hides the send area, as in updateInputMode.
                if (binding.editHomeContent.text.toString().isBlank()) {
                    binding.rlSend.visibility = View.GONE
                    return
                }
                binding.rlSend.visibility = View.VISIBLE

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        /**
         * 编辑事件
         */
        adapter.editListener = object : MarkdownChatAdapter.EditListener {
            // Reads the entry at position + 1, not the tapped one, and copies its text into the
            // input for editing.
            override fun onEdit(position: Int) {
                editIndex = position
                AppLog.info("onEdit:" + messages[position + 1]);
                var inputText: String = messages[position + 1].content;
                // Turns the scroll-down helper off while editing.
                recyclerViewManager.enabled = false;

                // bottomPosition is hidden one second later, not at once.
                MainThreadScheduler.getInstance().postDelayed(
                    1000,
                    {
                        binding.bottomPosition.visibility = View.GONE;
                    }
                )
                // Forces text mode so the input is visible before it is filled.
                viewModel.loadingState.value = false;
                binding.editHomeContent.setText(inputText);
                // Puts the cursor after the last character of the copied text.
                binding.editHomeContent.setSelection(binding.editHomeContent.getText().toString().length);
                // The keyboard opens 200 ms later, and only when the copied text is not empty.
                MainThreadScheduler.getInstance()
                    .postDelayed(
                        200,
                        {
                            if (inputText.length > 0) {
                                showKeyboard(this@RobotChatActivity, binding.editHomeContent);
                            }
                        }
                    );
            }

        }
        /**
         * 语音事件
         */
        binding.subtitleText.setOnTouchListener { view: View?, event: MotionEvent ->
            if (UserSession.isAudioBusy()) {
                // The toast shows once per press, on ACTION_DOWN, but every event of the gesture
                // is still consumed.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    IconToast.show(getString(R.string.speech_audio_unknown))
                }
                return@setOnTouchListener true
            }

            // 麦克风权限&按住说话被点击
            if (!PermissionRequester.Companion.hasAudioPermission(this)) {
                // saveResult guards against stacking dialogs: only one prompt per press while it
                // is true. Cancel clears it, and so does the permission result after confirm.
                if (viewModel.saveResult.value == false) {
                    viewModel.saveResult.setValue(true)
                    val dialog = AgreementDialog(this, R.style.DialogStyle);
                    dialog.show()
                    dialog.setTitleText("允许访问麦克风")
                    dialog.setMessage("请授权设备麦克风。以使用语音转文字功能")
                    dialog.setYesText(getString(R.string.text_ok));
                    dialog.setYesBackground(R.drawable.bg_yellow_solid_white_border);
                    dialog.setConfirmListener {
                        permissionDelegate.request()
                        dialog.dismiss()
                    }
                    dialog.setCancelListener {
                        viewModel.saveResult.value = false;
                    }
                }
                // Without the permission the gesture is consumed and no recording starts, whether
                // or not a dialog was shown.
                return@setOnTouchListener true
            }

            /**
             * 正在接收消息 不允许触发录音键
             */
            if (viewModel.followState.getValue() == true) {
                // While a reply is streaming, presses are swallowed so no recording can start.
                return@setOnTouchListener true;
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On press the recognizer starts at once, and the hint and colors switch to
                    // the red release-to-send state. The voice panel shows right away, and
                    // recording itself begins 400 ms later inside speechJob.
                    speechManager.start()
                    binding.dateText.text = getString(R.string.speech_release_send)
                    binding.dateText.setTextColor(ContextCompat.getColor(this, R.color.text_red));
                    voiceDelegate.setWaveColor(ContextCompat.getColor(this, R.color.voice_red))
                    binding.separatorView.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, R.color.voice_red))
                    // This scope is not tied to the lifecycle; speechJob is cancelled on release,
                    // on ACTION_CANCEL and in onDestroy.
                    speechJob = CoroutineScope(Dispatchers.Main).launch {
                        voiceDelegate.showVoicePanel(true)
                        delay(400)
                        voiceDelegate.startRecording()
                    }
                }

                // On release the voice controller sends when showCountdown is true and cancels
                // otherwise. Releasing within 400 ms also cancels speechJob before startRecording
                // runs.
                MotionEvent.ACTION_UP -> {
                    if (voiceDelegate.showCountdown) {
                        voiceDelegate.stopAndSend()
                    } else {
                        voiceDelegate.cancel()
                    }
                    speechJob?.cancel()
                    speechManager.stop()
                }

                MotionEvent.ACTION_MOVE -> {
                    // Takes the separator's screen box from its location and size. For example, at
                    // (0, 1800) with width 1080 and height 200, the box spans x 0..1080 and y
                    // 1800..2000.
                    val location = IntArray(2)
                    binding.separatorView.getLocationOnScreen(location)
                    val startX = location[0]
                    val startY = location[1]
                    val endX = location[0] + binding.separatorView.width
                    val endY = location[1] + binding.separatorView.height
                    // setInside is updated only when the separator's top lies more than 110 dp
                    // below the screen top; otherwise the earlier inside state stays. The pointer
                    // counts as inside when both raw coordinates fall within the box, edges
                    // included.
                    if (startY > dp2px(110)) {
                        voiceDelegate.setInside(
                            !(event.rawX < startX
                                    || event.rawX > endX
                                    ||
                                    event.rawY < startY
                                    ||
                                    event.rawY > (endY))
                        )
                    }
                    // With showCountdown false the UI shows the yellow release-to-cancel state.
                    // With it true, the wave and separator turn back to red.
                    if (!voiceDelegate.showCountdown) {
                        binding.dateText.text = getString(R.string.speech_release_cancel)
                        binding.dateText.setTextColor(ContextCompat.getColor(this, R.color.text_yellow));
                        voiceDelegate.setWaveColor(
                            ContextCompat.getColor(this, R.color.text_yellow),
                        )
                        binding.separatorView
                            .backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_yellow))
                    } else {

                        // The hint text returns to release-to-send only while the countdown is
                        // below 50. A value of 49 restores it; 50 or more leaves the text as it
                        // was.
                        if (voiceDelegate.getCountdown() < 50) {
                            binding.dateText.text = getString(R.string.speech_release_send)
                            binding.dateText.setTextColor(
                                ContextCompat.getColor(this, R.color.text_red)
                            )
                        }

                        voiceDelegate.setWaveColor(
                            ContextCompat.getColor(this, R.color.voice_red),
                        )
                        binding.separatorView
                            .backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.voice_red))

                    }

                }

                // A system cancel drops the recording without sending anything.
                MotionEvent.ACTION_CANCEL -> {
                    voiceDelegate.cancel()
                    speechJob?.cancel()
                    speechManager.stop()
                }

                else -> {
                    // Other actions are reported as not handled.
                    return@setOnTouchListener false
                }
            }
            // Every handled action consumes the event.
            true
        }
    }


    /**
     * 语音转文字
     */
    override fun accept(result: String) {
        // The recognized text is sent on the main thread, and only if showCountdown is still true
        // when the text arrives; otherwise it is dropped.
        lifecycleScope.launch(Dispatchers.Main) {
            if (voiceDelegate.showCountdown) {
                sendMessage(result)
            }
        }
    }

    /**
     * The value of deleteResult goes to onHistoryLoaded, which handles the history load result.
     */
    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { value -> updateInputMode(value) }
        viewModel.followState.observe(this) { result -> ignoreToggle(result) }
        viewModel.deleteResult.observe(this) { result ->
            onHistoryLoaded(result)
        }
    }

    /**
     * A null isVoiceMode counts as text mode. In voice mode the send area depends only on attached
     * files; in text mode it also shows for non-blank text.
     */
    private fun updateInputMode(isVoiceMode: Boolean?) {
        // 如果为语音模式。。隐藏键盘
        if (isVoiceMode ?: false) {
            binding.imageMainSpeech.setImageResource(R.drawable.ic_input_icon)
            hideKeyboard(this)
            binding.editHomeContent.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
            binding.rlSend.visibility =
                if (fileDelegate.hasFiles()) View.VISIBLE else View.GONE

        } else {
            binding.imageMainSpeech.setImageResource(R.drawable.ic_voice_icon)
            binding.editHomeContent.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
            if (fileDelegate.hasFiles()) {
                binding.rlSend.visibility = View.VISIBLE
            } else {
                binding.rlSend.visibility =
                    if (binding.editHomeContent.text.toString().isNotBlank()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun ignoreToggle(result: Boolean?) {
    }

    @Suppress("UNCHECKED_CAST")
    private fun onHistoryLoaded(result: Resource<*>?) {
        when (result) {
            is Resource.Loading -> {
            }

            is Resource.Success<*> -> {
                adapter.avatarUrl = robotEntity?.avatar ?: ""
                adapter.setList(result.data as List<RobotChatEntity>)
                recyclerViewDelegate.scrollToBottom(false)
                binding.bottomPosition.visibility = View.GONE;
                enterChat()
            }

            else                    -> {

            }
        }
    }

    /**
     * Receives WebSocketManager frames from the time enterChat registers it until onDestroy
     * removes it.
     */
    private val speechCallback: WebSocketManager.WebSocketListener = object : WebSocketManager.WebSocketListener {
        // enterChat's send fails while the socket is not open yet, so the bot is told again once
        // it opens.
        override fun onOpen() {
            WebSocketManager.send(buildRequestParams("enter_chat", "botId" to (robotEntity?.botId ?: "")))
        }

        // Frames are parsed and applied on the main thread, and any frame whose botId differs from
        // this screen's bot is dropped.
        override fun onTextMessage(text: String) {

            lifecycleScope.launch(Dispatchers.Main) {

                val message = Gson().fromJson(text, RobotMessageEntity::class.java)
                if (message.botId != robotEntity?.botId) {
                    return@launch;
                }
                when (message.type) {

                    "stream_chunk", "stream_end" -> {
                        // A frame with text replaces the placeholder when lastBotMessage is still
                        // the top row, and is added as a new top row otherwise. After a
                        // stream_chunk, a fresh empty placeholder goes on top for the next chunk,
                        // so each chunk becomes its own finished row; stream_end leaves no
                        // placeholder.
                        if (message.text.length > 0) {
                            val currentBotMessage = RobotChatEntity(
                                System.currentTimeMillis().toString(),
                                message.botId ?: "",
                                UserSession.getUserId(),
                                "BOT",
                                message.text,
                                message.conversationId ?: "",
                                "TEXT",
                                null,
                                System.currentTimeMillis() / 1000,
                                true
                            )
                            val list = adapter.getData();
                            AppLog.debug("datas[0] === prev: " + (list.firstOrNull() === lastBotMessage));
                            // Trace: after sendMessage the top row is the placeholder. A chunk
                            // "Hi" replaces it and adds a new placeholder, then stream_end with
                            // "!" replaces that one, leaving the rows "Hi" and "!".
                            if (lastBotMessage != null && list.isNotEmpty() && list[0] === lastBotMessage) {
                                list[0] = currentBotMessage;
                                adapter.notifyItemChanged(0);
                                if ("stream_chunk".equals(message.type)) {
                                    val nextBotMessage = RobotChatEntity(
                                        System.currentTimeMillis().toString(),
                                        message.botId ?: "",
                                        UserSession.getUserId(),
                                        "BOT",
                                        "",
                                        message.conversationId ?: "",
                                        "TEXT",
                                        null,
                                        System.currentTimeMillis() / 1000,
                                        false
                                    )
                                    adapter.addData(nextBotMessage)
                                    adapter.notifyItemInserted(0)
                                    lastBotMessage = adapter.getData()[0] as RobotChatEntity
                                }
                            } else {
                                // When the top row is not the tracked placeholder, the text is
                                // added above it instead.
                                adapter.addData(currentBotMessage)
                                adapter.notifyItemInserted(0)
                                if ("stream_chunk".equals(message.type)) {
                                    val nextBotMessage = RobotChatEntity(
                                        System.currentTimeMillis().toString(),
                                        message.botId ?: "",
                                        UserSession.getUserId(),
                                        "BOT",
                                        "",
                                        message.conversationId ?: "",
                                        "TEXT",
                                        null,
                                        System.currentTimeMillis() / 1000,
                                        false
                                    )
                                    adapter.addData(nextBotMessage)
                                    adapter.notifyItemInserted(0)
                                    lastBotMessage = adapter.getData()[0] as RobotChatEntity

                                }
                            }


                            // Follows the newest row only while bottomPosition is hidden.
                            if (binding.bottomPosition.visibility == View.GONE) {
                                binding.suggestionList.scrollToPosition(0);
                            }

                        } else {
                            // A frame with empty text removes the top row when it is an unfinished
                            // placeholder, so a stream_end with no text leaves no empty row
                            // behind.
                            if (adapter.getData().isNotEmpty() && !(adapter.getData()[0] as RobotChatEntity).isEnd) {
                                adapter.getData().removeAt(0)
                                adapter.notifyItemRemoved(0)
                            }
                        }
                        //结束语
                        if ("stream_end".equals(message.type)) {
                            viewModel.followState.value = false;
                        }
                    }

                    "error"                      -> {
                        // An error ends the reply and overwrites the top row, whatever it holds,
                        // with the error message.
                        viewModel.followState.value = false;
                        val currentBotMessage = RobotChatEntity(
                            System.currentTimeMillis().toString(),
                            "",
                            UserSession.getUserId(),
                            "BOT",
                            message.message,
                            message.conversationId ?: "",
                            "TEXT",
                            null,
                            System.currentTimeMillis() / 1000,
                            true
                        )
                        if (adapter.getData().isNotEmpty()) {
                            adapter.getData()[0] = currentBotMessage
                            adapter.notifyItemChanged(0);
                        }

                        if (binding.bottomPosition.visibility == View.GONE) {
                            binding.suggestionList.scrollToPosition(0);
                        }
                    }

                    "bot_offline"                -> {
                        // Going offline also ends any reply in flight, so sending is allowed
                        // again.
                        if (message.botId == robotEntity?.botId) {
                            viewModel.followState.value = false;
                            IconToast.show("已离线")
                            binding.imageClose.setImageResource(R.mipmap.ic_robot_outline)
                            binding.fourthLabel.text = "离线"
                        }
                    }

                    "bot_online"                 -> {
                        if (message.botId == robotEntity?.botId) {
                            IconToast.show("已上线")
                            binding.imageClose.setImageResource(R.mipmap.ic_robot_online)
                            binding.fourthLabel.text = "在线"
                        }
                    }

                    "enter_chat"                 -> {

                        // When the server's enter_chat reply has canSend false, a placeholder is
                        // added and followState is set, so the screen waits for stream frames just
                        // as after its own send.
                        if (!message.canSend) {
                            val nextBotMessage = RobotChatEntity(
                                System.currentTimeMillis().toString(),
                                message.botId ?: "",
                                UserSession.getUserId(),
                                "BOT",
                                "",
                                message.conversationId ?: "",
                                "TEXT",
                                null,
                                System.currentTimeMillis() / 1000,
                                false
                            )
                            adapter.addData(nextBotMessage)
                            adapter.notifyItemInserted(0)
                            lastBotMessage = adapter.getData()[0] as RobotChatEntity
                            viewModel.followState.value = true;
                            recyclerViewDelegate.scrollToBottom(false);
                        }
                    }

                }
            }
        }

        // Binary frames are ignored.
        override fun onBinaryMessage(data: ByteString) {}
        // A closed or failed socket ends any reply in flight, so sending and recording are allowed
        // again; the change is posted to the main thread, where LiveData values must be set.
        override fun onClosed(code: Int, reason: String) {
            this@RobotChatActivity.lifecycleScope.launch(
                Dispatchers.Main
            ) {
                viewModel.followState.value = false;
            }
        }

        override fun onFailure(t: Throwable) {
            this@RobotChatActivity.lifecycleScope.launch(
                Dispatchers.Main
            ) {
                viewModel.followState.value = false;
            }
        }
    }
}
