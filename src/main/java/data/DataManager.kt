package data

import com.dormedex.app.MyApplication
import com.dormedex.app.dao.AppDatabase

/**
 * Holds the app's Room database, opened once at process start.
 */
object DataManager {
    private lateinit var database: AppDatabase

    fun init() {
        database = AppDatabase.getDatabase(MyApplication.instance)
    }

    fun getDatabase(): AppDatabase = database
}
