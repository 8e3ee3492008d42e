package json

import com.google.gson.Gson

/**
 * Gson wrapper for the JSON handed between screens (intent extras, socket frames). A null text
 * gives null.
 */
class JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
