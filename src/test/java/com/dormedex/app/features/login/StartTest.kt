/*
 * Covers the program start from the launcher through SplashActivity: the privacy dialog with its
 * agree, disagree and link actions, then the version check, then where the splash leads, the hub
 * or HomeActivity. useStandIn sets the server property before each test and leaveStandIn clears it
 * after. Tests that skip the dialog store ifAgreePrivacy beforehand; the others open it through
 * splashWithPrivacyDialog and answer it.
 */
package com.dormedex.app.features.login

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.common.PrefsStore
import app.common.UserSession
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.features.login.views.AgreementWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The program start: launcher, privacy gate, version check, then the login hub or home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun server() = useStandIn()

    @After
    fun leaveServer() = leaveStandIn()

    /** Launcher -> splash; after its delay the privacy dialog shows on a fresh install. */
    private fun splashWithPrivacyDialog(): Activity {
        val splash = AppDriver.follow(AppDriver.launch())
        assertEquals("SplashActivity", splash.javaClass.simpleName)
        // waitUntil covers the splash's delay before the dialog appears.
        assertTrue(AppDriver.waitUntil { AppDriver.latestDialog() != null })
        return splash
    }

    @Test
    fun freshInstallAgreeLeadsThroughTheVersionCheckToTheLoginHub() {
        val splash = splashWithPrivacyDialog()
        val dialog = AppDriver.latestDialog()!!
        // The text of every view in the dialog's window is searched for the user-agreement title.
        assertTrue(AppDriver.texts(dialog.window!!.decorView).any { "《用户协议》" in it })
        dialog.findViewById<android.view.View>(R.id.yesButton).performClick()

        // The answer is stored, so later starts skip the dialog.
        assertTrue(PrefsStore.getInstance().getBoolean("ifAgreePrivacy"))
        val hub = AppDriver.follow(splash)
        assertEquals("WxLoginActivity", hub.javaClass.simpleName)
        // the version answer's key is kept for the AI server
        assertTrue(UserSession.getUserKey().isNotEmpty())
    }

    @Test
    fun privacyDialogLinksOpenTheAgreementPagesOfTheServer() {
        val splash = splashWithPrivacyDialog()
        val message = AppDriver.latestDialog()!!.findViewById<TextView>(R.id.contentText)
        // Takes every ClickableSpan over the whole message; the first and last must be the two
        // agreement links, in that order.
        val links = (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        for ((link, title) in listOf(links.first() to "用户协议", links.last() to "隐私政策")) {
            link.onClick(message)
            val page = AppDriver.next(splash) as AgreementWebActivity
            // the page comes from the server the setting names, as HTML
            val url = shadowOf(page.viewBinding.webView).lastLoadedUrl
            assertTrue(url, url.startsWith(StandIn.url))
            // The URL is fetched directly to check that the server sends a page with the expected
            // HTML title.
            assertTrue(URL(url).readText().contains("<title>$title</title>"))
        }
    }

    @Test
    fun disagreeFinishesTheSplash() {
        val splash = splashWithPrivacyDialog()
        AppDriver.latestDialog()!!.findViewById<android.view.View>(R.id.noButton).performClick()
        assertTrue(splash.isFinishing)
        // Disagreeing finishes the splash without starting anything.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun storedLoginReachesHome() {
        PrefsStore.getInstance().putValue("ifAgreePrivacy", true)
        // Any saved login with a mobile is enough for the splash to go home.
        UserSession.saveLogin("token-1", "1", "13800000001", "key-1")
        // a host switch ends the session: the stored host is already the one the version check names
        val hostPort = StandIn.url.removePrefix("http://").trimEnd('/')
        PrefsStore.getInstance().putValue("base_url_api", "https://$hostPort/")
        val splash = AppDriver.follow(AppDriver.launch())
        val home = AppDriver.follow(splash)
        assertEquals("HomeActivity", home.javaClass.simpleName)
    }

    @Test
    fun failedVersionAnswerKeepsTheSplashWithAMessage() {
        PrefsStore.getInstance().putValue("ifAgreePrivacy", true)
        // The current value is kept so the finally block can restore it for later tests.
        val server = System.getProperty("dormedex.server")
        // The server property is pointed at local port 1, so the version request fails.
        System.setProperty("dormedex.server", "http://127.0.0.1:1/")
        try {
            val splash = AppDriver.follow(AppDriver.launch())
            // Any toast counts as the message; its text is not checked.
            assertTrue(AppDriver.waitUntil { ShadowToast.getLatestToast() != null })
            assertNotNull(ShadowToast.getLatestToast())
            // The splash stays open and starts nothing after the failure.
            assertTrue(!splash.isFinishing)
            assertEquals(null, shadowOf(splash).nextStartedActivity)
        } finally {
            System.setProperty("dormedex.server", server)
        }
    }
}
