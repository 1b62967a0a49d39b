/*
 * Loads pages of vertical video items for a node and passes each page to a callback on the main
 * thread. The paging state is four public fields that a refresh resets and each successful reply
 * overwrites: pageNum, pageSize, startTime and filterIdArray. Every request sends all four, except
 * startTime on the first page, so the server gets back the values it returned last.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable
import java.util.HashMap

class HomeVideoPresenter(lifecycle: Lifecycle?): BaseController(lifecycle) {

    var filterIdArray: ArrayList<String> = arrayListOf()
    var pageNum = 1
    var pageSize = 10
    var startTime: Long = 0

    /**
     * nodeId may be null and is then put into the map as null; doOn gets isRefresh, the items
     * (empty if the reply has none) and hasNext.
     */
    fun loadVideoPage(nodeId: String?=null, isRefresh: Boolean, doOn: (isRefresh: Boolean, cardBodies: ArrayList<NewsDetailBody>, hasNext: Boolean) -> Unit,
                      doOnError: (ApiException) -> Unit) {

        if (isRefresh) {
            pageNum = 1
            startTime = 0
            pageSize = 10
            // The list is emptied in place, not replaced.
            filterIdArray.clear()
        }

        val params: MutableMap<String, Any?> = HashMap()

        params["nodeId"] = nodeId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        params["filterIdArray"] = filterIdArray
        if (pageNum != 1) params["startTime"] = startTime
        val single = RetrofitUtil2.getInstance().getService(
            PaperService::class.java
        ).getVerticalVideoData(params)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
        single.subscribe(object : ApiSubscriber<PageBody<NewsDetailBody>>() {
            override fun onPreExecute(disposable: Disposable?) {
                super.onPreExecute(disposable)
                if (disposable != null) disposables.add(disposable)
            }

            override fun doNext(element: PageBody<NewsDetailBody>) {
                // Unlike filterIdArray and pageSize, pageNum and startTime are taken from the
                // reply with no fallback.
                pageNum = element.nextPageNum
                filterIdArray = element.filterIdArray ?: filterIdArray
                // A pageSize of 0 in the reply becomes 10, the same default a refresh sets.
                pageSize = if (element.pageSize == 0) 10 else element.pageSize
                startTime = element.startTime
                doOn(isRefresh, element.list ?: Lists.newArrayList(), element.hasNext)
            }

            override fun doError(throwable: ApiException) {
                super.doError(throwable)
                // Paging fields stay as they were after a failure, so a retry requests the same
                // page.
                doOnError(throwable)
            }
        })

    }

}
