/*
 * The view model behind the chat screens: it loads and caches conversations and chat messages,
 * sends rating, rename, delete, share and stop requests through ApiRepository, uploads picked
 * files and plays server-synthesized speech. Every result leaves through a MutableLiveData of
 * Resource or a MutableStateFlow of UiState, set from a coroutine in viewModelScope, usually first
 * to Loading or an empty Success and then to the repository result. Conversations and messages are
 * read from the Room DAOs first and then refreshed from the server, and parseAnswer splits tagged
 * answer text into reference, node, weather and thinking parts before new rows are saved. Playback
 * state is shared by exoPlayer, mediaPlayer and _audioInitialized; playAudio stops any earlier
 * playback before building a new player, and onCleared stops it again.
 */
package app.viewmodel2

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.dormedex.app.MyApplication
import com.dormedex.app.dao.AppDatabase
import com.dormedex.app.entity.DataEntity
import com.dormedex.app.entity.HomeChatEntity
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.entity.ModelBean
import com.dormedex.app.entity.RecommendQuestionBean
import com.dormedex.app.entity.Node
import com.dormedex.app.entity.ResultEntity
import com.dormedex.app.entity.SectionEntity
import com.dormedex.app.network.Resource
import com.dormedex.app.service.SSEForegroundService
import app.api.Result
import app.api.ApiProvider
import app.api.AuthHttpClientFactory
import app.base.UiState
import app.chat.ChatMessageAdapter
import app.common.AppLog
import app.common.CitationMarkdown
import app.common.DeviceIdProvider
import app.common.UserSession
import app.repository.ApiRepository
import app.repository.FeedbackRepository
import app.repository.LocalRepository
import app.resources.StringRes
import app.tts.TtsHttpDataSource
import app.ui.loading.LoadingDialogManager
import app.util.AndroidUtils
import java.io.File
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType

/**
 * Server calls go through the injected ApiRepository, while the DAOs are opened from the
 * application instance, so no Context is kept for database access.
 */
class MainViewModel(private val repository: ApiRepository)  : ViewModel() {

    private val fileRepository = FeedbackRepository()
    /**
     * The three DAOs come from the same database; localRepository wraps chatDao, so its saves and
     * deletes reach the same DAO that loadChatList reads directly.
     */
    private val chatDao = AppDatabase.getDatabase(MyApplication.instance).chatHistoryDao()
    private val conversationDao = AppDatabase.getDatabase(MyApplication.instance).chatTimeDao()
    private val sessionDao = AppDatabase.getDatabase(MyApplication.instance).homeConversationDao()
    private val localRepository = LocalRepository(chatDao)
    /**
     * Receives the result of loadVersion.
     */
    private val _searchState = MutableLiveData<Resource<*>>()
    /**
     * Set to an empty Success at the start of loadChatList, then to the server page or to an
     * Error.
     */
    val _chatsState = MutableStateFlow<UiState<List<HomeChatEntity>>>(UiState.Idle)
    /**
     * A successful stop carries the current time in milliseconds as its payload, so consecutive
     * successes never carry equal values.
     */
    val _stopFlowState =MutableStateFlow<UiState<String>>(UiState.Idle)
    /**
     * Outcome of sendString: a timestamp on success, the exception message or a fallback text on
     * error.
     */
    val _resultState =MutableStateFlow<UiState<String>>(UiState.Idle)
    val sendingState = MutableLiveData<Boolean>(false)
    val _pendingState = MutableLiveData<Boolean>(false)
    /**
     * Set to false by loadChatList when no cached rows exist for the conversation.
     */
    val enabledState = MutableLiveData<Boolean>(true)
    /**
     * Id of the stream that stopFlow cancels; blank means there is nothing to stop, and a
     * successful stop blanks it again.
     */
    var userIdState = MutableLiveData<String>().apply { value = "" }

    var draftState = MutableLiveData<String>().apply { value = "" }
    val _conversationsState =MutableStateFlow<UiState<MutableList<HomeConversationEntity>>>(UiState.Idle)
    val searchState: LiveData<Resource<*>> = _searchState
    private val _renameState = MutableLiveData<UiState<ResultEntity>>()
    val renameState: LiveData<UiState<ResultEntity>> = _renameState

    private val _clearState = MutableLiveData<UiState<ResultEntity>>()
    val clearState: LiveData<UiState<ResultEntity>> = _clearState

    private val _deleteState = MutableLiveData<Resource<*>>()
    val deleteState: LiveData<Resource<*>> = _deleteState

    val authState = MutableLiveData<Boolean>().apply { value = false }

    var agentState = MutableLiveData<Boolean>().apply { value = false }

    val pageIndexState = MutableLiveData<Int>().apply { value = -1 }
/**
 * Each start and end pair marks a section of a raw answer that parseAnswer moves into its own
 * field before the answer is shown.
 */
val referenceStartTag="[[reference]]"
    val referenceEndTag="[[/reference]]"
val thinkStartTag="<think>"
val thinkEndTag="</think>"
val weatherStartTag="[[weather]]"
val weatherEndTag="[[/weather]]"

    /**
     * Filled by loadSearchWords only on success; an error leaves the previous value in place.
     */
    private val _searchResultState = MutableLiveData<UiState<*>>()
    val searchResultState: LiveData<UiState<*>> = _searchResultState

    val _profileState = MutableLiveData<Resource<*>>()

    /**
     * Model list from loadAppConfig, also exposed as modelList.
     */
    val _configState = MutableLiveData<Resource<List<ModelBean>>>()

    val _playbackState = MutableLiveData<Resource<*>>()

    val _balanceState = MutableLiveData<Resource<*>>()

    /**
     * Result of getService for the page stored in pageIndex.
     */
    val _imageState = MutableLiveData<Resource<*>>()

