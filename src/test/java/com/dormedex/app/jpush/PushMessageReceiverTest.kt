/*
 * Checks the JPush registration and alias callbacks that reach the app's receiver after start. The
 * test signs in a new user by SMS, marks the privacy terms as agreed and runs app.onCreate again
 * so that JPush is set up. It then reads the broadcasts sent on the app context.
 */
package com.dormedex.app.jpush

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.common.PrefsStore
import cn.jpush.android.api.JPushInterface
import com.dormedex.app.MyApplication
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.leaveStandIn
import com.dormedex.app.features.login.newMobile
import com.dormedex.app.features.login.useStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The JPush stand-in delivers its callbacks to the receiver the manifest declares. */
@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun registrationAtStartIsPassedOnAndAnAliasRetryNamesTheLoggedInUser() {
        useStandIn()
        val userId = Server.smsUser(newMobile()).getString("userId")
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        PrefsStore.getInstance().putValue("ifAgreePrivacy", true)
        app.onCreate() // the next start, with the privacy terms agreed: JPush is initialised
        shadowOf(Looper.getMainLooper()).idle()

        // A lambda, so that each call takes a fresh copy of the broadcasts sent so far, including
        // those sent after later idles.
        val sent = { shadowOf(app).broadcastIntents.toList() }
        val rid = sent().single { it.getStringExtra(JPushInterface.EXTRA_CALLBACK) == "register" }
            .getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID)
        // The receiver must rebroadcast the registration id exactly once, under the action
        // "com.dormedex.app" with the extra rid.
        assertEquals(listOf(rid), sent().filter { it.action == "com.dormedex.app" }.map { it.getStringExtra("rid") })

        JPushInterface.setAlias(app, 10002, "stale") // JPush answers an alias operation of sequence 10002
        shadowOf(Looper.getMainLooper()).idle()
        val aliases = sent().filter { it.getStringExtra(JPushInterface.EXTRA_CALLBACK) == "alias" }
            .map { it.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0) to it.getStringExtra(JPushInterface.EXTRA_ALIAS) }
        // The last two alias callbacks must be the answer to the 10002 request followed by one of
        // sequence 10001 that names the logged-in user.
        assertEquals(listOf(10002 to "stale", 10001 to userId), aliases.takeLast(2)) // the login set the alias before
    }
}
