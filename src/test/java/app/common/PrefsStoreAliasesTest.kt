package app.common

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsStoreAliasesTest {
    @Test
    fun putStringGetIntegerAndRemoveWorkLikeTheirOriginals() {
        PrefsStore.instance = null
        PrefsStore.init(ApplicationProvider.getApplicationContext())
        val store = PrefsStore.getInstance()

        store.putString("modelDraw", "{\"id\":1}")
        assertEquals("{\"id\":1}", store.getString("modelDraw", ""))

        assertEquals(-1, store.getInteger("THEME_MODE", -1))
        store.putValue("THEME_MODE", 2)
        assertEquals(2, store.getInteger("THEME_MODE", -1))

        store.putValue("guest_mode", true)
        store.remove("guest_mode")
        assertEquals(false, store.getBoolean("guest_mode"))
    }
}
