/*
 * A ViewModel that runs account, upload and conversation-cleanup requests in viewModelScope and
 * publishes each outcome through a private MutableLiveData exposed as read-only LiveData. Most
 * methods post Resource.Loading first and then the repository's result. Uploads copy the picked
 * Uri into a temp file in the cache directory, send it as a multipart "file" part, and delete the
 * copy afterwards. Bulk deletion pages through the server list with loadConversations into the
 * shared conversations list, then calls deleteConversation per entry, which counts completions in
 * processedCount until it matches the list size.
 */
package app.account

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.chat.dao.ChatHistoryDao
import app.chat.dao.ConversationDao
import app.common.UserSession
import app.repository.ApiRepository
import app.repository.UserApi
import app.resources.StringRes
import app.util.AndroidUtils
import com.dormedex.app.MyApplication
import com.dormedex.app.dao.AppDatabase
import com.dormedex.app.entity.DataEntity
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.entity.UserBean
import com.dormedex.app.entity.VersionEntity
import com.dormedex.app.network.Resource
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class ChatViewModel(mainRepository: ApiRepository) : ViewModel() {
    private val repository = mainRepository
    /**
     * Uploads, logout, name update and binding go through this UserApi, while version, user info,
     * listing and saveEntity go through repository.
     */
    private val fileRepository = UserApi()

    /**
     * Both DAOs come from the same database instance; deleteConversation removes a conversation's
     * rows through each of them.
     */
    private val conversationDao: ChatHistoryDao = AppDatabase.getDatabase(MyApplication.instance).chatHistoryDao()
    private val messageDao: ConversationDao = AppDatabase.getDatabase(MyApplication.instance).chatTimeDao()

    private val _mainStatus = MutableLiveData<Resource<Any?>>()
    val mainStatusLive: LiveData<Resource<Any?>> get() = _mainStatus

    private val _conversationStatus = MutableLiveData<Resource<Any?>>()
    val conversationStatusLiveAlt: LiveData<Resource<Any?>> get() = _conversationStatus

    /**
     * Shared by loadConversations, which fills it page by page, and deleteConversation, which
     * clears it once processedCount reaches its size.
     */
    private val conversations = mutableListOf<HomeConversationEntity>()
    private var processedCount = 0

    fun loadSystemInfo(appVersion: String?) {
        viewModelScope.launch {
            // _updateStatus is declared further down, but every property initializer runs during
            // construction, so it exists before any method can be called.
            _updateStatus.value = Resource.Loading()

            // appVersion must be non-null here; the !! throws inside the coroutine otherwise.
            val response = repository.getSystemVersion("android", appVersion!!)
            _updateStatus.value = response
        }
    }

    fun loadHomeData() {
        viewModelScope.launch {
            _homeStatus.value = Resource.Loading()

            val response = repository.userInfo()
            _homeStatus.value = response
        }
    }

    fun loadUserInfo() {
        viewModelScope.launch {
            // 设置加载状态
            _mainStatus.value = Resource.Loading()

            // The result of fileRepository.logout is published on _mainStatus, observed through
            // mainStatusLive.
            val response = fileRepository.logout()
            _mainStatus.value = response
        }
    }

    private val _userNameStatus = MutableLiveData<Resource<Boolean>>()
    val saveStatusLive: LiveData<Resource<Boolean>> get() = _userNameStatus

    fun updateUserName(userName: String) {
        val data = DataEntity(
            userName = userName
        )

        viewModelScope.launch {
            // 设置加载状态
            _userNameStatus.value = Resource.Loading()

            val response = fileRepository.updateUserName(data)
            _userNameStatus.value = response
        }
    }

    private val _fileUploadStatus = MutableLiveData<Resource<Any?>>()
    // The observer takes Resource<String> but reads only the state; the data is user/avatar's Boolean.
    @Suppress("UNCHECKED_CAST")
    val userNameStatusLive: LiveData<Resource<String>> get() = _fileUploadStatus as LiveData<Resource<String>>

    fun uploadFile(context: Context, uri: Uri) {
        viewModelScope.launch {
            _fileUploadStatus.value = Resource.Loading()
            try {
                val resolver = context.contentResolver
                val fileName = resolveFileName(resolver, uri)
                val inputStream = resolver.openInputStream(uri)
                // tempFile is null only when openInputStream returns null, which is reported as an
                // error below.
                val tempFile = inputStream?.use { input ->
                    val temp = File.createTempFile("upload_", fileName, context.cacheDir)
                    temp.outputStream().use { output -> input.copyTo(output) }
                    temp
                }
                if (tempFile == null) {
                    _fileUploadStatus.value = Resource.Error("Cannot read file")
                    return@launch
                }
                val requestFile = tempFile.asRequestBody("multipart/form-data".toMediaType())
                val multipartBody = MultipartBody.Part.createFormData("file", tempFile.name, requestFile)
                // The finally deletes the temp copy whether the upload returns or throws; a thrown
                // exception still reaches the catch below.
                val response = try { fileRepository.uploadAvatar(multipartBody) } finally { tempFile.delete() }
                _fileUploadStatus.value = response
            } catch (e: Exception) {
                // Any failure, including one from copying or resolving the name, becomes a
                // Resource.Error carrying the exception message.
                _fileUploadStatus.value = Resource.Error("Upload failed: ${e.message}")
            }
        }
    }

    private fun resolveFileName(resolver: ContentResolver, uri: Uri): String {
        var fileName: String? = null
        // Only content Uris are queried for OpenableColumns.DISPLAY_NAME, and only the first row
        // is read.
        if (uri.scheme == "content") {
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex != -1) fileName = cursor.getString(nameIndex)
                }
            }
        }
        if (fileName == null) fileName = uri.path?.substringAfterLast('/')
        // Used when neither the query nor the path gives a name.
        return fileName ?: "unknown_file"
    }

    private val _attachmentUploadStatus = MutableLiveData<Resource<String>>()
    val homeStatusLive: LiveData<Resource<String>> get() = _attachmentUploadStatus

    fun uploadAttachment(context: Context, uri: Uri) {
        viewModelScope.launch {
            _attachmentUploadStatus.value = Resource.Loading()
            try {
                val resolver = context.contentResolver
                // Only baseName is used below, as the temp-file suffix and in the uploaded part
                // name.
                val (baseName, extension) = AndroidUtils.getFileNameParts(context, uri)
                val inputStream = resolver.openInputStream(uri)
                val tempFile = inputStream?.use { input ->
                    val temp = File.createTempFile("upload_", baseName, context.cacheDir)
                    temp.outputStream().use { output -> input.copyTo(output) }
                    temp
                }
                if (tempFile == null) {
                    _attachmentUploadStatus.value = Resource.Error(context.getString(StringRes.file_read_error))
                    return@launch
                }
                val requestFile = tempFile.asRequestBody("multipart/form-data".toMediaType())
                // The part name is prefixed with the current epoch milliseconds, e.g.
                // "<millis>_report" for baseName "report".
                val multipartBody = MultipartBody.Part.createFormData("file", "${System.currentTimeMillis()}_$baseName", requestFile)
                val response = try { fileRepository.uploadFile(multipartBody) } finally { tempFile.delete() }
                _attachmentUploadStatus.value = response
            } catch (e: Exception) {
                // Error texts here come from string resources, with the exception message passed
                // as a format argument.
                _attachmentUploadStatus.value = Resource.Error(context.getString(StringRes.upload_failed, e.message))
            }
        }
    }

    private val _homeStatus = MutableLiveData<Resource<UserBean>>()
    /**
     * Exposes _homeStatus, which loadHomeData fills with the user info result.
     */
    val deleteStatusLive: LiveData<Resource<UserBean>> get() = _homeStatus

    private val _updateStatus = MutableLiveData<Resource<VersionEntity>>()
    /**
     * Exposes _updateStatus, which loadSystemInfo fills with the version result.
     */
    val conversationStatusLive: LiveData<Resource<VersionEntity>> get() = _updateStatus

    private val _deleteStatus = MutableLiveData<Resource<Any?>>()
    /**
     * Exposes _deleteStatus, which saveDataEntry fills with the bindWeixin result.
     */
    val attachmentUploadStatusLive: LiveData<Resource<Any?>> get() = _deleteStatus

    fun saveDataEntry(type: String, code: String) {
        val data = DataEntity(
            code = code,
            type = type,
        )

        viewModelScope.launch {
            // 设置加载状态
            _deleteStatus.value = Resource.Loading()

            // The type and code passed in are sent unchanged inside a DataEntity.
            val response = fileRepository.bindWeixin(data)
            _deleteStatus.value = response
        }
    }

    fun deleteConversation(conversationId: String) {
        val data = DataEntity(
            userId = UserSession.userId,
        )

        viewModelScope.launch {
            // The server call comes first, then the local rows in both DAOs; the return value of
            // saveEntity is not read, so the count below advances whatever it returned, unless it
            // throws.
            repository.saveEntity(conversationId, data)
            messageDao.deleteById(conversationId)
            conversationDao.deleteByConversationId(conversationId)
            // Completion is judged by count, e.g. with 250 collected conversations the 250th
            // finished call clears the list and posts Success(true), and each earlier call posts
            // Loading.
            processedCount++
            if (processedCount == conversations.size) {
                // 所有对话处理完成
                conversations.clear()
                _conversationStatus.value = Resource.Success(true)
            } else {
                _conversationStatus.value = Resource.Loading()
            }
        }
    }

    /**
     * Starts the bulk deletion from the first page, using the defaults of loadConversations.
     */
    fun deleteConversations() = loadConversations()

    /**
     * lastId is the id of the last item from the previous page, used as a cursor; an empty string
     * starts from the beginning.
     */
    fun loadConversations(lastId: String = "", limit: Int = 100) {
        viewModelScope.launch {
            val response = repository.queryList(UserSession.userId, lastId, limit)
            // 成功处理
            when (response) {
                is Result.Success -> {
                    if (response.data.data.isNotEmpty()) {
                        // Reset on every non-empty page, so the count starts from zero before any
                        // deletions are launched.
                        processedCount = 0
                        conversations.addAll(response.data.data)
                        // A page shorter than limit is the last one, e.g. pages of 100, 100 and 50
                        // start deleting all 250 after the third.
                        if (response.data.data.size != limit) {
                            conversations.forEach { conversation ->
                                deleteConversation(conversation.id)
                            }
                        } else {
                            // A full page continues from its last id; the recursive call passes no
                            // limit, so later pages use the default of 100.
                            val lastKnowledgeId = response.data.data[limit - 1].id
                            loadConversations(lastKnowledgeId)
                        }
                    } else {
                        // With nothing returned there are no more pages. Conversations collected
                        // from earlier pages are deleted; otherwise completion is reported right away.
                        if (conversations.isEmpty()) {
                            _conversationStatus.value = Resource.Success(true)
                        } else {
                            conversations.forEach { conversation ->
                                deleteConversation(conversation.id)
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // The collected list is dropped so a later call starts empty, and failure is
                    // posted on _conversationStatus.
                    conversations.clear()
                    _conversationStatus.value = Resource.Error("Failed to load conversations")
                }
            }
        }
    }
}
