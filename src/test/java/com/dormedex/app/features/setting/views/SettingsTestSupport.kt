package com.dormedex.app.features.setting.views

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.resources.ViewIds
import com.dormedex.app.StandIn
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.newMobile
import com.dormedex.app.features.login.useStandIn
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A user signed in by SMS at the stand-in server, the app pointed there and keeping the session. */
class StandInUser(val mobile: String, val token: String)

fun standInUser(): StandInUser {
    useStandIn()
    val mobile = newMobile()
    return StandInUser(mobile, Server.smsUser(mobile).getString("token"))
}

/** The stand-in server's test view of its data (GET /_stub/state). */
fun serverState(): JSONObject = JSONObject(StandIn.get("_stub/state"))

/** Text of the last IconToast shown. */
fun lastToastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(ViewIds.toastText)?.text?.toString()

/** Clicks, then lets both clocks pass the one-second debounce of the app's click listeners. */
fun click(view: View) {
    view.performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    Thread.sleep(1010)
}
