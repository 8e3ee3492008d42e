package storage

import app.api.ApiProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory store of JSON documents by key, read back as objects of a given type (for example the
 * web pages a chat answer cites, shown by CitationsFragment).
 */
object KVStore {
    private val values = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun getJsonConfig(): KVStore = this

    fun put(key: String, json: String) {
        values[key] = json
    }

    fun <T> forType(type: Class<T>): Table<T> = Table(type)

    class Table<T>(private val type: Class<T>) {
        /** Null when nothing is stored under the key or the stored JSON is not of this type. */
        fun get(key: String): T? {
            val json = values[key] ?: return null
            return try {
                ApiProvider.jsonConfig.adapter(type).fromJson(json)
            } catch (e: Exception) {
                null
            }
        }
    }
}
