/*
 * Checks that SetAccountActivity shows the account from UserSession and that each row starts its
 * screen. The session is filled directly through UserSession, with no server call.
 */
package com.dormedex.app.features.setting.views

import app.common.UserSession
import com.dormedex.app.features.login.views.BindActivity
import com.dormedex.app.features.login.views.BindChangeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetAccountActivityTest {
    @Test
    fun showsTheAccountAndOpensTheEditAndBindScreens() {
        UserSession.saveLogin(token = "tok-1", userId = "u1", mobile = "13812345678", key = "key-1")
        UserSession.saveUserInfo("Ann", false, "", "Cherry", "")
        val activity = Robolectric.buildActivity(SetAccountActivity::class.java).setup().get()
        val b = activity.viewBinding
        assertEquals("Ann", b.titleText.text.toString())
        // The mobile is shown masked: the 11-digit number keeps its first three and last four
        // digits, and the middle four become asterisks.
        assertEquals("138****5678", b.subtitleText.text.toString())
        assertEquals("去绑定", b.valueText.text.toString())

        // Each triple is a row, the activity it must start and the expected type extra. -1 is also
        // the getIntExtra default, so it passes both when the extra is absent and when it is set
        // to -1.
        for ((row, screen, type) in listOf(
            Triple(b.avatar, AvatarActivity::class.java, -1), Triple(b.nickName, SetNickNameActivity::class.java, -1),
            Triple(b.phone, BindChangeActivity::class.java, 0), Triple(b.wechat, BindActivity::class.java, 1)
        )) {
            click(row)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", -1))
        }
    }
}
