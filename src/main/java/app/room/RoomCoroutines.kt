/*
 * Runs a Room Callable from a coroutine, inline when a transaction is already open, otherwise on
 * the database's transaction or query dispatcher. execute bridges a GlobalScope job to the caller
 * so cancellation can also fire a CancellationSignal. executeNoSignal just switches context.
 */
package app.room

import android.os.CancellationSignal
import androidx.appcompat.app.C_2
import androidx.room.RoomDatabase
import androidx.room.TransactionElement
import compat.CancellationSignalCompat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import java.util.concurrent.Callable

abstract class RoomCoroutines {

    companion object {

        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            signal: CancellationSignal?,
            callable: Callable<R>
        ): R {
            // Already inside an open transaction: run the query on the calling thread.
            if (db.inTransaction() && db.isOpen) {
                return callable.call()
            }
            C_2.a(coroutineContext[TransactionElement.Key])

            // When inTransaction is true, the transaction executor's dispatcher is used; when
            // false, the query executor's is used.
            val dispatcher = if (inTransaction) {
                db.transactionDispatcher
            } else {
                db.queryDispatcher
            }
            return suspendCancellableCoroutine { continuationWrapper ->
                val job = GlobalScope.launch(dispatcher) {
                    try {
                        continuationWrapper.resumeWith(Result.success(callable.call()))
                    } catch (e: Throwable) {
                        continuationWrapper.resumeWith(Result.failure(e))
                    }
                }
                // Cancelling the caller also cancels the SQLite query and the worker job.
                continuationWrapper.invokeOnCancellation {
                    if (signal != null) {
                        CancellationSignalCompat.cancel(signal)
                    }
                    job.cancel()
                }
            }
        }

        @JvmStatic
        suspend fun <R> executeNoSignal(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {
            // Already inside an open transaction: run the query on the calling thread.
            if (db.inTransaction() && db.isOpen) {
                return callable.call()
            }
            C_2.a(coroutineContext[TransactionElement.Key])

            val dispatcher = if (inTransaction) {
                db.transactionDispatcher
            } else {
                db.queryDispatcher
            }
            // The running callable is not interrupted; if the caller is cancelled meanwhile,
            // withContext throws CancellationException once it returns.
            return withContext(dispatcher) {
                callable.call()
            }
        }
    }

}
