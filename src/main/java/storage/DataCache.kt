package storage

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of entities, one table per entity class, each keyed by a string.
 */
object DataCache {
    private val tables = ConcurrentHashMap<Class<*>, Table>()

    fun store(): DataCache = this

    fun table(type: Class<*>): Table = tables.getOrPut(type) { Table() }

    class Table {
        private val values = ConcurrentHashMap<String, Any>()

        fun get(key: String): Any? = values[key]
    }
}
