/*
 * Keeps the local search-word history in the database reached through DatabaseHelper: it clears
 * the history, adds a word and reads recent words. Each suspend method runs its block with
 * Dispatchers.IO added to the lifecycle scope's context, so the database work runs off the main
 * thread. Each method also fetches the DAO again inside that block.
 */
package com.belvaren.zqzx.ui.search

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.belvaren.zqzx.databse.DatabaseHelper
import com.belvaren.zqzx.databse.SearchLocalWordsBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchPresenter(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val lifecycleScope: LifecycleCoroutineScope,
) {

    /**
     * 删除所有的本地搜索词历史
     */
    suspend fun deleteAllHistoryWords() {
        withContext(lifecycleScope.coroutineContext + Dispatchers.IO) {
            val database = DatabaseHelper.getInstance(context).database
            val searchWordDao = database.getSearchWordDao()
            searchWordDao.clearAll()
        }
    }

    /**
     * 插入一个 搜索词
     */
    suspend fun insertSearchBody(searchLocalWordsBody: SearchLocalWordsBody) {
        // loadLatest and insert run inside the same IO block, so the uid is worked out just before
        // the row is written.
        withContext(lifecycleScope.coroutineContext + Dispatchers.IO) {
            val database = DatabaseHelper.getInstance(context).database
            val searchWordDao = database.getSearchWordDao()
            // The new uid is one past the newest row's uid. For example, newest 7 gives 8. An
            // empty table gives 1.
            val latest = searchWordDao.loadLatest()
            latest?.let {
                searchLocalWordsBody.uid = latest.uid + 1
            } ?: kotlin.run {
                searchLocalWordsBody.uid = 1
            }
            // The uid was assigned above, so the row is stored with the number chosen from the
            // newest existing entry.
            searchWordDao.insert(searchLocalWordsBody)
        }
    }

    /**
     * 加载搜索词历史
     */
    suspend fun loadSearchWordHistory(): List<SearchLocalWordsBody> =
        withContext(lifecycleScope.coroutineContext + Dispatchers.IO) {
            val database = DatabaseHelper.getInstance(context).database
            val searchWordDao = database.getSearchWordDao()
            // The DAO query decides which rows count as recent and in what order they are
            // returned.
            searchWordDao.loadRecentWords()
        }

}
