/*
 * Loads the activity home-page cards and paged activity lists from PaperService and hands the
 * results to callbacks supplied by the caller. Each request builds a body with RequestBodyFactory,
 * maps the response through SimpleMapping, switches threads with RxUtils.ioToMainThreadScheduler
 * and subscribes with an ApiSubscriber. That subscriber adds its Disposable to the inherited
 * disposables. The list paging state is kept in this presenter's fields. loadActivityList sends
 * that state, and each successful response overwrites it with the server's values, so list calls
 * build on one another in order; refresh resets the state first.
 */
package com.belvaren.zqzx.ui.main.fragment.home.activity

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.ActivityBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class ActivityPresenter(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * Copied from each list response and reset to 0 on refresh.
     */
    var startTime = 0L
    /**
     * Page to request next; starts at 1 and is replaced by the response's nextPageNum.
     */
    var pageNum = 1
    /**
     * Sent with every list request; replaced by the server's list when one is returned and emptied
     * on refresh.
     */
    var filterIdArray = arrayListOf<String>()
    /**
     * The server may change this per response; refresh restores 10.
     */
    var pageSize = 10

    /**
     * Sends an empty body and delivers the response's contentList, or an empty list when it is
     * null; failures go to doOnError.
     */
    fun loadHomePage(
        doOn: (ArrayList<CardBody>) -> Unit,
        doOnError: (ApiException) -> Unit,
    ) {
        val requestBody = RequestBodyFactory.Builder()
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .activityHomePage(requestBody)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(ActivityBodySubscriber(doOn, doOnError))
    }

    /**
     * When body is given, its type is sent as activityType. doOn receives refresh, the items and
     * hasNext, so the caller can choose between replacing and appending.
     */
    fun loadActivityList(
        body: CommonTabBody? = null,
        refresh: Boolean,
        doOn: (Boolean, ArrayList<CardBody>, Boolean) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // Reset before the body is built, so a refresh always asks for page 1 with size 10 and no
        // filter ids.
        if (refresh) {
            pageNum = 1
            startTime = 0
            pageSize = 10
            filterIdArray.clear()
        }

        val requestBody = RequestBodyFactory.Builder()
            .put("pageNum", pageNum)
            .put("pageSize", pageSize)
            .put("filterIdArray", filterIdArray)
            .apply {
                if (body != null) {
                    put("activityType", body.type)
                }
            }
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .activityList(requestBody)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun doNext(element: PageBody<CardBody>) {
                    // For example, a response with nextPageNum 2 makes the next non-refresh call
                    // send pageNum 2.
                    pageNum = element.nextPageNum
                    // A null filterIdArray in the response keeps the previous list rather than
                    // clearing it.
                    filterIdArray = element.filterIdArray ?: filterIdArray
                    startTime = element.startTime
                    pageSize = element.pageSize
                    // A null list becomes an empty list, so doOn never receives null.
                    doOn.invoke(
                        refresh,
                        (element.list ?: Lists.newArrayList()),
                        element.hasNext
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

    /**
     * Inner class so that it can reach the outer presenter's disposables.
     */
    private inner class ActivityBodySubscriber(
        private val doOn: (ArrayList<CardBody>) -> Unit,
        private val doOnError: (ApiException) -> Unit
    ) : ApiSubscriber<ActivityBody>() {

        override fun doNext(element: ActivityBody) {
            doOn.invoke((element.contentList ?: Lists.newArrayList()))
        }

        override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            if (disposable != null) {
                disposables.add(disposable)
            }
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            doOnError.invoke(throwable)
        }
    }
}
