/*
 * Holds one snapshot's view of a StoredSet and its modCount, which are copied only under the
 * shared set lock.
 */
package app.state.records

import collections.StoredSet

class SetStateRecord<T>(snapshotId: Long, var set: StoredSet<T>) : StateRecord(snapshotId) {
    var modCount: Int = 0

    override fun assign(value: StateRecord) {
        synchronized(StateSetSync.lock()) {
            // The cast throws ClassCastException for a non-set record.
            value as SetStateRecord<T>
            set = value.set
            modCount = value.modCount
        }
    }

    /**
     * The new record reuses this set, but its modCount starts at 0.
     */
    override fun create(snapshotId: Long): StateRecord {
        return SetStateRecord(snapshotId, set)
    }
}
