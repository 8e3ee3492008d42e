/*
 * Base for units of database work: each slot has a fixed priority and index, and subclasses
 * implement execute against the database they are given.
 */
package app.scheduling;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class TaskSlot {
    public final int priority;
    public final int index;

    public TaskSlot(int priority, int index) {
        this.priority = priority;
        this.index = index;
    }

    public abstract void execute(SupportSQLiteDatabase L);
}
