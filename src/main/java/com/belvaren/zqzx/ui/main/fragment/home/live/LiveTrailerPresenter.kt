/*
 * Fetches one page of live previews per call and keeps the paging cursor between calls.
 * requestLiveList sends pageNum and pageSize, maps the response and subscribes. On success it
 * stores the server's next page number and page size, then passes the list and hasNext to doOn.
 * Failures reach doOnError after ApiSubscriber's own doError.
 */
package com.belvaren.zqzx.ui.main.fragment.home.live

import android.content.Context
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.LiveTrailerBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

/**
 * [LiveTrailerActivity] 的 P层
 */
class LiveTrailerPresenter(val context: Context) {
    /**
     * Starts at 1 and is replaced by nextPageNum from each response, for example 1, then 2 after
     * the first page loads.
     */
    var pageNum = 1// 当前页面页码
    var pageSize = 10// 当前页的列表数量

    /**
     * 请求视频直播预告列表
     */
    fun requestLiveList(
        isRefresh: Boolean,
        doOn: (isRefresh: Boolean, newList: ArrayList<CardBody>, hasNext: Boolean) -> Unit,
        doOnError: (throwable: ApiException) -> Unit
    ) {
        // A refresh always restarts at page 1 with 10 items, whatever the last response said.
        if (isRefresh) {
            pageNum = 1
            pageSize = 10
        }
        val builder = RequestBodyFactory.Builder()
        builder.put("pageNum", pageNum)
        builder.put("pageSize", pageSize)
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .moreLivePreList(builder.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<LiveTrailerBody>() {
                override fun doNext(element: LiveTrailerBody) {
                    val pageInfo = element.pageInfo
                    // When pageInfo is null, neither callback runs.
                    if (pageInfo != null) {
                        pageNum = pageInfo.nextPageNum
                        pageSize = pageInfo.pageSize
                        // A null list becomes an empty list, so doOn never receives null.
                        val newList = pageInfo.list ?: Lists.newArrayList()
                        doOn(isRefresh, newList, pageInfo.hasNext)
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError(throwable)
                }
            })
    }
}
