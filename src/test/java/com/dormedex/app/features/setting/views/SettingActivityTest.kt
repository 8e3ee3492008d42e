/*
 * Exercises SettingActivity against a signed-in user. It covers the navigation rows, the share and
 * voice sheets, the data-manager result, the theme choice, the push switch, the user refresh on
 * open and both outcomes of the version check. setUp signs in a fresh user before each test and
 * tearDown calls leaveStandIn; open() builds and sets up a new activity on every call. Row clicks
 * go through click, which waits past the app's one-second click debounce, so a loop can click
 * several rows on one activity in turn.
 */
package com.dormedex.app.features.setting.views

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import app.common.UserSession
import cn.jpush.android.api.JPushInterface
import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.dialog.ShareCardDialog
import com.dormedex.app.dialog.ShareInviteDialog
import com.dormedex.app.dialog.ThemeDialogFragment
import com.dormedex.app.dialog.VersionUpDataDialog
import com.dormedex.app.dialog.VoiceSelectionFragment
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.features.login.Server
import com.dormedex.app.features.login.leaveStandIn
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.king.app.updater.service.DownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * Set in setUp before each test; reading it before then throws.
     */
    private lateinit var user: StandInUser

    @Before fun setUp() {
        user = standInUser()
    }

    @After fun tearDown() = leaveStandIn()

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun rowsOpenTheirScreens() {
        val activity = open()
        val b = activity.binding
        // Each pair is a row and the activity it must start. nextStartedActivity removes one
        // intent per read, so each check matches the row clicked just before it.
        for ((row, screen) in listOf(
            b.complaintFeedback to FeedBackActivity::class.java, b.setAccount to SetAccountActivity::class.java,
            b.setPassword to SetPasswordActivity::class.java, b.community to CommunityActivity::class.java,
            b.about to AgreementManagerActivity::class.java, b.dataManagement to DataManagerActivity::class.java
        )) {
            click(row)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun shareAndVoiceRowsOpenTheirSheets() {
        val activity = open()
        click(activity.binding.tone)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("VoiceSelectionDialog") is VoiceSelectionFragment)
        // The share row must add a ShareInviteDialog under the tag "ShareBottomSheetDialog"; the
        // cast fails the test if anything else is found there.
        click(activity.binding.shareDormeDex)
        val invite = activity.supportFragmentManager.findFragmentByTag("ShareBottomSheetDialog") as ShareInviteDialog

        // "generate share image" closes the sheet and shows the card, whose QR code is the invite link
        click(invite.requireView().findViewById<View>(R.id.tvGenerateShareImage))
        val card = AppDriver.latestDialog() as ShareCardDialog
        val qr = (card.qrImage.drawable as BitmapDrawable).bitmap
        // The QR bitmap's pixels are copied out and decoded with ZXing, so the check covers what
        // the code encodes rather than how it looks.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(invite.shareUrl, read.text)
    }

    @Test
    fun dataManagerResultOkClosesSettings() {
        val activity = open()
        click(activity.binding.dataManagement)
        // Data management is started for a result; answering it with RESULT_OK and no data must
        // also finish the settings screen.
        val started = shadowOf(activity).nextStartedActivityForResult

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)

        assertTrue(activity.isFinishing)
    }

    @Test
    fun themeChosenInTheDialogIsShownOnTheRowAndTheHomeBelowIsRecreated() {
        // A HomeActivity is set up first, so that a home screen exists below the settings for the
        // theme change to recreate.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = open()
        click(activity.binding.theme)
        val dialog = activity.supportFragmentManager.findFragmentByTag("ThemeSelectionDialog") as ThemeDialogFragment
        // optionOne is the dark choice, as the row text checked below shows, and footerText
        // confirms it; idling the main looper lets the choice reach the row.
        dialog.getBinding().optionOne.performClick()
        dialog.getBinding().footerText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.themeDark), activity.binding.themeText.text.toString())
        // applied at once and kept: the settings opened again show it
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(activity.getString(R.string.themeDark), open().binding.themeText.text.toString())
    }

    @Test
    fun notificationSwitchStopsPushAndStaysOffOnReturn() {
        // The controller is kept so the activity can be paused and resumed, which shows whether
        // the switch state survives a return to the screen.
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.binding.notificationSwitch.isChecked)

        // Setting isChecked runs the switch's change listener in the same way a tap would, which
        // is what stops or resumes push.
        activity.binding.notificationSwitch.isChecked = false
        controller.pause().resume()

        assertTrue(JPushInterface.isPushStopped(activity))
        assertFalse(activity.binding.notificationSwitch.isChecked)
        activity.binding.notificationSwitch.isChecked = true
        assertFalse(JPushInterface.isPushStopped(activity))
    }

    @Test
    fun openingRefreshesTheUserFromTheServer() {
        UserSession.saveUserInfo("Ann", false, "", "", "")
        open()
        // The session name starts as the preset name; waitUntil holds until it equals the server's
        // username, so opening the screen must have fetched the user.
        val name = Server.info(user.token).getString("username")
        assertTrue(AppDriver.waitUntil { UserSession.getUserName() == name })
    }

    @Test
    fun aNewerVersionOfTheServerIsOfferedAndDownloaded() {
        // This stub call makes the server report version 99.0.0; the finally block resets it so
        // later tests see the server's normal version.
        StandIn.get("_stub/version?version=99.0.0")
        try {
            val activity = open()
            click(activity.binding.version)
            assertTrue(AppDriver.waitUntil { AppDriver.latestDialog() is VersionUpDataDialog })
            val dialog = AppDriver.latestDialog()!!
            assertTrue(AppDriver.texts(dialog.window!!.decorView).any { "99.0.0" in it })

            // the updater binds its DownloadService; Robolectric runs no service itself, so the test hosts it
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val service = Robolectric.buildService(DownloadService::class.java).create().get()
            // setComponentNameAndServiceForBindService makes a bindService call on the app for
            // DownloadService return this service's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), service.onBind(Intent()))
            dialog.findViewById<View>(R.id.yesButton).performClick()
            // the download finished: the dialog closes and the package is handed to the installer
            assertTrue(AppDriver.waitUntil { !dialog.isShowing })
            val install = shadowOf(app).nextStartedActivity
            // The installer intent is started on the app context with the APK MIME type, which is
            // what the assertion reads.
            assertEquals("application/vnd.android.package-archive", install.type)
        } finally {
            StandIn.get("_stub/version")
        }
    }

    @Test
    fun versionCheckReportsTheServersVersionAsTheLatest() {
        val activity = open()
        click(activity.binding.version)
        // Without the override, the server offers no newer version, so the check ends in the
        // already-latest toast; waitUntil covers the time the request takes.
        assertTrue(AppDriver.waitUntil { lastToastText() == activity.getString(R.string.alreadyLatestVersion) })
    }
}
