/*
 * Builds the Room database once per process and hands out the same helper through getInstance.
 */
package com.belvaren.zqzx.databse

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.util.ChannelUtil
import cn.bratetia.android.logger.Logger
import java.util.concurrent.Executors

class DatabaseHelper(context: Context) {

    val database: AppDatabase

    // 创建实例
    init {
        val builder =
            Room.databaseBuilder(context, AppDatabase::class.java, "example_database_android_client")
        // In preview builds every SQL statement and its bind arguments are logged, on their own
        // single-thread executor.
        if (ChannelUtil.isPreview()) {
            builder.setQueryCallback(
                RoomDatabase.QueryCallback { sqlQuery, bindArgs ->
                    // 在这里处理SQL查询日志
                    Logger.debug("SQL Query: $sqlQuery SQL Args: $bindArgs")
                },
                Executors.newSingleThreadExecutor()
            )
        }

        // Upgrades with no registered migration, such as 2 to 3, drop and recreate all tables
        // instead of failing.
        builder.fallbackToDestructiveMigration()

        database = builder
            .addMigrations(AppDatabase.migration)
            .build()
    }

    fun clearAllTables() {
        database.clearAllTables()
    }

    companion object {
        @Volatile
        private var instance: DatabaseHelper? = null

        fun getInstance(context: Context): DatabaseHelper {
            // The second null check inside the lock stops two racing threads from each building a
            // database; contexts passed after the first build are ignored.
            return instance ?: synchronized(this) {
                instance ?: DatabaseHelper(context).also { instance = it }
            }
        }

    }
}