    private val _uploadState = MutableLiveData<Resource<String>>()
    val uploadResult: LiveData<Resource<String>> = _uploadState

    /**
     * Result of loadNotices.
     */
    private val _sessionsState = MutableLiveData<Resource<*>>()
    val sessionsLiveData: LiveData<Resource<*>> = _sessionsState

    /**
     * Shared by sendImageMessage, sendCodeMessage and deleteMessages, all of which call shareLink,
     * so an observer sees whichever of those requests finished last.
     */
    private val _deleteResultState = MutableLiveData<Resource<String>>()
     val deleteResultLiveData: LiveData<Resource<String>> = _deleteResultState

    /**
     * Result of loadServerStatus.
     */
    val _fileState = MutableLiveData<Resource<*>>()

    val _notificesState = MutableLiveData<Resource<*>>()
    /**
     * Suggested follow-up questions; reset to an empty Success before each getSuggested request.
     */
    val _suggestedState = MutableStateFlow<UiState<MutableList<String>>>(UiState.Idle)
    private val _userProfileState = MutableLiveData<Resource<*>>()
    /**
     * Playback status: Idle when synthesis starts, Success("playing") or Success("finish") as
     * playback changes, Error on setup or player failure.
     */
    val _audioState =MutableStateFlow<UiState<String>>(UiState.Idle)


private val TAG="MainViewModel"

    var _currentMessageId: String = ""
    /**
     * Last page requested through getService, written inside the coroutine just before the
     * request.
     */
    var pageIndex =0
    var _preparing = false
    var _playbackProgress = 0
    /**
     * Delay passed to the latest stopFlow call; writable only inside this class.
     */
    var _stopDelay = 0
        private set
    /**
     * Both players are checked by isAudioPlaying, pauseAudio, resumeAudio and stopAudio, so each
     * of those acts on whichever one is set.
     */
    private var exoPlayer: ExoPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True from the player's READY state until playback ends, fails or stopAudio runs; pauseAudio
     * and resumeAudio do nothing while it is false.
     */
    var _audioInitialized = false
    var flagRecording=false
    /**
     * Set to true when stopFlow sends its request and reset only when the server confirms, so
     * isStopRequested stays true after a failed stop.
     */
    var _stopDuration=false

    // Names the screens use for the members above.
    val modelList: LiveData<Resource<List<ModelBean>>> get() = _configState
    /**
     * Plain holders for the screens; no logic in this class reads or writes them.
     */
    val voiceInputMode = MutableLiveData(false)
    val micDialogShown = MutableLiveData(false)
    val hasMoreState = MutableLiveData(false)
    /** True while a permission asked for from the chat screen is pending. */
    val loadingState = MutableLiveData(false)
    /**
     * Flags kept only for the screens; nothing here acts on them.
     */
    private var modelDialogPending = false
    private var modelRequestType = 0

    fun isStopRequested() = _stopDuration
    /** Drops the transient input state (sending, voice) when the screen is rebuilt. */
    fun clearState() {
        sendingState.value = false
        voiceInputMode.value = false
    }
    fun setModelDialogPending(pending: Boolean) { modelDialogPending = pending }
    fun isModelDialogPending() = modelDialogPending
    fun setModelRequestType(type: Int) { modelRequestType = type }
    fun getModelRequestType() = modelRequestType
    /**
     * Forwarding aliases used by the screens; each one passes straight to a method below.
     */
    fun fetchPage(page: Int) = getService(page)
    fun loadConversations(lastId: String) = getConversation(lastId)
    fun loadSuggested(messageId: String) = getSuggested(messageId)
    fun fetchModels() = loadAppConfig()
    fun uploadImage(context: Context, uri: Uri) = uploadFile(context, uri)
    fun loadInitData() = loadServerStatus()
    fun onChatTabLeft() = stopAudio()
    /**
     * Both send paths keep sendString's default rating of "dislike".
     */
    fun sendChatMessage(msg: String, chatId: String) = sendString(content = msg, message_id = chatId)
    fun sendMessage(message: String, id: String) = sendString(content = message, message_id = id)
    /**
     * Each chat is removed only from the local cache, and only when a user is logged in, as
     * deleteChat requires.
     */
    fun deleteChats(chats: List<HomeChatEntity>) = chats.forEach { deleteChat(it.id) }
    /**
     * Items that are not HomeConversationEntity, such as the SectionEntity headers from
     * groupConversationsByDate, are skipped.
     */
    fun deleteConversations(list: List<*>) = list.forEach { (it as? HomeConversationEntity)?.let { entity -> clearConversation(entity.id) } }


    /**
     * Logged-out callers get no request and no state change; otherwise _imageState goes to Loading
     * and then to the repository result.
     */
    fun getService(page: Int) {
        if (!UserSession.isLoggedIn) return
        viewModelScope.launch {
            pageIndex=page
            _imageState.value = Resource.Loading<Any>()
            val result = repository.escalation(page)
            _imageState.value = result
        }
    }

    /**
     * Builds a DataEntity with the content type as mode and the start and end times in text and
     * extra, and reports the examine result through _deleteState.
     */
    fun addDateEntity(contentType: String, startTime: String?, endTime: String?) {

        val dataTime = DataEntity(
            mode = contentType,
            uid = UserSession.getUserId(),
            text = startTime,
            extra = endTime
        )
        viewModelScope.launch {
            _deleteState.value = Resource.Loading<Any>()
            val result = repository.examine(dataTime)
            _deleteState.value = result
        }
    }

    /**
     * 检查是否正在播放音频
     */
    fun isAudioPlaying(): Boolean {
        return _audioInitialized?.let { initialized ->
            if (!initialized) return false

            // 检查 ExoPlayer 的播放状态
            (exoPlayer?.isPlaying == true) ||
                    // 检查 MediaPlayer 的播放状态
                    (mediaPlayer?.isPlaying == true)
        } ?: false
    }

