package com.dormedex.app.features.setting.views

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.common.UserSession
import app.resources.ViewIds
import cn.jpush.android.api.JPushInterface
import com.dormedex.app.R
import com.dormedex.app.dialog.ShareInviteDialog
import com.dormedex.app.dialog.ThemeDialogFragment
import com.dormedex.app.dialog.VersionUpDataDialog
import com.dormedex.app.dialog.VoiceSelectionFragment
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val server = MockWebServer()
    private var serverVersion = "1.0.0"

    @Before fun setUp() {
        setUpSettings()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(
                if (request.path!!.startsWith("/sys/version")) {
                    """{"code":10000,"data":{"version":"$serverVersion","apkUrl":"http://127.0.0.1/a.apk","key":"k",
                    "serverDomain":"s","difyDomain":"d","wsDomain":"w","updateType":1,"context":["修复问题"]}}"""
                } else {
                    """{"code":10000,"data":{"userId":"u1","mobile":"13812345678","username":"Ann","status":1,
                    "weixinBinding":false,"weixinName":null,"avatar":"","voice":"Cherry"}}"""
                })
        }
        server.start()
        useServer(server)
        UserSession.saveLogin(token = "tok-1", userId = "u1", mobile = "13812345678", key = "key-1")
    }

    @After fun tearDown() {
        server.shutdown()
        tearDownSettings()
    }

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun rowsOpenTheirScreens() {
        val activity = open()
        val b = activity.binding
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
        click(activity.binding.shareDormeDex)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ShareBottomSheetDialog") is ShareInviteDialog)
        click(activity.binding.tone)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("VoiceSelectionDialog") is VoiceSelectionFragment)
    }

    @Test
    fun logoutConfirmClearsTheSessionAndCloses() {
        val activity = open()
        click(activity.binding.logout)
        ShadowDialog.getLatestDialog().findViewById<TextView>(ViewIds.yesButton).performClick()

        assertFalse(UserSession.isLoggedIn())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dataManagerResultOkClosesSettings() {
        val activity = open()
        click(activity.binding.dataManagement)
        val started = shadowOf(activity).nextStartedActivityForResult

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)

        assertTrue(activity.isFinishing)
    }

    @Test
    fun themeChosenInTheDialogIsShownOnTheRow() {
        val activity = open()
        click(activity.binding.theme)
        val dialog = activity.supportFragmentManager.findFragmentByTag("ThemeSelectionDialog") as ThemeDialogFragment
        dialog.getBinding().optionOne.performClick()
        dialog.getBinding().footerText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.themeDark), activity.binding.themeText.text.toString())
    }

    @Test
    fun notificationSwitchStopsPushAndStaysOffOnReturn() {
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.binding.notificationSwitch.isChecked)

        activity.binding.notificationSwitch.isChecked = false
        controller.pause().resume()

        assertTrue(JPushInterface.isPushStopped(activity))
        assertFalse(activity.binding.notificationSwitch.isChecked)
        activity.binding.notificationSwitch.isChecked = true
        assertFalse(JPushInterface.isPushStopped(activity))
    }

    @Test
    fun versionCheckOffersANewerVersionAndReportsTheSameOne() {
        val activity = open()
        idleUntil { server.requestCount >= 1 }
        click(activity.binding.version)
        idleUntil { lastToastText() == activity.getString(R.string.alreadyLatestVersion) }

        serverVersion = "9.9.9"
        click(activity.binding.version)
        idleUntil { ShadowDialog.getLatestDialog() is VersionUpDataDialog }
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(ViewIds.contentText).text.toString()
        assertEquals(activity.getString(R.string.newVersionTitle, "9.9.9"), text)
    }
}
