/*
 * Submits a user's feedback and uploads a picked file, with each outcome published on its own
 * LiveData stream. uploadFile copies the content behind a Uri into a temporary cache file and
 * wraps it as a multipart part named "file". It passes that part to FeedbackRepository and deletes
 * the temporary file afterwards. queryFileName supplies the name used as the temporary file's
 * suffix. Both operations post Loading first, then the repository's Resource or an error.
 */
package app.account

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.FeedbackRepository
import com.dormedex.app.entity.FeedBackResult
import com.dormedex.app.network.Resource
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackViewModel : ViewModel() {
    private val repository = FeedbackRepository()
    private val _feedbackResult = MutableLiveData<Resource<*>>()
    val feedbackLive: LiveData<Resource<*>> = _feedbackResult
    /**
     * Typed as Resource<String>, unlike feedbackLive, because this stream holds only the upload's
     * own result or an error message.
     */
    private val _uploadResult = MutableLiveData<Resource<String>>()
    val uploadLive: LiveData<Resource<String>> = _uploadResult

    fun submitFeedback(content: String, imageUrl: String, contactInformation: String) {
        viewModelScope.launch {
            _feedbackResult.value = Resource.Loading<Any>()
            // FeedBackResult takes its arguments by position, so content, imageUrl and
            // contactInformation must stay in this order.
            val result = repository.feedback(FeedBackResult(content, imageUrl, contactInformation))
            _feedbackResult.value = result
        }
    }

    fun uploadFile(context: Context, uri: Uri) {
        viewModelScope.launch {
            _uploadResult.value = Resource.Loading()
            try {
                val contentResolver = context.contentResolver
                val fileName = queryFileName(contentResolver, uri)
                val inputStream = contentResolver.openInputStream(uri)
                // Copy the picked content into a temporary file in the cache directory
                val file: File? = inputStream?.use { input ->
                    val tempFile = File.createTempFile("upload_", fileName, context.cacheDir)
                    // copyTo streams the whole input into the file, and both use blocks close
                    // their streams even if the copy throws.
                    FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                    tempFile
                }
                // file is null only when openInputStream returned null, so nothing was copied and
                // no upload is tried.
                if (file == null) {
                    _uploadResult.value = Resource.Error("Cannot read file")
                } else {
                    // Because of the finally below, the temporary file is deleted whether the
                    // repository returns or throws; a throw then reaches the outer catch.
                    try {
                        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                        // The form field is "file". The sent file name is the temporary name, e.g.
                        // a display name "photo.jpg" gives "upload_<random digits>photo.jpg".
                        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                        val result = repository.uploadFile(part)
                        _uploadResult.value = result
                    } finally {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                // This handles failures from the query, the copy, createTempFile or the
                // repository. A null message still concatenates, giving "Upload failed: null".
                _uploadResult.value = Resource.Error("Upload failed: " + e.message)
            }
        }
    }

    /**
     * Picks a name in three steps. For content Uris it uses the display-name column of the first
     * cursor row. If that fails, it uses the path text after the last '/'. If there is no path at
     * all, it returns "unknown_file".
     */
    private fun queryFileName(contentResolver: ContentResolver, uri: Uri): String {
        var str: String? = null
        if (uri.scheme == "content") {
            // query can return null, and then the path fallback below is used; use closes the
            // cursor either way.
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("_display_name")
                    if (columnIndex != -1) {
                        str = cursor.getString(columnIndex)
                    }
                }
            }
        }
        // Fall back to the part of the path after the last '/'
        if (str == null) {
            str = uri.path
            val cut = str?.lastIndexOf('/')
            // With no '/', cut is -1 and the whole path is kept. For "/docs/a.png" the result is
            // "a.png".
            if (cut != -1) {
                str = str?.substring(cut!! + 1)
            }
        }
        return str ?: "unknown_file"
    }
}
