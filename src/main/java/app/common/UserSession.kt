package app.common

import android.content.Context
import android.widget.ImageView
import app.resources.DrawableRes
import cn.jpush.android.api.JPushInterface
import com.bumptech.glide.Glide
import com.dormedex.app.network.ServerUrl
import common.AppContext

/**
 * 用户会话
 * The signed-in user, the app key and a few per-user flags, all kept in PrefsStore, so every read
 * sees the latest write. Kotlin callers use both the property and the function form of some
 * members (isLoggedIn / isLoggedIn()), so both are offered; Java sees the function forms.
 */
object UserSession {

    private const val KEY_TOKEN = "token"
    private const val KEY_USER_ID = "userId"
    private const val KEY_MOBILE = "mobile"
    private const val KEY_USER_KEY = "userKey"
    private const val KEY_USER_NAME = "userName"
    private const val KEY_AVATAR = "avatar"
    private const val KEY_VOICE = "voice"
    private const val KEY_WEIXIN_BINDING = "weixinBinding"
    private const val KEY_WEIXIN_NAME = "weixinName"
    private const val KEY_VERSION_TIME = "versionTime"
    private const val KEY_NOTIFY_TIME = "notifyTime"
    private const val KEY_GUEST_MODE = "guest_mode"
    private const val KEY_GUEST_USAGE_COUNT = "guestUsageCount"
    private const val KEY_DEFAULT_NETWORK = "defaultNetwork"
    private const val KEY_AUDIO_BUSY = "audioBusy"
    private const val KEY_SEND_NUMBER_MONTH_IMAGE = "sendNumberMonthImage"
    private const val KEY_SEND_NUMBER_TOTAL_MONTH_IMAGE = "sendNumberTotalMonthImage"

    /** Captcha scene id passed to AlicomCaptcha4Client.init. */
    private const val APP_HASH = "YOUR_CAPTCHA_ID"

    /** Pref key of the "conversations were cleared" flag. */
    const val deleteConversation = "deleteConversation"

    private val prefs: PrefsStore get() = PrefsStore.getInstance()

    private fun string(key: String): String = prefs.getString(key, "") ?: ""

    // ---- login ----

    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLoggedIn()

    /** Logged in once a login token is stored; a guest's temporary token is no login. */
    fun isLoggedIn(): Boolean = getAuthToken().isNotEmpty() && !hasGuestToken()

    /** A guest has entered the app without logging in; a login removes the flag. */
    fun hasGuestToken(): Boolean = prefs.getBoolean(KEY_GUEST_MODE)

    fun incrementGuestUsageCount() {
        prefs.putValue(KEY_GUEST_USAGE_COUNT, prefs.getIntWithDefault(KEY_GUEST_USAGE_COUNT, 0) + 1)
    }

    fun saveLogin(token: String, userId: String, mobile: String, key: String) {
        prefs.putValue(KEY_TOKEN, token)
        prefs.putValue(KEY_USER_ID, userId)
        prefs.putValue(KEY_MOBILE, mobile)
        prefs.putValue(KEY_USER_KEY, key)
        prefs.putValue(KEY_GUEST_MODE, false)
        // JPush's answer to sequence 10002 makes PushMessageReceiver set the alias again (10001).
        JPushInterface.setAlias(AppContext.context, 10002, userId.replace("-", ""))
    }

    fun saveUser(token: String, userId: String, mobile: String, key: String) = saveLogin(token, userId, mobile, key)

    /** A guest's temporary token (sys/temporary) is sent like a login token, with guest mode set. */
    fun saveGuestToken(token: String) {
        prefs.putValue(KEY_TOKEN, token)
        prefs.putValue(KEY_GUEST_MODE, true)
    }

    /**
     * Clears the user and the login token. The app key stays, since the version check stores it
     * for guests as well.
     */
    fun logout() {
        for (key in listOf(
            KEY_TOKEN, KEY_USER_ID, KEY_MOBILE, KEY_USER_NAME, KEY_AVATAR, KEY_VOICE,
            KEY_WEIXIN_BINDING, KEY_WEIXIN_NAME
        )) {
            prefs.remove2(key)
        }
    }

    /** Sent as the "token" header and as the WebSocket bearer; empty when logged out. */
    fun getAuthToken(): String = string(KEY_TOKEN)

    val userId: String
        @JvmName("userIdValue") get() = getUserId()

