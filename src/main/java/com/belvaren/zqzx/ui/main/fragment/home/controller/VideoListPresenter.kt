/*
 * Keeps the paging cursor for a video list and leaves the loading itself to subclasses.
 * reset(true) returns it to the first page, and applyPageInfo copies the next cursor out of an
 * ArticleBody reply.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.belvaren.zqzx.body.ArticleBody

abstract class VideoListPresenter(val context: Context, val lifecycle: Lifecycle, val lifecycleScope: LifecycleCoroutineScope):
    FullCardsLoader {

    var filterIdArray: ArrayList<String> = arrayListOf()
    var pageNum = 1
    var startTime: Long = 0
    var contentCount = 0

    fun applyPageInfo(element: ArticleBody) {
        pageNum = element.pageInfo?.nextPageNum ?: pageNum
        filterIdArray = element.pageInfo?.filterIdArray ?: filterIdArray
        startTime = element.pageInfo?.startTime ?: startTime
        // contentCount falls back to 0, not its old value, when the reply lacks it.
        contentCount = element.pageInfo?.contentCount ?: 0
    }

    /**
     * Does nothing when isRefresh is false, so a caller's refresh flag can be passed straight in.
     */
    fun reset(isRefresh: Boolean) {
        if (isRefresh) {
            pageNum = 1
            startTime = 0
            contentCount = 0
            filterIdArray.clear()
        }
    }

}
