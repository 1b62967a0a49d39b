/*
 * Loads pages of the community feed through PaperService.zqhHome and hands each result to
 * callbacks supplied by the caller. The paging cursor lives in four mutable fields. loadData
 * writes them into the request body, and the success handler overwrites them from the response's
 * pageInfo, so each call continues where the last response left off. The request runs on an io
 * thread and delivers on the main thread, and its disposable is added to the controller's
 * disposables.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.ZQHPageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class ZQHPresenter(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    var pageNum = 1
    var pageSize = 10
    var startTime = 0L
    /**
     * Ids from earlier pages that the server returns in pageInfo and that are sent back with the
     * next request.
     */
    var filterIdArray = arrayListOf<String>()

    fun loadData(
        isRefresh: Boolean, orderType: Int,
        doOn: (refresh: Boolean, reList: ArrayList<CardBody>, list: ArrayList<CardBody>, hasMore: Boolean) -> Unit,
        doOnError: (e: ApiException) -> Unit
    ) {
        // The reset must come before the body is built, or a refresh would send the cursor left by
        // the last page.
        if (isRefresh) {
            pageNum = 1
            startTime = 0
            pageSize = 10
            filterIdArray.clear()
        }
        val body = RequestBodyFactory.Builder().apply {
            put("orderType", orderType)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("startTime", startTime)
            put("filterIdArray", filterIdArray)
        }.build()


        RetrofitUtil2
            .getInstance()
            .getService(PaperService::class.java)
            .zqhHome(body)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ZQHPageBody>() {
                override fun doNext(t: ZQHPageBody) {
                    // For example, a refresh sends pageNum 1, and a reply with nextPageNum 2 makes
                    // the next non-refresh call send 2. Without pageInfo the cursor is unchanged,
                    // so the next call repeats the same request.
                    t.pageInfo?.let { pageInfo ->
                        this@ZQHPresenter.pageNum = pageInfo.nextPageNum
                        // A null filter list from the server keeps the ids gathered so far instead
                        // of clearing them.
                        this@ZQHPresenter.filterIdArray = pageInfo.filterIdArray ?: this@ZQHPresenter.filterIdArray
                        this@ZQHPresenter.startTime = pageInfo.startTime
                        this@ZQHPresenter.pageSize = pageInfo.pageSize
                    }
                    // Missing lists become empty lists and a missing hasNext becomes false, so the
                    // callback never receives null.
                    doOn.invoke(
                        isRefresh,
                        t.recommendList ?: Lists.newArrayList(),
                        t.pageInfo?.list ?: Lists.newArrayList(),
                        t.pageInfo?.hasNext ?: false
                    )
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError.invoke(throwable)
                }

                // Registering the disposable lets the controller's disposables end the request.
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(disposable)
                    }
                }
            })

    }
}
