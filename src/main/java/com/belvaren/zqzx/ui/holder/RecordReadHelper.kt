/*
 * Keeps the read-article records in the local database. One function checks whether a content id
 * has been read, and the other appends a row for it. Both run on the IO dispatcher and return a
 * Boolean.
 */
package com.belvaren.zqzx.ui.holder

import androidx.lifecycle.LifecycleCoroutineScope
import app.util2.ActivityUtils
import com.belvaren.zqzx.databse.DatabaseHelper
import com.belvaren.zqzx.databse.ReadArticleBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 阅读记录辅助类
 */
object RecordReadHelper {

    /**
     * Makes the read-latest-then-insert step run as one unit, so two concurrent calls cannot
     * compute the same next id.
     */
    private val recordMutex = Mutex()

    /**
     * Returns true when a row with this content id exists, false otherwise.
     */
    suspend fun loadReadArticle(scope: LifecycleCoroutineScope, contId: String) =
            withContext(Dispatchers.IO) {
                val datebase = DatabaseHelper.getInstance(ActivityUtils.getApp()).database
                datebase.getReadArticleDao().getByContId(contId)?.let {
                    true
                } ?: false
            }

    /**
     * Duplicate content ids are not checked, so reading the same content twice adds two rows.
     */
    suspend fun recordReadArticle(scope: LifecycleCoroutineScope, contId: String) =
             withContext(Dispatchers.IO) {
                 val database = DatabaseHelper.getInstance(ActivityUtils.getApp()).database
                 // 新记录的 id 为最后一条记录的 id + 1
                 recordMutex.withLock {
                     val num = (database.getReadArticleDao().getLatest()?.id ?: 0L) + 1L
                     // With no rows, the first id is 1; after a last id of 41, the next is 42.
                     database.getReadArticleDao().insert(
                         ReadArticleBody(id = num, contId = contId)
                     )
                 }
                // Returns true after the insert; any exception from the dao reaches the caller
                // instead.
                true
             }
}
