package app.common

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    @Test
    fun savedLoginReadsBackAndLogoutClearsIt() {
        PrefsStore.instance = null
        PrefsStore.init(ApplicationProvider.getApplicationContext())
        assertFalse(UserSession.isLoggedIn())

        UserSession.saveLogin(token = "tok-1", userId = "user-1", mobile = "13812345678", key = "key-1")
        UserSession.saveUserInfo("Ann", true, "https://img/a.png", "v1", "wx-ann")

        assertTrue(UserSession.isLoggedIn)
        assertTrue(UserSession.isLoggedIn())
        assertEquals("tok-1", UserSession.getAuthToken())
        assertEquals("user-1", UserSession.userId)
        assertEquals("user-1", UserSession.getUserId())
        assertEquals("13812345678", UserSession.getMobile())
        assertEquals("138****5678", UserSession.getMaskedMobile())
        assertEquals("key-1", UserSession.getUserKey())
        assertEquals("Ann", UserSession.getUserName())
        assertEquals("wx-ann", UserSession.weiXinName)
        assertTrue(UserSession.isWeixinBinding())

        UserSession.logout()

        assertFalse(UserSession.isLoggedIn())
        assertEquals("", UserSession.getAuthToken())
        assertEquals("", UserSession.getUserId())
        assertEquals("", UserSession.getMobile())
        assertEquals("", UserSession.getUserName())
        assertEquals("", UserSession.avatar)
        assertFalse(UserSession.isWeixinBinding())
    }
}