    fun getUserId(): String = string(KEY_USER_ID)

    fun getUserKey(): String = string(KEY_USER_KEY)

    /** The pref key under which the user key is stored. */
    fun getUserKeyName(): String = KEY_USER_KEY

    val appHash: String
        @JvmName("appHashValue") get() = getAppHash()

    fun getAppHash(): String = APP_HASH

    // ---- mobile ----

    fun getMobile(): String = string(KEY_MOBILE)

    fun saveMobile(mobile: String) {
        prefs.putValue(KEY_MOBILE, mobile)
    }

    /** For example 13812345678 becomes 138****5678; shorter numbers are shown as they are. */
    fun getMaskedMobile(): String {
        val mobile = getMobile()
        return if (mobile.length >= 11) mobile.replaceRange(3, 7, "****") else mobile
    }

    // ---- profile ----

    fun getUserName(): String = string(KEY_USER_NAME)

    fun saveUserName(name: String) {
        prefs.putValue(KEY_USER_NAME, name)
    }

    val avatar: String
        get() = string(KEY_AVATAR)

    fun loadAvatar(context: Context, imageView: ImageView) {
        Glide.with(context).load(avatar).placeholder(DrawableRes.avatarPlaceholder).into(imageView)
    }

    fun saveUserInfo(username: String, weixinBinding: Boolean, avatar: String, voice: String, weixinName: String) {
        prefs.putValue(KEY_USER_NAME, username)
        prefs.putValue(KEY_WEIXIN_BINDING, weixinBinding)
        prefs.putValue(KEY_AVATAR, avatar)
        prefs.putValue(KEY_VOICE, voice)
        prefs.putValue(KEY_WEIXIN_NAME, weixinName)
    }

    fun isWeixinBinding(): Boolean = prefs.getBoolean(KEY_WEIXIN_BINDING)

    fun setWeixinBinding(binding: Boolean) {
        prefs.putValue(KEY_WEIXIN_BINDING, binding)
    }

    val weiXinName: String
        @JvmName("weiXinNameValue") get() = getWeiXinName()

    fun getWeiXinName(): String = string(KEY_WEIXIN_NAME)

    // ---- quotas and flags ----

    fun isDefaultNetwork(): Boolean = prefs.getValue(KEY_DEFAULT_NETWORK, true) as Boolean

    fun isAudioBusy(): Boolean = prefs.getBoolean(KEY_AUDIO_BUSY)

    /** Images still allowed this month, as last stored by saveSendNumber. */
    fun getSendNumberMonthImage(): Int = prefs.getIntWithDefault(KEY_SEND_NUMBER_MONTH_IMAGE, 0)

    fun getSendNumberTotalMonthImage(): Int = prefs.getIntWithDefault(KEY_SEND_NUMBER_TOTAL_MONTH_IMAGE, 0)

    /** Stores the image quota from user/sendNumber (SendNumber.imgOfMonth, totalImgOfMonth). */
    fun saveSendNumber(monthImage: Int, totalMonthImage: Int) {
        prefs.putValue(KEY_SEND_NUMBER_MONTH_IMAGE, monthImage)
        prefs.putValue(KEY_SEND_NUMBER_TOTAL_MONTH_IMAGE, totalMonthImage)
    }

    /** When the user last skipped an update prompt, in epoch milliseconds. */
    fun saveVersionTime() {
        prefs.putValue(KEY_VERSION_TIME, System.currentTimeMillis())
    }

    /** When the user last declined a notification prompt, in epoch milliseconds. */
    fun saveNotifyTime() {
        prefs.putValue(KEY_NOTIFY_TIME, System.currentTimeMillis())
    }

    fun getDeleteConversation(): String = deleteConversation

    // ---- pages, served by the API host (through the server setting, like every server URL) ----

    private fun page(path: String): String =
        ServerUrl.resolve((prefs.getString("base_url_api", "https://api.example/") ?: "https://api.example/") + path)

    fun getUserAgreementPage(): String = page("agreement/user")

    fun userAgreementUrl(): String = getUserAgreementPage()

    fun getPrivacyPage(): String = page("agreement/privacy")

    fun privacyUrl(): String = getPrivacyPage()

    fun getOperatorAgreementPage(): String = page("agreement/operator")

    fun getInstructionsPage(): String = page("agreement/instructions")

    fun getOtherInfoPage(): String = page("agreement/other")
}
