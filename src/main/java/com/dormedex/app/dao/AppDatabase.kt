/*
 * Defines the Room database over the user, home chat, conversation and chat time entities at
 * version 8, and hands out one shared instance per process. getDatabase builds it lazily under a
 * lock and registers a single migration. That migration moves a version 1 file straight to version
 * 8 by creating the two new tables and adding the new chat_history columns. Any other older
 * version has no migration path and is rebuilt empty. Custom column types go through
 * ChatTypeConverters.
 */
package com.dormedex.app.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.dao.ChatHistoryDao
import app.chat.dao.ChatTypeConverters
import app.chat.dao.ConversationDao
import app.chat.dao.HomeConversationDao
import com.dormedex.app.entity.HomeChatEntity
import com.dormedex.app.entity.HomeChatTimeEntity
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.entity.UserEntity

// 数据库定义
@Database(
    entities = [UserEntity::class, HomeChatEntity::class, HomeConversationEntity::class, HomeChatTimeEntity::class],
    version = 8,
    exportSchema = false
)
@TypeConverters(ChatTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun chatHistoryDao(): ChatHistoryDao
    abstract fun homeConversationDao(): HomeConversationDao
    abstract fun chatTimeDao(): ConversationDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it on
         * the fast path without locking.
         */
        @Volatile
        private var instance: AppDatabase? = null
        /**
         * Covers only a direct step from version 1 to 8, used when opening a version 1 file.
         * Afterwards the schema must match the entities, or Room rejects it when the database
         * opens.
         */
        private val migration1To2: Migration = object : Migration(1, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `home_conversations` (`id` TEXT NOT NULL PRIMARY KEY, `createdAt` INTEGER NOT NULL, `introduction` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `userId` TEXT NOT NULL, `string` TEXT NOT NULL, `isSelected` INTEGER NOT NULL)")
                // Unlike the chat time index below, this statement has no IF NOT EXISTS, so it
                // expects the index to be absent.
                db.execSQL("CREATE INDEX `index_home_conversations_userId` ON `home_conversations` (`userId`)")
                // ADD COLUMN expects chat_history to exist from version 1 without these columns; a
                // column that already exists makes the statement fail.
                db.execSQL("ALTER TABLE chat_history ADD COLUMN nodes TEXT")
                db.execSQL("ALTER TABLE chat_history ADD COLUMN suggestedList TEXT")
                // A NOT NULL column added by ALTER needs a default so existing rows get a value: 0
                // here, and an empty string for the text columns below.
                db.execSQL("ALTER TABLE chat_history ADD COLUMN isStop INTEGER NOT NULL DEFAULT 0")
                db.execSQL("CREATE TABLE IF NOT EXISTS `home_chat_time` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `beginThinkTime` INTEGER NOT NULL, `endThinkTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_home_chat_time_messageId` ON `home_chat_time` (`messageId`)")
                db.execSQL("ALTER TABLE chat_history ADD COLUMN uriString TEXT")
                db.execSQL("ALTER TABLE chat_history ADD COLUMN inputs_webSearch TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE chat_history ADD COLUMN inputs_deepThinking TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE chat_history ADD COLUMN inputs_type TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Returns the same migration object on every call.
         */
        fun getMigration(): Migration = migration1To2

        /**
         * The unlocked read returns an already built instance quickly. The second read inside
         * synchronized stops two threads that both saw null from building two databases.
         */
        fun getDatabase(context: Context): AppDatabase {
            val instance = AppDatabase.instance
            return instance ?: synchronized(this) {
                // The application context means the singleton holds no activity. TRUNCATE journal
                // mode replaces the default, main-thread queries are permitted, and destructive
                // fallback drops all data whenever no migration covers the version change.
                AppDatabase.instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "my_database")
                    .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addMigrations(getMigration())
                    .build()
                    .also { AppDatabase.instance = it }
            }
        }
    }

}
