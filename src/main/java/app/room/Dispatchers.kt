/*
 * Exposes Room's query and transaction executors as coroutine dispatchers, created lazily and
 * cached in backingFieldMap under separate keys per database.
 */
package app.room

import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

val RoomDatabase.queryDispatcher: CoroutineDispatcher
    get() {
        val map = backingFieldMap
        val dispatcher = map.getOrPut("QueryDispatcher") {
            queryExecutor.asCoroutineDispatcher()
        }
        // The cast holds because getOrPut here stores only a dispatcher under this key.
        return dispatcher as CoroutineDispatcher
    }

val RoomDatabase.transactionDispatcher: CoroutineDispatcher
    get() {
        val map = backingFieldMap
        val dispatcher = map.getOrPut("TransactionDispatcher") {
            transactionExecutor.asCoroutineDispatcher()
        }
        return dispatcher as CoroutineDispatcher
    }
