/*
 * Opens AgreementManagerActivity against the server at StandIn.url and checks its version line and
 * each of its five agreement rows. For every row it clicks the row, takes the AgreementWebActivity
 * that opens and compares the title extra with the row's string resource. It then fetches the
 * loaded URL to see that the server's page carries the matching HTML title. useStandIn is called
 * inside the test, and leaveStandIn clears the property after it.
 */
package com.dormedex.app.features.setting.views

import com.dormedex.app.AppDriver
import com.dormedex.app.R
import com.dormedex.app.StandIn
import com.dormedex.app.features.login.leaveStandIn
import com.dormedex.app.features.login.useStandIn
import com.dormedex.app.features.login.views.AgreementWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AgreementManagerActivityTest {
    @After fun tearDown() = leaveStandIn()

    @Test
    fun showsTheVersionAndOpensEachPageFromTheServer() {
        useStandIn()
        val activity = Robolectric.buildActivity(AgreementManagerActivity::class.java).setup().get()
        val b = activity.viewBinding
        // Only the prefix is checked, so any version number passes.
        assertTrue(b.fifthText.text.toString().startsWith("当前版本：v"))

        for ((row, title, page) in listOf(
            Triple(b.userProtocol, R.string.user_agreement, "用户协议"),
            Triple(b.privacyPolicy, R.string.privacy_policy, "隐私政策"),
            Triple(b.operatorPolicy, R.string.operator_info, "运营者信息"),
            Triple(b.appPermissions, R.string.app_permissions, "应用权限说明"),
            Triple(b.otherInfo, R.string.other_info, "其他信息")
        )) {
            click(row)
            // Each click must open a new page, which AppDriver.next returns for this row.
            val web = AppDriver.next(activity) as AgreementWebActivity
            assertEquals(activity.getString(title), web.intent.getStringExtra("title"))
            // the page comes from the server the setting names, as HTML
            val url = shadowOf(web.viewBinding.webView).lastLoadedUrl
            assertTrue(url, url.startsWith(StandIn.url))
            assertTrue(URL(url).readText().contains("<title>$page</title>"))
        }
    }
}
