package com.dormedex.app.features.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.StandIn
import com.dormedex.app.network.NetworkManager
import com.dormedex.app.network.ServerUrl
import com.dormedex.app.view.VerificationCodeView
import com.dormedex.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random
import com.tencent.mm.opensdk.channel.a.a as MMessage

/** Points the app at the stand-in server (the API client may still hold another test's server). */
fun useStandIn() {
    System.setProperty(ServerUrl.PROPERTY, StandIn.url)
    NetworkManager.switchBaseUrl(StandIn.url)
}

/** Later tests that bring their own server are not sent to the stand-in. */
fun leaveStandIn() {
    System.clearProperty(ServerUrl.PROPERTY)
}

val app: Context get() = ApplicationProvider.getApplicationContext()

/** A number no other test has used: the server keeps its users for the whole run. */
fun newMobile(): String = "139" + Random.nextInt(10_000_000, 100_000_000)

fun open(cls: Class<out Activity>, type: Int? = null): Activity =
    AppDriver.start(Intent(app, cls).apply { if (type != null) putExtra("type", type) })

/** The next activity [from] starts, once it has started one (null if none within the time). */
fun started(from: Activity, timeoutMs: Long = 10_000): Intent? {
    var intent: Intent? = null
    AppDriver.waitUntil(timeoutMs) { intent = shadowOf(from).nextStartedActivity; intent != null }
    return intent
}

/** Hands the result [child] finished with to [parent], which started it for a result. */
fun returnResult(child: Activity, parent: Activity) {
    shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}

/** Types [code] box by box, as a user would. */
fun typeCode(view: VerificationCodeView, code: String) {
    code.forEachIndexed { i, c -> (view.getChildAt(i) as EditText).setText(c.toString()) }
}

/** A code that is not the one the server sent. */
fun wrongCode(code: String) = if (code == "000000") "111111" else "000000"

/** What WeChat hands the app's WXEntryActivity after the user allowed the sign-in. */
fun weChatAuthResponse(code: String): Intent {
    val extras = Bundle()
    SendAuth.Resp().apply {
        errCode = BaseResp.ErrCode.ERR_OK
        this.code = code
        state = "wechat_login"
    }.toBundle(extras)
    val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
    val sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT
    return Intent(app, WXEntryActivity::class.java).putExtras(extras)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdkVersion)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", MMessage.a(content, sdkVersion, "com.tencent.mm"))
}

/** The stand-in server's API, called directly to prepare users. */
object Server {
    fun call(method: String, path: String, body: String? = null, token: String? = null): JSONObject {
        val c = URL(StandIn.url + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("token", it) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val reply = JSONObject(c.inputStream.bufferedReader().readText())
        check(reply.getInt("code") == 10000) { "$path: $reply" }
        return reply
    }

    fun sendCode(mobile: String): String {
        call("POST", "sys/sendCode", """{"mobile":"$mobile","areaCode":"86"}""")
        return StandIn.smsCode(mobile)
    }

    /** Signs in by SMS (making the user on first use) and keeps the session in the app. */
    fun smsUser(mobile: String): JSONObject = keep(call("GET", "user/login?type=SMS&mobile=$mobile&code=${sendCode(mobile)}"))

    /** Signs in by WeChat: a user with no phone, bound to that WeChat account. */
    fun weChatUser(code: String): JSONObject = keep(call("GET", "user/login?type=WEIXIN&mobile=&code=$code"))

    fun setPassword(mobile: String, pwd: String) {
        call("POST", "user/updatePwd", """{"mobile":"$mobile","code":"${sendCode(mobile)}","pwd":"$pwd"}""")
    }

    private fun keep(reply: JSONObject): JSONObject {
        val data = reply.getJSONObject("data")
        UserSession.saveLogin(data.getString("token"), data.getString("userId"), if (data.isNull("mobile")) "" else data.getString("mobile"), data.getString("key"))
        return data
    }

    /** The server's record of a user (GET user/info with the user's token). */
    fun info(token: String): JSONObject = call("GET", "user/info", token = token).getJSONObject("data")
}
