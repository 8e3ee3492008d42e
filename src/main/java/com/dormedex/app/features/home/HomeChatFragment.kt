package com.dormedex.app.features.home

import com.dormedex.app.features.login.views.WxLoginActivity
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.base.UiState
import app.chat.CategoryItemAdapter
import app.chat.ChatMessageAdapter
import app.chat.ConversationListAdapter
import app.chat.ExpandableSelectorAdapter
import app.chat.HomeTypeAdapter
import app.chat.RecommendQuestionAdapter
import app.chat.TextTagAdapter
import app.common.DeviceIdProvider
import app.common.IconToast
import app.common.PermissionRequester
import app.common.PrefsStore
import app.common.ScrollDownButtonHelper
import app.common.StringCallback
import app.common.UiStateHolder
import app.common.UserSession
import app.common.WXApiManager
import app.common.WritingTemplates
import app.home.chat.AttachmentController
import app.home.chat.ChatDelegate
import app.home.chat.ChatScreenController
import app.home.chat.HomeBottomPanel
import app.home.chat.HomeConversationController
import app.home.chat.HomeDialogController
import app.home.chat.HomeNetworkController
import app.home.chat.HomeThemeController
import app.home.chat.ImagePicker
import app.home.chat.KeyboardLayoutController
import app.home.chat.PhotoDrawController
import app.home.chat.SharePanelController
import app.home.chat.VoiceInputController
import app.resources.StringRes
import app.resources.StyleIds
import app.ui.binding.PlayerBinding
import app.util.AndroidUtils
import app.viewmodel2.MainViewModel
import com.dormedex.app.dialog.ChatShareDialog
import com.dormedex.app.dialog.ErrorReportDialog
import com.dormedex.app.dialog.ImageProcessingFragment
import com.dormedex.app.dialog.ModelSelectPopup
import com.dormedex.app.dialog.PromptDialog
import com.dormedex.app.entity.BaseConversationEntity
import com.dormedex.app.entity.FileData
import com.dormedex.app.entity.HomeChatEntity
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.entity.Inputs
import com.dormedex.app.entity.MessageFile
import com.dormedex.app.entity.ModelBean
import com.dormedex.app.entity.Node
import com.dormedex.app.entity.RecommendQuestionBean
import com.dormedex.app.entity.RequestData
import com.dormedex.app.entity.SendNumber
import com.dormedex.app.entity.UploadResult
import com.dormedex.app.network.Resource
import com.dormedex.app.service.SSEForegroundService
import kotlinx.coroutines.launch
import storage.KVStore

/**
 * Tab 0 of HomeActivity: the LLM chat. The screen's parts live in the controllers of app.home.chat,
 * which this fragment builds in initViews and which read the shared state below through it.
 * Recognised speech comes back through StringCallback.
 */
class HomeChatFragment : BaseBindingFragment<PlayerBinding, MainViewModel>(), StringCallback {

    companion object {
        /** Lines the input grows to before the full-screen editor is offered. */
        const val MAX_EDIT_LINES = 4

        /** Request code of PtuActivity. */
        const val REQUEST_PTU = 1001
    }

    /** Shared with HomeActivity, which reads it when the user leaves the chat tab. */
    val mainViewModel: MainViewModel by lazy(HomeViewModelLazy(this, null, { requireActivity() }, null, null))
    val chatViewModel: MainViewModel get() = mainViewModel

    val homeActivity: HomeActivity get() = requireActivity() as HomeActivity
    fun getHostActivity(): HomeActivity = homeActivity

    lateinit var chatDelegate: ChatDelegate
    lateinit var recyclerViewDelegate: ChatScreenController
    lateinit var drawDelegate: PhotoDrawController
    lateinit var fileDelegate: AttachmentController
    lateinit var keyboardDelegate: KeyboardLayoutController
    lateinit var permissionDelegate: ImagePicker
    lateinit var voiceDelegate: VoiceInputController
    lateinit var networkDelegate: HomeNetworkController
    lateinit var dialogDelegate: HomeDialogController
    lateinit var conversationDelegate: HomeConversationController
    lateinit var bottomPanel: HomeBottomPanel
    lateinit var sharePanelController: SharePanelController
    lateinit var themeController: HomeThemeController
    lateinit var recyclerViewManager: ScrollDownButtonHelper
    /** The scroll-down button helper under the name the share panel uses. */
    val panelController: ScrollDownButtonHelper get() = recyclerViewManager

