/*
 * Checks the app version: checkVersion publishes Loading, then the repository's getSystemVersion
 * result for platform "android" and the given version, both on the LiveData returned by getResult.
 */
package auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.UserRepository
import com.dormedex.app.network.Resource
import kotlinx.coroutines.launch

class GuestViewModel : ViewModel() {
    private val repository = UserRepository()
    
    private val _result = MutableLiveData<Resource<*>?>()
    fun getResult(): LiveData<Resource<*>?> = _result

    fun checkVersion(version: String?) {
        viewModelScope.launch {
            _result.value = Resource.Loading<Any>()
            
            val systemResult = repository.getSystemVersion("android", version!!)
            _result.value = systemResult
        }
    }
}
