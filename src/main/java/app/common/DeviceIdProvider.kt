package app.common

import java.util.UUID

/**
 * A random id made on first use and kept in PrefsStore, so it stays the same across launches
 * until the app's data is cleared. Used as the chat user id of guests.
 */
object DeviceIdProvider {

    private const val KEY_DEVICE_ID = "deviceId"

    @JvmStatic
    fun getDeviceId(): String {
        val prefs = PrefsStore.getInstance()
        val saved = prefs.getString(KEY_DEVICE_ID, "")
        if (!saved.isNullOrEmpty()) {
            return saved
        }
        val id = UUID.randomUUID().toString()
        prefs.putValue(KEY_DEVICE_ID, id)
        return id
    }
}
