/*
 * Declares the Room database at schema version 3 over four entity tables and exposes four DAOs.
 */
package com.belvaren.zqzx.databse

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.ArticleDao
import app.dao.NodeDao
import app.dao.WordHistoryDao
import com.belvaren.zqzx.body.NodeBody

@Database(
    entities = [SearchLocalWordsBody::class, NodeBody::class, ReadArticleBody::class, PermissionLogTable::class],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getNodeDao(): NodeDao

    abstract fun getSearchWordDao(): WordHistoryDao

    abstract fun getReadArticleDao(): ArticleDao

    abstract fun getPermissionLogDao(): PermissionLogDao

    companion object {
        /**
         * Brings a version 1 database to version 2 by creating the permission log table; these
         * columns must match PermissionLogTable exactly, since Room checks the resulting schema
         * against the entity after migrating.
         */
        val migration: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 添加新表
                database.execSQL("CREATE TABLE IF NOT EXISTS `table_permission_log` (`sequenceId` INTEGER PRIMARY KEY AUTOINCREMENT, `permission` TEXT, `time` INTEGER)")
            }
        }
    }
}
