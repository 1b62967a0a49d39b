/*
 * Loads one page of followed targets at a time and hands the cards to callbacks on the main
 * thread. Paging state lives in the presenter's fields between calls. A refresh resets it, and
 * each successful response overwrites it with the server's values, so the next non-refresh call
 * asks for the page after it. The request runs on the io scheduler through RxUtils, and its
 * subscription is added to the inherited disposables.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

//我的关注
class MyFollowPresenter constructor(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    /**
     * Page to request next; it starts at 1 and is replaced by the response's nextPageNum after
     * each success.
     */
    var pageNum: Int = 1
    var startTime: Long = 0
    var filterIdArray: ArrayList<String> = ArrayList()
    var pageSize: Int = 10

    fun loadFollows(
        tabBody: CommonTabBody? = null,
        isRefresh: Boolean,
        doOn: (Boolean, ArrayList<CardBody>, Boolean) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // A refresh restores first-page state so that a reload never continues from a page reached
        // earlier.
        if (isRefresh) {
            pageNum = 1
            pageSize = 10
            startTime = 0
            filterIdArray.clear()
        }
        val requestBuilder = RequestBodyFactory.Builder()
        requestBuilder.put("pageNum", pageNum)
        // The request carries pageNum, plus followType only when a tab is given.
        if (tabBody != null) {
            requestBuilder.put("followType", tabBody.type)
        }
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .listFollowTargets(requestBuilder.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun doNext(t: PageBody<CardBody>) {
                    pageNum = t.nextPageNum
                    // A missing filterIdArray in the response keeps the previous ids rather than
                    // clearing them.
                    filterIdArray = t.filterIdArray ?: filterIdArray
                    startTime = t.startTime
                    pageSize = t.pageSize
                    // The callback receives isRefresh so the caller can choose between replacing
                    // and appending; a null list arrives as an empty one.
                    doOn.invoke(
                        isRefresh, t.list ?: Lists.newArrayList(),
                        t.hasNext
                    )
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError.invoke(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        disposables.add(disposable)
                    }
                }
            })
    }
}
