/*
 * Runs two account operations on viewModelScope and reports each through its own LiveData:
 * requesting a phone verification code after a captcha check, and submitting a new password with a
 * received code. Each call first posts Loading, then replaces it with the Resource that AccountApi
 * returns. Only these methods write the private mutable fields; observers read captchaLive and
 * authLive.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AccountApi
import com.dormedex.app.entity.AlicomCaptchaEntity
import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.Resource
import com.google.gson.Gson
import kotlinx.coroutines.launch

class AccountViewModel : ViewModel() {
    private val repository = AccountApi()
    private val _captchaResult = MutableLiveData<Resource<*>>()
    val captchaLive: LiveData<Resource<*>> = _captchaResult
    private val _authResult = MutableLiveData<Resource<*>>()
    val authLive: LiveData<Resource<*>> = _authResult

    fun verifyCaptcha(areaCode: String, mobile: String, alicom_token: String) {
        viewModelScope.launch {
            _captchaResult.value = Resource.Loading<Any>()
            // alicom_token must be a JSON object carrying lot_number, gen_time, captcha_output and
            // pass_token, which are copied into the request below.
            val captcha = Gson().fromJson(alicom_token, AlicomCaptchaEntity::class.java)
            val lot_number = captcha.lot_number
            val gen_time = captcha.gen_time
            val captcha_output = captcha.captcha_output
            val pass_token = captcha.pass_token
            // The request carries the phone number, the four captcha fields and a fixed platform
            // value of "Android".
            val entity = DataEntity(
                mobile = mobile,
                areaCode = areaCode,
                lotNumber = lot_number,
                passToken = pass_token,
                genTime = gen_time,
                captchaOutput = captcha_output,
                platform = "Android"
            )
            _captchaResult.value = repository.fetchPhoneCode(entity)
        }
    }

    /**
     * Sends the new password together with the code and mobile number; the outcome goes to
     * authLive, separate from captchaLive.
     */
    fun submitCredentials(mobile: String, code: String, pwd: String) {
        viewModelScope.launch {
            _authResult.value = Resource.Loading<Any>()
            _authResult.value = repository.updatePassword(DataEntity(pwd = pwd, code = code, mobile = mobile))
        }
    }
}