    val chatEntities: MutableList<HomeChatEntity> = ArrayList()
    lateinit var homeChatAdapter: ChatMessageAdapter
    lateinit var layoutManager: LinearLayoutManager
    val imageAdapter = TextTagAdapter(ArrayList())
    val optionAdapter = RecommendQuestionAdapter(ArrayList())
    val drawStyleAdapter = CategoryItemAdapter(ArrayList())
    val promptAdapter = ExpandableSelectorAdapter(ArrayList())
    val attachAdapter = HomeTypeAdapter(HomeTypeAdapter.Companion.createDefaultList())
    val conversationItems: MutableList<BaseConversationEntity> = ArrayList()
    val conversationAdapter = ConversationListAdapter(conversationItems)

    private lateinit var pickLauncher: ActivityResultLauncher<String>
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>

    var uploadResult = UploadResult()
    private var pickedImageUri: Uri? = null

    /** Answer text of the round being streamed, as shown so far. */
    var streamingText = ""
    /** "" for a plain question, "5" for image generation, "1" for the picture editor. */
    var chatMode = ""
    private var conversationId: String? = ""
    /** The question that opened the current conversation, used as its title until it has one. */
    var messageText = ""
    /** Set when the user starts a new chat: the rounds of the previous one leave the list. */
    var isNewChatActive = true
        set(value) {
            if (value && !field && ::homeChatAdapter.isInitialized) {
                chatEntities.clear()
                homeChatAdapter.notifyDataSetChanged()
                binding.tvTitleHint.text = getString(com.dormedex.app.R.string.home_chat_new_title)
            }
            field = value
        }
    private var userScrolling = false
    private var touchingList = false
    var networkBusy = false
    var styleName = ""
    var draftTitle: String? = null
    var ptuStyle = ""
    var drawProcessDialog: PromptDialog? = null
    var promptDialog: ImageProcessingFragment? = null
    var startDrawerDialog: ModelSelectPopup? = null
    var endDrawerDialog: ModelSelectPopup? = null
    private var selectedModel: ModelBean? = null
    var recyclerHeight = 0
    var selectedIndex = 0
    private var lastPageLoaded = false
    private var conversationLimit = 0
    var answerSnapshot = ""
    private var shareType = 0
    private var pendingScrollBottom = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PlayerBinding =
        PlayerBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the fragment starts, as the result API requires.
        pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            fileDelegate.handleSelectedUri(uri)
        }
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
            if (taken) fileDelegate.handleSelectedUri(pickedImageUri)
        }
    }

    override fun initViews() {
        val vm = mainViewModel
        recyclerViewDelegate = ChatScreenController(this, vm, binding)
        drawDelegate = PhotoDrawController(this, vm, binding)
        fileDelegate = AttachmentController(this, vm, binding)
        keyboardDelegate = KeyboardLayoutController(this, vm, binding)
        permissionDelegate = ImagePicker(this)
        voiceDelegate = VoiceInputController(requireContext(), this, binding)
        bottomPanel = HomeBottomPanel(this, vm, binding)
        networkDelegate = HomeNetworkController(this, vm, binding, bottomPanel, fileDelegate)
        dialogDelegate = HomeDialogController(this, vm, binding)
        conversationDelegate = HomeConversationController(this, vm, binding)
        sharePanelController = SharePanelController(this, vm, binding)
        chatDelegate = ChatDelegate(homeActivity, this, vm, homeActivity.binding, binding)

        recyclerViewDelegate.initChatList()
        homeChatAdapter.actionListener = rowActions
        binding.attachRecyclerView.adapter = attachAdapter
        attachAdapter.setOnItemClickListener { item, _ ->
            if (item.type == 2) PhotoDrawController.openPtuEditor(drawDelegate, uploadResult.url, null, 2, null)
        }
        binding.questionRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recommendQuestionRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.attachRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerViewDelegate.setupQuestionList(ArrayList())
        recyclerViewDelegate.setupRecommendList(ArrayList())
        recyclerViewDelegate.setupCategoryList()
        recyclerViewDelegate.setupStyleTagList()
        setupConversationList()

        themeController = HomeThemeController(
            this, binding, homeActivity.binding.contentBinding, voiceDelegate, fileDelegate,
            conversationAdapter, attachAdapter, optionAdapter, imageAdapter, drawStyleAdapter, promptAdapter
        )

        voiceDelegate.init()
        keyboardDelegate.registerKeyboardListener()
        networkDelegate.initNetworkMonitor()
        networkDelegate.startNetworkMonitoring()
        chatDelegate.startFlushing()
        chatDelegate.startPolling()

        setupInput()
        setupToggles()
        observeViewModel()
        updateViewsForLoginState()
        if (AndroidUtils.isDarkMode(requireContext())) themeController.applyDarkTheme() else themeController.applyLightTheme()
        if (UserSession.isLoggedIn() || UserSession.hasGuestToken()) {
            conversationDelegate.clearConversations()
            mainViewModel.fetchModels()
            mainViewModel.loadRecommendQuestions()
            mainViewModel.loadSearchWords()
            if (UserSession.isLoggedIn()) mainViewModel.loadNotices()
        }
    }

    private fun setupInput() {
        binding.editHomeContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshBottomBar()
                binding.editIcon.visibility = if (keyboardDelegate.countLines(binding.editHomeContent) >= MAX_EDIT_LINES) View.VISIBLE else View.GONE
            }
        })
        binding.editIcon.setOnClickListener { keyboardDelegate.showInputDialog(binding.editHomeContent) }
        binding.shareIcon.setOnClickListener {
            if (mainViewModel.agentState.value == true) {
                stopAnswer()
            } else {
                sendMessage(binding.editHomeContent.text.toString())
            }
        }
        binding.imageMainAddAttach.setOnClickListener {
            if (binding.viewBottom.visibility == View.VISIBLE) bottomPanel.hideBottomPanel() else bottomPanel.showBottomPanelDelayed()
        }
        binding.statText1.setOnClickListener { permissionDelegate.requestCameraPermission(StringRes.optionCamera) }
        binding.statText2.setOnClickListener { permissionDelegate.requestStoragePermission(StringRes.optionImage) }
        binding.statText3.setOnClickListener { permissionDelegate.requestStoragePermission(StringRes.optionFile) }
        binding.imageMainPhoto.setOnClickListener {
            if (PermissionRequester.hasRecordPermission(requireContext())) startVoiceInput() else permissionDelegate.requestAudioPermission()
        }
        binding.micIcon.setOnClickListener { stopVoiceInput() }
        binding.badgeIcon.setOnClickListener { voiceDelegate.cancelRecording() }
        binding.statText10.setOnClickListener { drawDelegate.enterDrawMode() }
        binding.statText9.setOnClickListener { enterWriteMode() }
        binding.statText18.setOnClickListener { networkDelegate.showChatInput() }
        binding.loginButton.setOnClickListener { jumpToLogin() }
        binding.toolbar.setNavigationOnClickListener { conversationDelegate.resetToNewConversation() }
        binding.tvTitleHint.setOnClickListener { showModelList() }
    }

    private fun setupToggles() {
        binding.rightCard.isSelected = !UserSession.isDefaultNetwork()
        binding.leftCard.setOnClickListener {
            binding.leftCard.isSelected = !binding.leftCard.isSelected
            themeController.updateSelectionColors()
        }
        binding.rightCard.setOnClickListener {
            if (fileDelegate.hasUrl()) return@setOnClickListener
            binding.rightCard.isSelected = !binding.rightCard.isSelected
            themeController.updateSelectionColors()
        }
        binding.ivExpand.setOnClickListener {
            bottomPanel.updateNetworkAuto(binding.layoutNetWorkAuto.visibility == View.GONE)
        }
    }

    private fun setupConversationList() {
        val drawer = homeActivity.binding.contentBinding
        drawer.recyclerList.layoutManager = LinearLayoutManager(requireContext())
        drawer.recyclerList.adapter = conversationAdapter
        conversationAdapter.setOnItemClickListener { item, position ->
            if (item is HomeConversationEntity) openConversation(item, position)
        }
        conversationAdapter.setListener(object : ConversationListAdapter.OnItemActionListener {
            /** 置顶: the server lists conversations by their last update; its own name is sent again. */
            override fun onTop(entity: HomeConversationEntity, position: Int) {
                mainViewModel.renameConversation(entity.name, entity.id)
            }

            override fun onDelete(entity: HomeConversationEntity, position: Int) {
                dialogDelegate.showDeleteDialog(entity, position)
            }
        })
    }

    private val rowActions = object : ChatMessageAdapter.ActionListener {
        override fun onFeedback(item: HomeChatEntity, rating: String) {
            if (rating == "dislike") {
                val index = chatEntities.indexOf(item)
                ErrorReportDialog().setSubmitListener(HomeChatMessageCallback(this@HomeChatFragment, index))
                    .show(childFragmentManager, "error_report")
            } else {
                mainViewModel.sendString(rating, "", item.id)
            }
        }

        override fun onReadAloud(item: HomeChatEntity, position: Int) {
            if (mainViewModel.isAudioPlaying()) {
                mainViewModel.stopAudio()
                homeChatAdapter.setCurrentPosition(-1)
            } else {
                homeChatAdapter.setCurrentPosition(position)
                mainViewModel.textToAudio(requireContext(), item.answer)
            }
            homeChatAdapter.notifyItemChanged(position)
        }

        override fun onShare(position: Int) {
            sharePanelController.enterShareMode(position)
        }

        override fun onSuggestion(question: String) {
            sendChatMessage("only_text", question)
        }

        override fun onSearchContent(item: HomeChatEntity) {
            val key = "search_" + item.id
            KVStore.getJsonConfig().put(key, item.searchContent)
            dialogDelegate.showWebDialog(key)
        }

        override fun onSelectionChanged(count: Int) {
            binding.statusText.text = "已选中${count}轮对话"
        }
    }

    private fun observeViewModel() {
        val vm = mainViewModel
        vm.agentState.observe(viewLifecycleOwner) { running -> onAgentStateChanged(running == true) }
        // The open conversation's title: a new one's first question, or 新对话 on a new chat.
        vm.draftState.observe(viewLifecycleOwner) { title -> if (!title.isNullOrEmpty()) binding.tvTitleHint.text = title }
        viewLifecycleOwner.lifecycleScope.launch {
            vm._chatsState.collect { state ->
                if (state is UiState.Success) showHistory(state.data)
                // A history that failed to load (the view model turned the input off for it) is not
                // open any more: the next question starts a new conversation, and the input is left
                // as the login and the network allow.
                if (state is UiState.Error) {
                    conversationId = ""
                    messageText = ""
                    isNewChatActive = true
                    updateViewsForLoginState()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            vm._conversationsState.collect { state ->
                if (state is UiState.Success) showConversations(state.data)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            vm._suggestedState.collect { state ->
                val item = chatEntities.firstOrNull() ?: return@collect
                when (state) {
                    is UiState.Success -> if (state.data.isNotEmpty()) {
                        item.suggestedList = state.data
                        homeChatAdapter.setLoading(false)
                        homeChatAdapter.notifyItemChanged(0)
                        vm.agentState.value = false
                    }
                    is UiState.Error -> {
                        homeChatAdapter.setLoading(false)
                        homeChatAdapter.notifyItemChanged(0)
                        vm.agentState.value = false
                    }
                    else -> {}
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            vm._resultState.collect { state ->
                if (state is UiState.Success) IconToast.showMessage("感谢您的反馈")
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Read-aloud ended or failed: the play icon is released. A playback begins with a
            // "finish" (stopAudio) before its "playing", which is passed over.
            var playing = false
            vm._audioState.collect { state ->
                if (state is UiState.Error || (playing && state != UiState.Success("playing"))) {
                    homeChatAdapter.setCurrentPosition(-1)
                    homeChatAdapter.notifyDataSetChanged()
                }
                playing = state == UiState.Success("playing")
            }
        }
        vm.renameState.observe(viewLifecycleOwner) { state ->
            if (state is UiState.Success) conversationDelegate.clearConversations()
        }
        vm.clearState.observe(viewLifecycleOwner) { state ->
            if (state is UiState.Success) {
                // The open chat starts anew only when it was the row the delete dialog was opened for.
                if ((conversationItems.getOrNull(conversationLimit) as? HomeConversationEntity)?.id == conversationId) {
                    conversationDelegate.resetToNewConversation()
                }
                conversationDelegate.clearConversations()
            }
        }
        vm.uploadResult.observe(viewLifecycleOwner) { result -> onUploadResult(result) }
        vm.recommendState.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) recyclerViewDelegate.setupRecommendList(result.data)
        }
        vm.searchResultState.observe(viewLifecycleOwner) { state ->
            ((state as? UiState.Success<*>)?.data as? List<*>)?.let { recyclerViewDelegate.setupQuestionList(it.filterIsInstance<String>()) }
        }
        vm.enabledState.observe(viewLifecycleOwner) { enabled -> binding.editHomeContent.isEnabled = enabled != false }
        vm.deleteResultLiveData.observe(viewLifecycleOwner) { result -> onShareLink(result) }
        // A tapped citation; the one held from before this view (the event is kept) is not reopened.
        val shownLink = UiStateHolder.openWebEvent.value
        UiStateHolder.openWebEvent.observe(viewLifecycleOwner) { bean ->
            if (bean != null && bean !== shownLink) WebBottomSheetActivity.start2(requireContext(), bean.title, bean.url, true)
        }
        // A picture's "AI edit" in the image viewer opens the editor with it and its prompt; the
        // event held from before this view is not taken again.
        val editedPicture = UiStateHolder.complete.value
        UiStateHolder.complete.observe(viewLifecycleOwner) { bean ->
            if (bean != null && bean !== editedPicture) drawDelegate.openPtuEditor(bean.url, bean.title)
        }
        vm.modelList.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                selectedModel = result.data.firstOrNull { it.defaultSelection } ?: result.data.firstOrNull()
                selectedModel?.let { binding.subtitleText.text = it.modelName }
            }
        }
        vm.sessionsLiveData.observe(viewLifecycleOwner) { result -> onSendNumber(result) }
        // A use reported (user/escalation, after each answer): the stored quota is read again.
        vm._imageState.observe(viewLifecycleOwner) { result -> if (result is Resource.Success) vm.loadNotices() }
    }

    /**
     * A fragment method rather than a lambda that captures nothing: such a lambda is one shared
     * observer, and the activity's view model is observed by a second HomeChatFragment after the
     * activity is recreated (HomeActivity adds a new one beside the restored one).
     */
    private fun onSendNumber(result: Any?) {
        val data = (result as? Resource.Success<*>)?.data as? SendNumber ?: return
        UserSession.saveSendNumber(data.imgOfMonth, data.totalImgOfMonth)
    }

    private fun onAgentStateChanged(running: Boolean) {
        if (running) {
            binding.rlSend.visibility = View.VISIBLE
            binding.shareIcon.isEnabled = true
            binding.shareIcon.contentDescription = "停止"
        } else {
            binding.shareIcon.contentDescription = "发送"
            refreshBottomBar()
        }
    }

    private fun onUploadResult(result: Resource<String>?) {
        when (result) {
            is Resource.Success -> {
                uploadResult.url = result.data
                attachAdapter.items.firstOrNull()?.let {
                    it.isLoading = false
                    it.url = result.data
                    it.filename = uploadResult.filename
                }
                binding.attachRecyclerView.visibility = View.VISIBLE
                binding.lineView.visibility = View.VISIBLE
                attachAdapter.notifyDataSetChanged()
                mainViewModel.authState.value = false
            }
            is Resource.Error -> {
                IconToast.showMessage(result.message)
                fileDelegate.clearAttachment()
                mainViewModel.authState.value = false
            }
            else -> {}
        }
    }

    /**
     * The link of the rounds chosen in share mode: 1 and 2 go to WeChat (friend, Moments), 3 makes
     * the share image, 4 copies the link. A link that no share tap asked for is left alone.
     */
    private fun onShareLink(result: Resource<String>?) {
        if (shareType == 0 || result == null || result is Resource.Loading) return
        val type = shareType
        shareType = 0
        if (result is Resource.Error) {
            IconToast.showMessage(result.message)
            return
        }
        val link = (result as Resource.Success).data
        val title = messageText.ifEmpty { getString(com.dormedex.app.R.string.home_chat_new_title) }
        val callback = object : WXApiManager.ShareCallback {
            override fun onSuccess() {}
            override fun onError(error: String) = IconToast.showMessage(error)
            override fun onCancel() {}
        }
        when (type) {
            1, 2 -> {
                WXApiManager.initialize(requireContext())
                if (type == 1) WXApiManager.shareWebpageToFriend(link, title, title, null, callback)
                else WXApiManager.shareWebpageToMoments(link, title, title, null, callback)
            }
            3 -> ChatShareDialog(homeActivity, StyleIds.dialog_full_screen).run {
                permissionManager = homeActivity.permissionManager
                show()
                updateItems(chatEntities.filter { it.isUserMessage }.reversed())
                showQrCode(link)
            }
            4 -> {
                val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
                IconToast.showMessage("链接已复制")
            }
        }
    }

    // --- Sending ---

    fun sendMessage(text: String) {
        when {
            binding.topBarBinding.layoutDraw.visibility == View.VISIBLE -> {
                val style = drawDelegate.drawStyles.getOrNull(drawDelegate.selectedStyleIndex)?.name
                val prompt = if (style != null) "$text，风格：$style，比例：${drawDelegate.aspectRatio}" else "$text，比例：${drawDelegate.aspectRatio}"
                sendChatMessage("5", prompt)
            }
            binding.panelBinding.layoutWrite.visibility == View.VISIBLE -> {
                val category = drawStyleAdapter.items.firstOrNull { it.isCheck }?.name ?: ""
                val requirements = promptAdapter.joinSelections("，")
                sendChatMessage("", listOf(category, requirements, text).filter { it.isNotEmpty() }.joinToString("，"))
            }
            else -> sendChatMessage("", text)
        }
    }

    /**
     * Adds a new round at the top of the list and streams its answer. [type] goes to the server as
     * inputs.type: "" for a question, "only_text" for a suggested one, "5" image generation, "1" the
     * picture editor.
     */
    fun sendChatMessage(type: String, text: String) {
        if (text.isBlank()) return
        if (!UserSession.isLoggedIn() && !UserSession.hasGuestToken()) {
            showLogin()
            return
        }
        if (mainViewModel.agentState.value == true) {
            IconToast.showMessage(getString(StringRes.agentBusy))
            return
        }
        chatMode = type
        val webSearch = if (binding.rightCard.isSelected || binding.switchToggle.isChecked) "1" else "0"
        val deepThinking = if (binding.leftCard.isSelected) "1" else "0"
        val files = ArrayList<MessageFile>()
        val requestFiles = ArrayList<FileData>()
        val url = uploadResult.url
        if (!url.isNullOrBlank()) {
            files.add(MessageFile(null, uploadResult.type, url, uploadResult.filename, uploadResult.size, uploadResult.mimeType, "user"))
            requestFiles.add(FileData(uploadResult.type, url))
        }
        if (conversationId.isNullOrEmpty()) messageText = text
        val entity = HomeChatEntity(
            answer = "",
            conversationId = conversationId ?: "",
            createdAt = System.currentTimeMillis() / 1000,
            id = "",
            inputs = HomeChatEntity.Inputs(webSearch, deepThinking, type),
            messageFiles = files,
            query = text,
            retrieverResources = null,
            feedback = null,
            isEnd = false,
            isStreaming = true,
            userId = UserSession.getUserId()
        )
        if (webSearch == "1" || files.isNotEmpty()) entity.nodes.add(Node(0, getString(com.dormedex.app.R.string.home_chat_searching), 0))
        chatEntities.add(0, entity)
        homeChatAdapter.notifyItemInserted(0)
        homeChatAdapter.setLoading(true)
        streamingText = ""
        binding.viewInit.visibility = View.GONE
        binding.questionRecyclerView.visibility = View.GONE
        binding.recommendQuestionRecyclerView.visibility = View.GONE
        binding.editHomeContent.setText("")
        if (type == "5") {
            drawProcessDialog = PromptDialog().also { it.show(childFragmentManager, "draw_process") }
        }
        val model = selectedModel
        val request = RequestData(
            inputs = Inputs(webSearch, deepThinking, type, model?.let { if (deepThinking == "1") it.thinkModel else it.notThinkModel }, model?.modelType),
            query = text,
            responseMode = "streaming",
            conversationId = conversationId ?: "",
            user = if (UserSession.isLoggedIn()) UserSession.getUserId() else DeviceIdProvider.getDeviceId(),
            files = requestFiles
        )
        // Only what the send used goes, the attachment: web search and deep thinking stay as chosen.
        if (files.isNotEmpty()) {
            fileDelegate.clearAttachedFile()
            applyThemeColor(true)
        }
        // Keeps the answer going in the background; ChatDelegate's broadcast updates its notice.
        SSEForegroundService.start(requireContext(), "回答生成中")
        chatDelegate.sendRequest(request, homeChatAdapter)
        recyclerViewDelegate.scrollToTopByMode(false)
    }

    fun stopAnswer() {
        mainViewModel.stopFlow(0)
        chatDelegate.stopSse(homeChatAdapter, 0)
        chatEntities.firstOrNull()?.let { mainViewModel.saveChat(it) }
    }

    // --- Conversations ---

    private fun showConversations(list: MutableList<HomeConversationEntity>) {
        conversationItems.clear()
        for (any in mainViewModel.groupConversationsByDate(list)) {
            if (any is BaseConversationEntity) conversationItems.add(any)
        }
        // The open conversation's row in the new list (-1 when it is not listed).
        mainViewModel.pageIndexState.value = conversationItems.indexOfFirst { it is HomeConversationEntity && it.id == conversationId }
        conversationAdapter.notifyDataSetChanged()
    }

    private fun openConversation(item: HomeConversationEntity, position: Int) {
        if (mainViewModel.agentState.value == true) {
            IconToast.showMessage(getString(StringRes.agentBusy))
            return
        }
        mainViewModel.pageIndexState.value = position
        conversationId = item.id
        messageText = item.name
        isNewChatActive = false
        binding.tvTitleHint.text = item.name
        chatEntities.clear()
        homeChatAdapter.notifyDataSetChanged()
        homeActivity.binding.drawerView.close()
        mainViewModel.loadChatList(item.id)
    }

    private fun showHistory(list: List<HomeChatEntity>) {
        if (list.isEmpty() && conversationId.isNullOrEmpty()) return
        chatEntities.clear()
        // The server pages oldest first; the list shows the newest round at the top.
        chatEntities.addAll(list.sortedByDescending { it.createdAt })
        homeChatAdapter.setLoading(false)
        homeChatAdapter.notifyDataSetChanged()
        updateViewsForLoginState()
        recyclerViewDelegate.scrollToTopByMode(false)
    }

    // --- Members the controllers read ---

    fun getCurrentChatEntity(): HomeChatEntity? = chatEntities.firstOrNull()

    fun setConversationId(id: String?) {
        conversationId = id
    }

    fun getConversationId2(): String? = conversationId

    fun getChatId(): String? = conversationId

    fun isFragmentResumed(): Boolean = isResumed && !isHidden

    fun handleReceivedChat() {
        homeChatAdapter.notifyItemChanged(0)
        if (binding.bottomPosition.visibility == View.GONE && !touchingList) {
            recyclerViewDelegate.scrollToTopThrottled()
        }
    }

    fun setUserScrolling(scrolling: Boolean) {
        userScrolling = scrolling
    }

    fun setSpeechPermissionAsked(touching: Boolean) {
        touchingList = touching
    }

    fun hasAskedMicPermission(): Boolean = touchingList

    fun isShowBottomPosition(): Boolean = chatEntities.isEmpty() || recyclerViewManager.isAtTop()

    fun setLastPageLoaded(loaded: Boolean) {
        lastPageLoaded = loaded
    }

    fun setConversationLimit(limit: Int) {
        conversationLimit = limit
    }

    fun setShareType(type: Int) {
        shareType = type
    }

    fun setPendingScrollBottom(pending: Boolean) {
        pendingScrollBottom = pending
    }

    fun getItems(): List<HomeChatEntity> = chatEntities

    fun getPickImageLauncher(): ActivityResultLauncher<String> = pickLauncher

    /** Takes a photo into the uri given (TakePicture). */
    fun getPermissionLauncher(): ActivityResultLauncher<Uri> = cameraLauncher

    fun getImageUri(): Uri? = pickedImageUri

    fun setImageUri(uri: Uri?) {
        pickedImageUri = uri
    }

    fun updateHintText() {
        binding.editHomeContent.hint = when {
            binding.topBarBinding.layoutDraw.visibility == View.VISIBLE -> "描述你想生成的图片"
            binding.panelBinding.layoutWrite.visibility == View.VISIBLE -> "输入写作主题"
            binding.searchBarBinding.layoutHttpRead.visibility == View.VISIBLE -> "粘贴网页链接"
            else -> "发消息"
        }
    }

    /** Send button for typed text or a running answer; the voice and attach buttons otherwise. */
    fun refreshBottomBar() {
        val running = mainViewModel.agentState.value == true
        val hasText = binding.editHomeContent.text?.isNotBlank() == true
        val hasFile = fileDelegate.hasUrl()
        if (running || hasText || hasFile) {
            binding.rlSend.visibility = View.VISIBLE
            binding.shareIcon.isEnabled = true
        } else {
            binding.rlSend.visibility = View.GONE
        }
    }

    fun resetInputState() {
        chatMode = ""
        drawDelegate.selectedStyleIndex = -1
        binding.mainChatRecyclerView.alpha = 1f
        recyclerViewManager.enabled = true
    }

    /** Back to the plain question input: mode bars closed, input emptied. */
    fun resetInputView() {
        binding.topBarBinding.layoutDraw.visibility = View.GONE
        binding.panelBinding.layoutWrite.visibility = View.GONE
        binding.searchBarBinding.layoutHttpRead.visibility = View.GONE
        binding.layoutBtn.visibility = View.VISIBLE
        binding.imageMainPhoto.visibility = View.VISIBLE
        binding.imageMainSpeech.visibility = View.GONE
        binding.imageMainAddAttach.visibility = View.VISIBLE
        binding.editHomeContent.setText("")
        resetInputState()
        updateHintText()
        refreshBottomBar()
    }

    fun updateViewsForLoginState() {
        val signedIn = UserSession.isLoggedIn() || UserSession.hasGuestToken()
        binding.viewLogin.visibility = if (signedIn) View.GONE else View.VISIBLE
        binding.viewInit.visibility = if (signedIn && chatEntities.isEmpty()) View.VISIBLE else View.GONE
        binding.recommendQuestionRecyclerView.visibility = binding.viewInit.visibility
        binding.mainChatRecyclerView.visibility = View.VISIBLE
        mainViewModel.enabledState.value = signedIn && networkDelegate.networkMonitor.isNetworkAvailable()
    }

    fun applyThemeColor(enabled: Boolean) {
        binding.rightCard.isEnabled = enabled
        if (::themeController.isInitialized) themeController.updateSelectionColors()
    }

    private fun enterWriteMode() {
        if (mainViewModel.agentState.value == true) {
            IconToast.showMessage(getString(StringRes.agentBusy))
            return
        }
        binding.viewInit.visibility = View.GONE
        binding.layoutBtn.visibility = View.GONE
        binding.questionRecyclerView.visibility = View.GONE
        binding.recommendQuestionRecyclerView.visibility = View.GONE
        binding.panelBinding.layoutWrite.visibility = View.VISIBLE
        recyclerViewDelegate.setupCategoryList(WritingTemplates.catalog.writingTypes.firstOrNull()?.name ?: "")
        recyclerViewDelegate.setupStyleTagList()
        updateHintText()
    }

    private fun showModelList() {
        val result = mainViewModel.modelList.value as? Resource.Success ?: return
        val popup = ModelSelectPopup(requireContext(), binding.root as ViewGroup, binding.tvTitleHint)
        popup.getItems().clear()
        popup.getItems().addAll(result.data)
        popup.setOnSelectListener { bean, _ ->
            selectedModel = bean
            binding.subtitleText.text = bean.modelName
        }
        startDrawerDialog = popup
        popup.show()
    }

    fun onShareModeEntered() {
        binding.layoutBottom.visibility = View.GONE
    }

    fun onSharePanelShown() {
        binding.bottomPosition.visibility = View.GONE
    }

    fun onShareModeExited() {
        binding.layoutBottom.visibility = View.VISIBLE
    }

    fun showLogin() = jumpToLogin()

    fun jumpToLogin() {
        WxLoginActivity.start(requireContext())
    }

    // --- Voice input ---

    fun startVoiceInput() {
        viewLifecycleOwner.lifecycleScope.launch { HomeVoiceStartCoroutine(this@HomeChatFragment)() }
        voiceDelegate.speechRecognizerManagerDB.startListening()
    }

    fun stopVoiceInput() {
        voiceDelegate.stopRecording()
        voiceDelegate.speechRecognizerManagerDB.onTouchRelease()
    }

    /** Recognised speech: typed into the input, ready to send. */
    override fun accept(o: String) {
        val text = binding.editHomeContent.text.toString() + o
        binding.editHomeContent.setText(text)
        binding.editHomeContent.setSelection(text.length)
    }

    // --- Lifecycle ---

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PTU || resultCode != Activity.RESULT_OK || data == null) return
        val path = data.getStringExtra("path") ?: return
        ptuStyle = data.getStringExtra("ptu_style") ?: ""
        // PtuActivity's prompt already holds the style and the ratio.
        val prompt = data.getStringExtra("ptu_prompt") ?: ""
        uploadResult = UploadResult("image", path, "", 0L, "image/*")
        dialogDelegate.showPtuDialog()
        sendChatMessage("1", prompt)
    }

    /** Settings -> 数据管理 deleted every conversation (its flag): the open chat and the drawer follow. */
    override fun onResume() {
        super.onResume()
        if (PrefsStore.getInstance().getBoolean(UserSession.deleteConversation)) {
            PrefsStore.getInstance().remove(UserSession.deleteConversation)
            conversationDelegate.resetToNewConversation()
            conversationDelegate.clearConversations()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        themeController.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        chatDelegate.stopFlushing()
        chatDelegate.stopPolling()
        networkDelegate.stopNetworkMonitoring()
        voiceDelegate.release()
        super.onDestroyView()
    }
}
