/*
 * Fetches, on the io scheduler, the two lists the live channel page shows: pages of the live list
 * and one unpaged list of channel news. Both requests call PaperService, map the response with
 * SimpleMapping, filter cards through NodeRequestBase, and hand the list to the caller's callbacks
 * on the main thread. Paging state sits in three fields that a refresh resets and each successful
 * live page overwrites, so a load-more continues from the last successful page. Each
 * subscription's Disposable is added to the controller's disposables.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.main.fragment.home.controller.NodeRequestBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LiveChannelPresenter(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * A failed request leaves these fields unchanged, so the next load-more repeats the same page.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Holds the startTime returned with the last page, not a node id; it is sent back as startTime
     * only when positive.
     */
    private var nodeId: Long? = null

    fun loadLiveList(
        isRefresh: Boolean,
        doOn: (isRefresh: Boolean, hasNext: Boolean, data: ArrayList<CardBody>) -> Unit,
        doOnError: (ApiException) -> Unit,
    ) {
        // After a refresh the request is pageNum 1, pageSize 10 and no startTime, because -1 fails
        // the positive check.
        if (isRefresh) {
            pageNum = 1
            pageSize = 10
            nodeId = -1L
        }
        val request = RequestBodyFactory.Builder()
            .apply {
                put("pageNum", pageNum)
                put("pageSize", pageSize)
                nodeId?.let {
                    if (it > 0) {
                        put("startTime", it)
                    }
                }
            }
            .build()

        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .moreLiveList(request)
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(element: ArticleBody) {
                    val pageBody = element.pageInfo
                    NodeRequestBase.filterCards(pageBody)
                    // Missing page info falls back to page 1, size 10 and no startTime, with
                    // hasNext false. For example, a null pageInfo yields an empty list and ends
                    // load-more.
                    pageNum = pageBody?.nextPageNum ?: 1
                    pageSize = pageBody?.pageSize ?: 10
                    nodeId = pageBody?.startTime ?: -1L
                    doOn(isRefresh, pageBody?.hasNext ?: false, pageBody?.list ?: Lists.newArrayList())
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }
            })
    }

    fun loadChannelNews(
        channelId: Long?,
        method: (ArrayList<CardBody>) -> Unit,
        failedMethod: (ApiException) -> Unit,
    ) {
        val request = RequestBodyFactory.Builder()
            .apply {
                // A null channel id is sent as -1.
                put("nodeId", channelId ?: -1L)
            }
            .build()
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .channelNewsListLive(request)
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(element: ArticleBody) {
                    val pageBody = element.pageInfo
                    NodeRequestBase.filterCards(pageBody)
                    method(pageBody?.list ?: Lists.newArrayList())
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    failedMethod(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }
            })
    }
}
