/*
 * Holds one snapshot's view of a StoredList together with its modCount and size, which are copied
 * only under the shared list lock.
 */
package app.state.records

import collections.StoredList

class ListStateRecord<T>(snapshotId: Long, var list: StoredList<T>) : StateRecord(snapshotId) {
    var modCount: Int = 0
    var size: Int = 0

    override fun assign(value: StateRecord) {
        synchronized(StateListSync.lock()) {
            // The cast throws ClassCastException when value is not a ListStateRecord.
            value as ListStateRecord<T>
            list = value.list
            modCount = value.modCount
            size = value.size
        }
    }

    /**
     * The new record reuses this list, but its modCount and size start at 0.
     */
    override fun create(snapshotId: Long): StateRecord {
        return ListStateRecord(snapshotId, list)
    }
}
