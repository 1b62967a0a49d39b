/*
 * Pages through the news-flash feed for a fixed node id. It keeps its own cursor (page number,
 * start time, filtered ids) between calls instead of using NodeRequestBase's fields. Each call
 * posts the cursor to fastNewsContent on the IO scheduler. On the main thread, the cursor is
 * replaced with the values from the returned page, and then hasNext, the refresh flag and the
 * possibly null card list go to the callback. Passing refresh resets the cursor to page one.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import androidx.lifecycle.LifecycleCoroutineScope
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.request.RequestBodyFactory
import cn.bratetia.http.subscriber.XSimpleObserverSubscriber
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.NewsFlashBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import api.config.RetrofitUtil2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsFlashRequest(private val lifecycleScope: LifecycleCoroutineScope) {
    private var pageNum = 1
    private var startTime: Long = 0L
    private var filterIdArray: ArrayList<String> = Lists.newArrayList()
    private var contentCount = 0
    fun requestNewsFlash(
        refresh: Boolean,
        method: (hasMore: Boolean, refresh: Boolean, cards: ArrayList<NewsFlashBody>?) -> Unit,
        failedMethod: (ApiException) -> Unit
    ) {
        if (refresh){
            pageNum = 1
            startTime = 0L
            filterIdArray = Lists.newArrayList()
            contentCount = 0
        }
        val factory = RequestBodyFactory.Builder()
            .put("filterIdArray",filterIdArray)
            .put("pageNum", pageNum)
            .put("nodeId", "10004")
        // startTime is sent only after the first page, using the value taken from the previous
        // response.
        if (pageNum != 1)
            factory.put("startTime", startTime)
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .fastNewsContent(
                factory.build()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : XSimpleObserverSubscriber<PageBody<NewsFlashBody>>() {
                override fun doNext(t: PageBody<NewsFlashBody>?) {
                    // A null page leaves the cursor untouched and calls neither callback.
                    t?.let {
                        pageNum = t.nextPageNum
                        startTime = t.startTime
                        contentCount = t.contentCount
                        // A missing filter list is replaced by an empty one rather than keeping
                        // the previous ids.
                        filterIdArray = t.filterIdArray?:Lists.newArrayList()
                        method(t.hasNext, refresh, t.list)
                    }
                }

                override fun doError(throwable: ApiException) {
                    // Unlike the other loaders here, the base subscriber's doError is not called
                    // before the caller's callback.
                    failedMethod(throwable)
                }
            })
    }
}