    /**
     * Sends a rating with the given content for message_id, tagged with the current user id.
     */
    fun sendString(type: String? = "dislike", content: String, message_id: String){
        val chatBean = DataEntity(
            rating = type,
            userId = UserSession.getUserId(),
            content = content
        )
       viewModelScope.launch {
                when (val result = repository.sendEntity(message_id,chatBean)) {
                    is Result.Success -> {
                        _resultState.value = UiState.Success(System.currentTimeMillis().toString())
                    }

                    is Result.Error -> {
                        _resultState.value = UiState.Error(result.exception.message ?: "未知错误")
                    }
                }
        }

    }
    /**
     * 暂停音频播放
     */
     fun pauseAudio() {
        if (!_audioInitialized) {
            AppLog.debug(TAG, "音频未初始化，无法暂停")
            return
        }

        // 暂停 ExoPlayer
        exoPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                AppLog.debug(TAG, "暂停音频播放")
            }
        }

        // 暂停 MediaPlayer
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.pause()
                AppLog.debug(TAG, "暂停音频播放")
            }
        }
        _audioState.value =UiState.Success("finish")
    }

    /**
     * A null or empty id sends nothing; the repository result is only logged, and no state is
     * updated.
     */
    fun sendImgContent(id: String?,type:String){
        if (id.isNullOrEmpty()) return // 确保 id 存在且非空

        viewModelScope.launch {
            val result =  repository.pushImgMessage(id,type)
            AppLog.debug("pushImgMessage",result.toString())
        }
    }


    /**
     * 释放ExoPlayer资源
     */
     private fun releaseExoPlayer() {
        exoPlayer?.let {
            it.release()
            exoPlayer = null
        }
    }

    /**
     * An empty lastId asks for the first page. The list is reset to empty; on the first page,
     * cached conversations for the user are shown while the server request runs. Example: three
     * cached rows are shown at once, the server then returns five, the cache is replaced by those
     * five and they are published.
     */
    fun getConversation(lastId: String = "") {
        _conversationsState.value = UiState.Success(ArrayList())
        viewModelScope.launch {
            val userId = UserSession.getUserId()
            AppLog.debug(TAG, "getConversation called with userId: $userId, lastId: $lastId")
            val list = conversationDao.getByUserId(UserSession.getUserId())
            var found = false
            if (list.isNotEmpty()) {
                if (lastId != "") {
                    for (item in list) {
                        if (item.id == lastId) {
                            found = true
                        }
                    }
                }
                // 仅在首次加载时先展示本地缓存
                if (!found && lastId == "") {
                    _conversationsState.value = UiState.Success(list.toMutableList())
                }
            }
            AppLog.debug("list:" + list.size)
            // The server pages by lastId, the id of the last conversation already loaded.
            when (val result = repository.queryList(UserSession.getUserId(), lastId)) {
                is Result.Success -> {
                    // Only the first page clears the user's cache, so later pages add to it
                    // instead of replacing it.
                    if (lastId == "") {
                        AppLog.debug("delete conversations for user: $userId")
                        conversationDao.deleteByUserId(UserSession.getUserId())
                    }
                    for (entity in result.data.data) {
                        AppLog.debug(TAG, "" + entity)
                        // Tags each server row with the current user so deleteByUserId and
                        // getByUserId find it next time.
                        entity.userId = userId
                        val bean = conversationDao.getById(entity.id)
                        AppLog.debug("bean:$bean")
                        // A cached row with the same id and name is left as it is; only new or
                        // renamed conversations are written.
                        if (bean != null && entity.name == bean.name) {
                            continue
                        }
                        conversationDao.insert(entity)
                    }
                    // The empty Success is set just before the server list.
                    _conversationsState.value = UiState.Success(ArrayList())
                    _conversationsState.value = UiState.Success(result.data.data)
                }

                is Result.Error -> {
                    _conversationsState.value = UiState.Error(result.exception.message ?: "未知错误")
                }
            }
        }
    }


    /**
     * Saves only for logged-in users; the save runs in its own coroutine and is not awaited by
     * callers.
     */
    fun saveChat(bean: HomeChatEntity) {

       if(UserSession.isLoggedIn)
       {
           viewModelScope.launch {
               localRepository.save(bean)
           }
       }
    }

    /**
     * Success carries a new ResultEntity built from the current time, not the server response, so
     * each rename produces a distinct value.
     */
    fun renameConversation(name: String, conversationId: String) {
        val chatBean = DataEntity(
            userId = UserSession.getUserId(),
            name = name
        )
        viewModelScope.launch {
            when (val result = repository.updateEntity(conversationId, chatBean)) {
                is Result.Success -> {
                    AppLog.debug(TAG, "_renameResult Success  " + UiState.Success(result.data))
                    _renameState.value = UiState.Success(ResultEntity(System.currentTimeMillis().toString()))
                }

                is Result.Error -> {
                    _renameState.value = UiState.Error(result.exception.message ?: "未知错误")
                }
            }
        }
    }

    /**
     * 恢复音频播放
     */
    fun resumeAudio() {
        if (!_audioInitialized) {
            AppLog.debug(TAG, "音频未初始化，无法恢复")
            return
        }

        exoPlayer?.let {
            if (!it.isPlaying) {
                it.play()
                AppLog.debug(TAG, "恢复音频播放")
            }
        }

        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
                AppLog.debug(TAG, "恢复音频播放")
            }
        }
        _audioState.value = UiState.Success("playing")
    }

    /**
     * Shares the given messages as an image, marked by categoryId "IMAGE"; the result arrives in
     * _deleteResultState.
     */
    fun sendImageMessage(conversationId: String, messageIds: List<String>, imgUrl: String) {
            val chatBean = DataEntity(
                conversationId = conversationId,
                categoryId = "IMAGE",
                image = imgUrl,
                messages = messageIds
            )
        viewModelScope.launch {
            _deleteResultState.value = Resource.Loading()
            val result = repository.shareLink(chatBean)
            _deleteResultState.value = result
        }
    }

    /**
     * Shares code content, marked by categoryId "CODE", through the same shareLink call and result
     * state.
     */
    fun sendCodeMessage(conversationId: String, codeContent: String) {
        val chatBean = DataEntity(
        conversationId = conversationId,
        categoryId = "CODE",
        answer = codeContent
        )
        viewModelScope.launch {
            _deleteResultState.value = Resource.Loading()
            val result = repository.shareLink(chatBean)
            _deleteResultState.value = result
            }
        }


    /**
     * Sends only the conversation and message ids through shareLink, with no category, and reports
     * into _deleteResultState.
     */
    fun deleteMessages(conversationId: String, messageIds: List<String>) {
           val chatBean = DataEntity(
               conversationId = conversationId,
               messages = messageIds
           )
           viewModelScope.launch {
               _deleteResultState.value = Resource.Loading()
               val result = repository.shareLink(chatBean)
               _deleteResultState.value = result
           }
       }

    /**
     * 动画辅助方法 - 带偏移功能
     * @param view 要做动画的视图
     * @param yValue Y轴目标位置
     * @param duration 动画持续时间（毫秒）
     */
    fun animateViewTranslation(view: View, yValue: Int, duration: Long = 200) {
        // Moves the view to an absolute translationY rather than by an offset, at constant speed.
        view.animate()
            .translationY(yValue.toFloat())
            .setDuration(duration)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    /**
     * Only success is handled; an error leaves _searchResultState unchanged.
     */
    fun loadSearchWords() {

        viewModelScope.launch {
            when (val result = repository.getHotSearch()) {
                is Result.Success -> {
                    AppLog.debug(
                        TAG,
                        "_hotResult Success  " + UiState.Success(result.data)
                    )
                    _searchResultState.value = UiState.Success(result.data)
                }

                is Result.Error -> {

                }
            }
        }
    }

    /** The guide questions an empty chat offers (sys/questionRecommend). */
    val recommendState = MutableLiveData<Resource<List<RecommendQuestionBean>>>()

    /**
     * The repository result is assigned directly, with no Loading state first.
     */
    fun loadRecommendQuestions() {
        viewModelScope.launch { recommendState.value = repository.getRecommendQuestion() }
    }
    /**
     * Asks the server to stop the stream whose id is in userIdState. The delay is recorded even
     * when no request is sent. Logged-out users are identified by device id.
     */
    fun stopFlow(delay: Int = 0 ) {
        _stopDelay=delay
        // Returns before _stopDuration is set, so with no stream id nothing changes except
        // _stopDelay.
        if (userIdState.value.toString().isBlank()) {
            return
        }
        var userIdStatus = UserSession.getUserId()
        if (userIdStatus.isEmpty()) {
            userIdStatus = DeviceIdProvider.getDeviceId()
        }
        val stopBody = DataEntity(
            userId = userIdStatus
        )
        // Set before the request launches so isStopRequested reports the stop at once.
        _stopDuration=true
        viewModelScope.launch {
            val id = userIdState.value.toString()
            when (val result = repository.uploadEntity(id,stopBody)) {
                is Result.Success -> {
                    AppLog.debug(
                        TAG,
                        "stopFlow Success  " + UiState.Success(result.data)
                    )
                    // Blanking the id makes the next stopFlow return early until a new stream id
                    // is stored.
                    userIdState.value = ""
                    _stopDuration=false
                    _stopFlowState.value = UiState.Success(System.currentTimeMillis().toString())
                }

                is Result.Error -> {
                    _stopFlowState.value = UiState.Error(result.exception.message ?: "未知错误")
                }
            }
        }
    }

    /**
     * Cached rows are normalized and saved back, but only the server page is published. Rows from
     * the server that already exist locally are replaced by their cached copy, and new rows are
     * parsed and saved. Example: server returns [a, b] with a cached, so the published list is
     * [cached a, parsed b].
     */
    fun loadChatList(conversationId: String,page: String?= null) {


            _chatsState.value= UiState.Success(ArrayList())
            viewModelScope.launch {
                val list = chatDao.getByConversationId(conversationId)
                if (list.isNotEmpty()) {
                    for ( chatEntity in list) {
                        // Every cached row is shown in full and any row left unfinished is marked
                        // ended and stopped, so a reload does not resume it.
                        chatEntity.displayLength = 1
                        if(!chatEntity.isEnd){
                            chatEntity.isEnd = true
                            chatEntity.isStop=1
                            if(!chatEntity.nodes.isNullOrEmpty()){
                                val node = chatEntity.nodes.first()
                                // A first node still at 0 is moved to 2, a value distinct from the
                                // 1 that a completed node_end sets.
                                if(node.finish == 0){
                                    node.finish=2
                                }
                            }

                        }


                        // Same cleanup sequence as parseAnswer applies, so rows loaded from the
                        // cache and rows parsed from the server render alike.
                        if (chatEntity.thinkingContent.isNotEmpty()) {
                            // 替换 webpage（不区分大小写）为“网页”
                            chatEntity.thinkingContent = chatEntity.thinkingContent.replace("(?i)webpage\\s?".toRegex(), "网页")
                            chatEntity.thinkingContent = CitationMarkdown.renameCitations(chatEntity.thinkingContent)
                            chatEntity.thinkingContent = CitationMarkdown.stripAnchorTags(chatEntity.thinkingContent)
                            chatEntity.thinkingContent = CitationMarkdown.stripIncompleteAnchor(chatEntity.thinkingContent)
                            chatEntity.thinkingContent = CitationMarkdown.convertLatexDelimiters(chatEntity.thinkingContent)
                            chatEntity.thinkingContent = CitationMarkdown.fixBoldLineBreaks(chatEntity.thinkingContent)
                            chatEntity.thinkingContent = CitationMarkdown.normalizeLinks(chatEntity.thinkingContent)
                        }
                        chatEntity.answer = CitationMarkdown.convertLatexDelimiters(chatEntity.answer)
                        chatEntity.answer = CitationMarkdown.fixBoldLineBreaks(chatEntity.answer)
                    // Each save is launched in its own coroutine and is not awaited before the
                    // server request.
                    saveChat(chatEntity)
                    }

                } else {
                    // An empty cache for this conversation sets enabledState to false before the
                    // server page arrives.
                    enabledState.value = false
                }

                // The page argument is passed as given; null leaves paging to the repository.
                when (val result = repository.fetchPage(UserSession.getUserId(),conversationId,page)) {
                    is Result.Success -> {
                        val chatList = result.data.data
                        for ((index, bean) in chatList.withIndex()) {
                            bean.userId = UserSession.getUserId()
                            val bean1 = chatDao.getById(bean.id)
                            if (bean1 != null) {
                                // Replacing the element mutates result.data.data itself, which is
                                // the list published below.
                                chatList[index] = bean1
                            } else {
                                parseAnswer(chatList[index])
                                saveChat(chatList[index])


                            }
                        }
                        // The loading dialog is dismissed only on success; an error publishes the
                        // message and leaves it to the screen.
                        LoadingDialogManager.postDismiss()
                        _chatsState.value = UiState.Success(result.data.data)
                    }

                    is Result.Error -> {
                        _chatsState.value = UiState.Error(result.exception.message ?: "未知错误")
                    }
                }
            }
        }

    /**
     * Stops and releases both players and reports "finish", even if nothing was playing, so
     * callers can use it to reset audio unconditionally.
     */
    fun stopAudio() {
        // 停止MediaPlayer播放
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
            mediaPlayer = null
            AppLog.debug(TAG, "停止MediaPlayer播放")
        }

        // 停止ExoPlayer播放
        exoPlayer?.let {
            it.stop()
            releaseExoPlayer()
            AppLog.debug(TAG, "停止ExoPlayer播放")
        }

        // 更新状态
        _audioInitialized = false
        _audioState.value = UiState.Success("finish")
    }

    /**
     * 文本合成并播放音频
     */

    fun textToAudio(context: Context,text: String, voice: String="Cherry") {
        AppLog.error(TAG, "textToAudio text: " + text)
        val data = DataEntity(
            text = text,
            userId = UserSession.getUserId(),
            audio = "",
            stream = true
        )
        viewModelScope.launch {
            try {
                // Resets to Idle first so a later "playing" or "finish" is a change from the
                // previous request.
                _audioState.value =UiState.Idle
                val json = ApiProvider.jsonConfig.adapter(DataEntity::class.java).toJson(data)
                // 使用Uri解析URL字符串
                val url = Uri.parse( "${ApiProvider.getBaseUrl()}v1/text-to-audio")
                playAudio(context,url,json)
            } catch (e: Exception) {
                AppLog.error(TAG, "textToAudio error: ${e.message}")
                _audioState.value =UiState.Error(e.message ?: "未知错误")
            }

        }


    }

    /**
     * _configState goes to Loading, then to the model list result.
     */
    fun loadAppConfig() {
        viewModelScope.launch {
            _configState.value = Resource.Loading()
            val result = repository.getModel()

            _configState.value = result
        }
    }

    /**
     * Strips tagged sections out of one streamed chunk and returns the remaining text. Sections
     * are checked in a fixed order (node, reference, node_end, weather), and each step cuts the
     * chunk after its closing tag, so later checks see only the rest. A section is found only if
     * its closing tag is in this chunk. Example: "[[node]]Searching[[/node]]Hello" sets
     * nodes[0].title to "Searching" and returns "Hello".
     */
    fun processStreamChunk(item: HomeChatEntity, str: String, adapter: ChatMessageAdapter): String {
        var chunk = str
        if (chunk.contains("[[/node]]") &&item.nodes.isNotEmpty() ) {
            // 深度思考开启、无附件、无链接且未联网时清空节点，否则更新节点标题

            if(item.inputs.deepThinking!="0"&&item.messageFiles.isNullOrEmpty()&&!item.query!!.contains("http")&&item.inputs.webSearch=="0"&&item.messageFiles.isNullOrEmpty()&&!item.query!!.contains("http")&&item.inputs.webSearch=="0"){
                item.nodes.clear()
            }else{
                item.nodes[0].title = chunk.substringAfter("[[node]]").substringBefore("[[/node]]")
            }

            chunk = chunk.substringAfter("[[/node]]")
            // Each extracted section refreshes adapter position 0 so the message shows the new
            // title, reference or weather block.
            adapter.notifyItemChanged(0)
        }
        if (chunk.contains("[[/reference]]")) {
            item.searchContent = chunk.substringAfter("[[reference]]").substringBefore("[[/reference]]")
            chunk = chunk.substringAfter("[[/reference]]")
            adapter.notifyItemChanged(0)
        }
        if (chunk.contains("[[/node_end]]") &&item.nodes.isNotEmpty() ) {
            item.nodes[0].title = chunk.substringAfter("[[node_end]]").substringBefore("[[/node_end]]")
            // A node_end marks the first node finished (1) with its final title.
            item.nodes[0].finish = 1

            chunk = chunk.substringAfter("[[/node_end]]")
            adapter.notifyItemChanged(0)
        }
        if (chunk.contains("[[/weather]]")) {
            item.agentContent = chunk.substringAfter("[[weather]]").substringBefore("[[/weather]]")
            chunk = chunk.substringAfter("[[/weather]]")
            adapter.notifyItemChanged(0)
        }
        return  chunk
    }
    /**
     * Normalizes a finished server answer in place. Blank answers get the emptyAnswer text;
     * otherwise reference, node_end, weather and think sections are moved out of the answer in
     * that order, and an answer left incomplete sets isStop to 1. Example:
     * "[[reference]]R[[/reference]]<think>T</think>A" gives searchContent "R", thinkingContent
     * "T", answer "A" and isThinkCompleted true.
     */
    suspend fun parseAnswer(chatEntity: HomeChatEntity) {
        chatEntity.displayLength = 1
        chatEntity.isEnd = true
        // Answers of inputs.type "5" or "1" with no "http" in them are always marked stopped.
        if((chatEntity.inputs.type=="5" || chatEntity.inputs.type=="1")&&!chatEntity.answer.contains("http")){
            chatEntity.isStop=1
        }
        if (chatEntity.answer.isBlank()){
            chatEntity.answer = MyApplication.instance.getString(StringRes.emptyAnswer)
        }else{
            // Only an empty searchContent is filled. If a second reference opens without closing
            // after the first is cut off, the whole answer becomes the answerIncomplete text.
            if(chatEntity.searchContent.isBlank() && chatEntity.answer.contains(referenceStartTag)){
                chatEntity.searchContent = chatEntity.answer.substringAfter(referenceStartTag).substringBefore(referenceEndTag)
                chatEntity.answer = chatEntity.answer.substringAfter(referenceEndTag)
                if(chatEntity.answer.contains(referenceStartTag) && !chatEntity.answer.contains(referenceEndTag)){
                    chatEntity.answer = MyApplication.instance.getString(StringRes.answerIncomplete)
                    chatEntity.isStop=1
                }
            }
            if(chatEntity.answer.contains("[[/node_end]]")){
                // The node_end title becomes a new node appended to the list, and the answer keeps
                // only what follows the closing tag.
                val node=Node(0,chatEntity.answer.substringAfter("[[node_end]]").substringBefore("[[/node_end]]"),1)
                chatEntity.nodes.add(node)
                chatEntity.answer =  chatEntity.answer.substringAfter("[[/node_end]]")
            }
            // Checked before weather and think extraction; a blank answer here becomes the
            // answerIncomplete text.
            if (chatEntity.answer.isBlank()){
                chatEntity.answer = MyApplication.instance.getString(StringRes.answerIncomplete)
                chatEntity.isStop=1
            }
            if(chatEntity.agentContent.isEmpty()&&chatEntity.answer.contains(weatherEndTag)){
                chatEntity.agentContent = chatEntity.answer.substringAfter(weatherStartTag).substringBefore(weatherEndTag)
                chatEntity.answer = chatEntity.answer.substringAfter(weatherEndTag)
            }
            // An unclosed think tag means the stream ended mid-thought: everything after the tag
            // becomes thinking content and the answer text itself is left unchanged.
            if(chatEntity.answer.contains(thinkStartTag)&&!chatEntity.answer.contains(thinkEndTag)){
                chatEntity.thinkingContent =chatEntity.answer.substringAfter(thinkStartTag)
                chatEntity.isStop=1
            }
            // Runs only when thinking content is still blank, so the unclosed case above never
            // falls through to here.
            if(chatEntity.thinkingContent.isBlank()&&chatEntity.answer.contains(thinkStartTag)&&chatEntity.answer.contains(thinkEndTag)){
             chatEntity.isThinkCompleted=true
                chatEntity.thinkingContent =chatEntity.answer.substringAfter(thinkStartTag).substringBefore(thinkEndTag)
                chatEntity.answer =  chatEntity.answer.substringAfter(thinkEndTag)
            }
            if(chatEntity.thinkingContent.isNotEmpty()){
                // 替换 webpage（不区分大小写）为“网页”
                chatEntity.thinkingContent = chatEntity.thinkingContent.replace("(?i)webpage\\s?".toRegex(), "网页")
                chatEntity.thinkingContent = CitationMarkdown.renameCitations(chatEntity.thinkingContent)
                chatEntity.thinkingContent = CitationMarkdown.stripAnchorTags(chatEntity.thinkingContent)
                chatEntity.thinkingContent = CitationMarkdown.stripIncompleteAnchor(chatEntity.thinkingContent)
                chatEntity.thinkingContent = CitationMarkdown.convertLatexDelimiters(chatEntity.thinkingContent)
                chatEntity.thinkingContent = CitationMarkdown.fixBoldLineBreaks(chatEntity.thinkingContent)
                chatEntity.thinkingContent = CitationMarkdown.normalizeLinks(chatEntity.thinkingContent)
            }
            chatEntity.answer = CitationMarkdown.convertLatexDelimiters(chatEntity.answer)
            chatEntity.answer = CitationMarkdown.fixBoldLineBreaks(chatEntity.answer)
            // A blank answer after all extraction only marks the row stopped; unlike the earlier
            // check, the text is not replaced.
            if (chatEntity.answer.isBlank()){
                chatEntity.isStop=1
            }
        }
    }


    /**
     * Copies the picked content into a temp file in the cache directory, sends it as the multipart
     * part "file" and deletes the temp file whether the upload returns or throws. Errors reading
     * the content or uploading are reported through _uploadState with the uploadFailed text.
     */
    fun uploadFile(context: Context, uri: Uri) {
        viewModelScope.launch {
            _uploadState.value = Resource.Loading()
            try {
                // 1. 获取文件（需处理URI到File的转换）
                val (filename_sanitized, extensionWithDot) = AndroidUtils.getFileNameParts(context, uri)
 val file = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val file = File.createTempFile("upload_", filename_sanitized, context.cacheDir)
                    file.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                    file
                } ?: run {
                    // A null stream reports fileReadFailed and return@launch skips the rest of the
                    // upload.
                    val message = context.getString(StringRes.fileReadFailed)
                    _uploadState.value = Resource.Error(message)
                    return@launch
                }
                // 2. 创建请求体: the part carries the file's own type (the resolver's, else its extension's)
                val type = context.contentResolver.getType(uri) ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionWithDot)
                // Falls back to "application/octet-stream" when neither the resolver nor the
                // extension gives a type.
                val requestFile = RequestBody.create((type ?: "application/octet-stream").toMediaType(), file)
                // 每次上传时添加时间戳前缀确保文件名唯一
                val timestamp = System.currentTimeMillis().toString()
                // A millisecond timestamp prefix makes repeated uploads of the same file differ,
                // e.g. "<millis>_report.pdf".
                val uniqueFilename = "${timestamp}_${filename_sanitized}"
                val filePart = MultipartBody.Part.createFormData("file", uniqueFilename, requestFile)

                val result  = try {
                    fileRepository.uploadFile(filePart)
                } finally {
                    file.delete()
                }
                _uploadState.value =result
            } catch (e: Exception) {
                // 获取上传失败的字符串资源并格式化消息
                val message = context.getString(StringRes.uploadFailed, e.message)
                _uploadState.value = Resource.Error(message)
            }
        }
    }
    /**
     * 加载用户资料
     */
    fun loadUserProfile() {
        // _profileState goes to Loading, then to the user info result.
        viewModelScope.launch {
            _profileState.value = Resource.Loading<Any>()
            val result = repository.userInfo()
                _profileState.value = result
        }
    }

    /**
     * Logged-out users are identified by device id. An empty suggestion list from the server is
     * reported as Error, the same as a failed request.
     */
    fun getSuggested(messageId: String) {
        AppLog.debug("getSuggested","messageId:"+messageId)
        _suggestedState.value = UiState.Success(mutableListOf())
        viewModelScope.launch {
          val userId= if(UserSession.isLoggedIn)UserSession.getUserId()else DeviceIdProvider.getDeviceId()
            when (val result = repository.queryDetail(messageId,userId)) {
                is Result.Success -> {
                AppLog.debug("getSuggested",result.data.toString())
                    if (result.data.data.isEmpty()){
                        _suggestedState.value = UiState.Error("未知错误")
                    }else {
                        _suggestedState.value = UiState.Success(result.data.data)

                    }
                }
                is Result.Error -> {
                    _suggestedState.value = UiState.Error(result.exception.message ?: "未知错误")
                }
            }
        }
    }


    fun loadServerStatus() {
        viewModelScope.launch {
            _fileState.value = Resource.Loading<Any>()
            val result = repository.getSystemNls()
            _fileState.value = result
        }
    }
    /**
     * Queries the version for platform "android"; appName must be non-null.
     */
    fun loadVersion(appName:String?) {
        viewModelScope.launch {
            _searchState.value = Resource.Loading<Any>()
            val result = repository.getSystemVersion("android", appName!!)
            _searchState.value = result
        }
    }
    /**
     * Uses the same getUserSendNumber request as loadBalance but reports into _sessionsState, and
     * runs without a login check.
     */
    fun loadNotices() {
        viewModelScope.launch {
            _sessionsState.value = Resource.Loading<Any>()
            val result = repository.getUserSendNumber()
            _sessionsState.value = result
        }
    }

    /**
     * Runs only for logged-in users and reports into _balanceState.
     */
    fun loadBalance() {
        if (UserSession.isLoggedIn) {
            viewModelScope.launch {
                _balanceState.value = Resource.Loading<Any>()
                val result = repository.getUserSendNumber()
                _balanceState.value = result
            }
        }
    }
    /**
     * Groups conversations into today, this month and earlier, using updatedAt as seconds since
     * the epoch in the device time zone. Returns a flat list with a SectionEntity header before
     * each non-empty group, input order kept inside a group. Example: two today, none this month,
     * one earlier gives [Section(today), a, b, Section(earlier), c].
     */
    fun groupConversationsByDate(data: List<HomeConversationEntity>): MutableList<Any> {

        // LinkedHashMap keeps the three localized labels in insertion order.
        val map: MutableMap<String, MutableList<HomeConversationEntity>> = LinkedHashMap()//保存分组数据
        // 初始化时间分组键
        val todayKey = MyApplication.instance.getString(StringRes.today)
        val currentMonthKey =  MyApplication.instance.getString(StringRes.thisMonth)
        val earlierKey = MyApplication.instance.getString(StringRes.earlier)
        map[todayKey] = mutableListOf()
        map[currentMonthKey] = mutableListOf()
        map[earlierKey] = mutableListOf()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val today = LocalDate.now()
            val currentMonth = today.monthValue
            val currentYear = today.year

            for (bean in data) {
                val createDate = Instant.ofEpochSecond(bean.updatedAt.toLong()).atZone(ZoneId.systemDefault()).toLocalDate()

                if (createDate.isEqual(today)) {
                    map[todayKey]?.add(bean)
                } else if (createDate.monthValue == currentMonth &&
                    createDate.year == currentYear
                ) {
                    // 本月内（但不是今天）
                    map[currentMonthKey]?.add(bean)
                } else {
                    // 比今天更早
                    map[earlierKey]?.add(bean)
                }
            }
        }else {
            // 兼容低版本(API < 26)使用旧版API
            val today = Calendar.getInstance()
            val todayForCompare = today.clone() as Calendar
            val currentMonth = today.get(Calendar.MONTH)
            val currentYear = today.get(Calendar.YEAR)

            for (bean in data) {
                val createDate = Calendar.getInstance()
                // Seconds are converted to milliseconds, e.g. 1000 seconds becomes 1000000 ms.
                createDate.timeInMillis = bean.updatedAt * 1000L

                val isSameDay = createDate.get(Calendar.YEAR) == todayForCompare.get(Calendar.YEAR) &&
                        createDate.get(Calendar.DAY_OF_YEAR) == todayForCompare.get(Calendar.DAY_OF_YEAR)

                val isCurrentMonth = createDate.get(Calendar.YEAR) == currentYear &&
                        createDate.get(Calendar.MONTH) == currentMonth

                when {
                    isSameDay -> map[todayKey]?.add(bean)
                    isCurrentMonth -> map[currentMonthKey]?.add(bean)
                    else -> map[earlierKey]?.add(bean)
                }
            }


        }
        // 按今天、本月、更早的顺序转换为最终列表，空分组跳过
        val sections = mutableListOf<Any>()
        listOf(todayKey, currentMonthKey, earlierKey).forEach { key ->
            map[key]?.takeIf { it.isNotEmpty() }?.let { list ->
                sections.add(SectionEntity(key))
                sections.addAll(list)
            }
        }
        return sections
    }

    /**
     * Local rows are deleted, then the server's conversation; success is reported once the server
     * has deleted it, so a reload no longer lists it.
     */
    fun clearConversation(conversationId: String) {

            val chatBean = DataEntity(
                userId = UserSession.getUserId()
            )
        viewModelScope.launch {
            // Local rows are removed before the server call and stay removed even if that call
            // fails.
            conversationDao.deleteById(conversationId)
            localRepository.deleteByConversationId(conversationId)

            when (val result = repository.saveEntity(conversationId, chatBean)) {
                is Result.Success -> {
                    _clearState.value =UiState.Success(ResultEntity( System.currentTimeMillis().toString()))
                }
                is Result.Error -> {
                    _clearState.value = UiState.Error(result.exception.message ?: "未知错误")
                }
            }
        }
    }

    /**
     * Builds a fresh ExoPlayer that streams the synthesized audio from url; each data source it
     * opens gets the JSON body with content type "application/json" and an authenticated HTTP
     * client. Playback starts as soon as enough is buffered, and the listener reports state into
     * _audioState.
     */
    private fun playAudio(context: Context,url: Uri, json: String) {
        // 停止上一个音频播放
        stopAudio()

        try {
            val dataSourceFactory = DataSource.Factory {
                TtsHttpDataSource(
                    AuthHttpClientFactory.createClient(),
                    json, "application/json")
            }
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
            // 使用ExoPlayer替代MediaPlayer
            val player = ExoPlayer.Builder(context).build().apply {
                setMediaSource(mediaSource)
                prepare()
                // playWhenReady makes playback begin automatically once the player reaches READY.
                playWhenReady = true
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_IDLE -> {
                                // Player is idle
                                AppLog.debug(TAG, "ExoPlayer空闲")
                            }
                            Player.STATE_BUFFERING -> {
                                // Buffering has started
                                AppLog.debug(TAG, "ExoPlayer缓冲中...")
                            }
                            Player.STATE_READY -> {
                                // Player is ready to start playing
                                _audioState.value =UiState.Success("playing")
                                _audioInitialized = true
                                AppLog.debug(TAG, "ExoPlayer开始播放")
                            }
                            Player.STATE_ENDED -> {
                                // Playback has ended
                                AppLog.debug(TAG, "ExoPlayer播放完成")
                                // Completion is announced through SSEForegroundService before the
                                // state changes to "finish".
                                SSEForegroundService.sendUpdateBroadcast(context,"语音播报完成")
                                _audioState.value =UiState.Success("finish")
                                _audioInitialized = false
                                // Release the player to free up resources
                                releaseExoPlayer()
                            }
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        AppLog.error(TAG, "ExoPlayer错误: ${error.message}")
                        AppLog.error(TAG, "错误类型: ${error.errorCodeName}")
                        AppLog.error(TAG, "错误代码: ${error.errorCode}")

                        // 获取更详细的错误信息
                        error.cause?.let { cause ->
                            AppLog.error(TAG, "错误原因: ${cause.message}")
                            if (cause is IOException) {
                                AppLog.error(TAG, "IO异常: ${cause.message}")
                            }
                        }
                        // A playback error releases the player, so a new textToAudio call is
                        // needed to retry.
                        _audioState.value =UiState.Error("播放失败: ${error.message}")
                        _audioInitialized = false
                        releaseExoPlayer()
                    }

                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        AppLog.debug(TAG, "播放状态改变: isPlaying=$isPlaying")
                    }
                })
            }

            // Stored only after setup succeeds; if the builder throws, exoPlayer stays null from
            // the earlier stopAudio.
            exoPlayer = player
        } catch (e: Exception) {
            AppLog.error(TAG, "初始化ExoPlayer失败: ${e.message}")
            _audioState.value =UiState.Error("初始化失败: ${e.message}")
            _audioInitialized = false
        }
    }
/**
 * Removes the message only from the local cache, and only when a user is logged in; the server
 * copy is left alone.
 */
fun deleteChat(id: String)  {
    AppLog.debug(TAG, "deleteById  $id")
    if (UserSession.isLoggedIn) {
        viewModelScope.launch {
            localRepository.deleteById(id)
        }
    }
}


/**
 * Wraps the ids in a DataEntity and runs clearMessagesTask with the given delay inside
 * viewModelScope, so the work is cancelled along with the view model.
 */
fun clearMessages(messageIds: List<String>, delay: Int = 0) {
    val chatBean = DataEntity(messageIds = messageIds)
    viewModelScope.launch {
        clearMessagesTask(delay, this@MainViewModel, chatBean)
    }
}

    /**
     * Releases any player before the view model goes away, so audio stops when its screen is gone
     * for good.
     */
    override fun onCleared() {
        stopAudio()
        super.onCleared()
    }
}
