/*
 * Fetches one page of CardBody items per call and delivers it to the caller's callbacks on the
 * main thread. pageNum and pageSize act as a cursor: a refresh resets them to 1 and 10, and every
 * successful response overwrites them with its nextPageNum and pageSize. A following non-refresh
 * call then asks for the page the server named. Failures go through ApiSubscriber.doError before
 * onError.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import android.content.Context
import api.config.ApiSubscriber
import api.config.RetrofitUtil
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

/**
 * 更多圈子逻辑
 */
class MoreCirclePresenter(val context: Context) {
    var pageNum: Int = 1
    var pageSize: Int = 10
    fun fetchCircles(
        refresh: Boolean,
        onSuccess: (refresh: Boolean, list: ArrayList<CardBody>, hasNext: Boolean) -> Unit,
        onError: (throwable: ApiException) -> Unit) {
        // For example, after a response with nextPageNum 3, a refresh still requests page 1 with
        // size 10.
        if (refresh) {
            pageNum = 1
            pageSize = 10
        }
        val builder = RequestBodyFactory.Builder()
        builder.put("pageNum", pageNum)
        builder.put("pageSize", pageSize)
        RetrofitUtil.getInstance().getService(PaperService::class.java)
            .circleJoined(builder.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(
                object : ApiSubscriber<PageBody<CardBody>>() {
                    override fun doNext(it: PageBody<CardBody>) {
                        pageNum = it.nextPageNum
                        pageSize = it.pageSize
                        // A null list becomes an empty one, so onSuccess never receives null.
                        val list = it.list ?: Lists.newArrayList()
                        onSuccess(refresh, list, it.hasNext)
                    }
                    override fun doError(e: ApiException) {
                        super.doError(e)
                        onError(e)
                    }
                }
            )
    }
}
