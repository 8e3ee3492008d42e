package com.dormedex.app.features.setting.views

import app.common.UserSession
import com.dormedex.app.R
import com.dormedex.app.features.login.views.AgreementWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementManagerActivityTest {
    @Test
    fun showsTheVersionAndOpensEachPage() {
        val activity = Robolectric.buildActivity(AgreementManagerActivity::class.java).setup().get()
        val b = activity.viewBinding
        assertTrue(b.fifthText.text.toString().startsWith("当前版本：v"))

        for ((row, title, url) in listOf(
            Triple(b.userProtocol, R.string.user_agreement, UserSession.getUserAgreementPage()),
            Triple(b.privacyPolicy, R.string.privacy_policy, UserSession.getPrivacyPage()),
            Triple(b.operatorPolicy, R.string.operator_info, UserSession.getOperatorAgreementPage()),
            Triple(b.appPermissions, R.string.app_permissions, UserSession.getInstructionsPage()),
            Triple(b.otherInfo, R.string.other_info, UserSession.getOtherInfoPage())
        )) {
            click(row)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(AgreementWebActivity::class.java.name, intent.component!!.className)
            assertEquals(activity.getString(title), intent.getStringExtra("title"))
            assertEquals(url, intent.getStringExtra("url"))
        }
    }
}
