/*
 * Drives the login screen's network calls: each public action launches a coroutine in
 * viewModelScope, calls UserRepository and publishes the returned Resource on a LiveData. Login,
 * captcha-backed SMS requests and plain SMS requests each publish on their own LiveData, set first
 * to Loading and then to the repository result, with sendSms and sendSmsCode sharing smsResult.
 * The guest token result goes to a separate holder handed out by getGuestData, and no Loading is
 * published for it beforehand.
 */
package auth

import json.JsonConverter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppLog
import app.repository.UserRepository
import com.dormedex.app.entity.AlicomCaptchaEntity
import com.dormedex.app.entity.DataEntity
import com.dormedex.app.entity.LoginEntity
import com.dormedex.app.network.Resource
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {
    private val repository = UserRepository()
    
    private val _loginResult = MutableLiveData<Resource<LoginEntity>>()
    val loginResult: LiveData<Resource<LoginEntity>> = _loginResult

    private val _captchaResult = MutableLiveData<Resource<Boolean>>()
    val captchaResult: LiveData<Resource<Boolean>> = _captchaResult

    private val _smsResult = MutableLiveData<Resource<Boolean>>()
    val smsResult: LiveData<Resource<Boolean>> = _smsResult

    // 游客临时token相关的LiveData
    private val _guestData = MutableLiveData<Resource<*>?>()

    fun sendSmsCode(mobile: String, code: String) {
        viewModelScope.launch {
            // Loading is published before the suspending repository call so observers can show
            // progress; smsResult is shared with sendSms, so an observer cannot tell which of the
            // two calls produced a value.
            _smsResult.value = Resource.Loading()
            
            // mobile: 手机号码
            // code: 验证码
            val dataEntity = DataEntity(mobile = mobile, code = code)
            val result = repository.bindMobile(dataEntity)
            _smsResult.value = result
        }
    }

    /**
     * Asks for an SMS code without a captcha; the result is published on smsResult.
     */
    fun sendSms(areaCode: String, mobile: String) {
        viewModelScope.launch {
            _smsResult.value = Resource.Loading()
            _smsResult.value = repository.getPhoneCode(DataEntity(mobile = mobile, areaCode = areaCode, platform = "Android"))
        }
    }

    fun requestSmsWithCaptcha(areaCode: String, mobile: String, alicom_token: String) {
        viewModelScope.launch {
            _captchaResult.value = Resource.Loading()

            // 解析阿里云验证码JSON字符串
            val alicomCaptcha = JsonConverter().fromJson(alicom_token, AlicomCaptchaEntity::class.java)
            
            // 创建DataEntity对象包含所有必要参数
            val dataEntity = DataEntity(
                mobile = mobile,
                areaCode = areaCode,
                lotNumber = alicomCaptcha.lot_number,
                passToken = alicomCaptcha.pass_token,
                genTime = alicomCaptcha.gen_time,
                captchaOutput = alicomCaptcha.captcha_output,
                platform = "Android"
            )

            val result = repository.getPhoneCode(dataEntity)
            _captchaResult.value = result
        }
    }

    // 获取游客临时token
    fun fetchGuestToken() {
        viewModelScope.launch {
            val result = repository.getTemporaryToken()
            when (result) {
                is Resource.Success -> {
                    AppLog.debug("游客临时token获取成功: ${result.data}")
                }
                is Resource.Error -> {
                    AppLog.debug("游客临时token获取失败: ${result.message}")
                }
                is Resource.Loading -> {
                    AppLog.debug("正在获取游客临时token...")
                }
            }
            // postValue queues the update to the main thread, so observers receive it afterwards
            // rather than synchronously, as they do with the value setter used by the other
            // actions.
            _guestData.postValue(result)
        }
    }

    /**
     * Returns the mutable holder itself, whose value stays null until fetchGuestToken posts a
     * result.
     */
    fun getGuestData() = _guestData

    fun login(type: String, mobile: String, code: String) {
        viewModelScope.launch {
            _loginResult.value = Resource.Loading()
            
            val result = repository.login(type, code, mobile)
            _loginResult.value = result
        }
    }
}
