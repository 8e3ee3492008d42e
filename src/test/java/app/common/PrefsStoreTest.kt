package app.common

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsStoreTest {
    @Test
    fun storesEachTypeUnderItsKeyAndRemovesIt() {
        PrefsStore.instance = null
        PrefsStore.init(ApplicationProvider.getApplicationContext())
        val store = PrefsStore.getInstance()
        store.putValue("token", "abc")
        store.putValue("count", 3)
        store.putValue("flag", true)
        assertEquals("abc", store.getString("token", ""))
        assertEquals(3, store.getInt("count"))
        assertEquals(true, store.getBoolean("flag"))
        // an unsupported default picks no getter
        assertNull(store.getValue("token", 1.0))
        store.remove2("token")
        assertEquals("none", store.getString("token", "none"))
    }
}
