/*
 * Requests pages of a card list from PaperService.myAct on the IO scheduler and delivers results
 * on the main thread through ListSubscriber. pageNum is state shared by the controller and its
 * subscriber. It is reset to 1 on refresh and replaced by the server's nextPageNum after each
 * response that has pageInfo. Pages that come back empty while hasNext is true are requested again
 * automatically.
 */
package com.belvaren.zqzx.ui.mine.act

import android.content.Context
import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 参与的活动接口请求业务入口。
 *
 */
class MyActController(val context: Context, lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * Starts at 1. For example, after a response with nextPageNum 3, the next load-more sends
     * pageNum 3.
     */
    private var pageNum = 1

    fun loadList(
        isRefresh: Boolean,
        method: (hasNext: Boolean, isRefresh: Boolean, list: ArrayList<CardBody>?) -> Unit,
        failedMethod: (ApiException) -> Unit
    ) {
        // Only a refresh resets the page; load-more keeps the value stored by the last response.
        if (isRefresh) {
            pageNum = 1
        }
        requestPage(isRefresh, method, failedMethod)
    }

    // 按当前页码请求，不重置页码
    private fun requestPage(
        isRefresh: Boolean,
        method: (hasNext: Boolean, isRefresh: Boolean, list: ArrayList<CardBody>?) -> Unit,
        failedMethod: (ApiException) -> Unit
    ) {
        // The page size is fixed at 20 per request.
        val parameter = RequestBodyFactory.Builder()
            .put("pageNum", pageNum)
            .put("pageSize", 20)
            .build()
        // Callbacks run on the main thread because the activity updates views from them.
        RetrofitUtil2.instance
            .getService(PaperService::class.java)
            .myAct(parameter)
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ListSubscriber(failedMethod, this, isRefresh, method))
    }

    /**
     * 列表请求结果的订阅者
     */
    private class ListSubscriber(
        private val failedMethod: (ApiException) -> Unit,
        private val controller: MyActController,
        private val isRefresh: Boolean,
        private val method: (Boolean, Boolean, ArrayList<CardBody>?) -> Unit
    ) :
        ApiSubscriber<ArticleBody?>() {
        override fun doNext(body: ArticleBody?) {
            // A null body or pageInfo returns without calling either callback.
            body ?: return
            val result = body.pageInfo ?: return
            // This is set before the empty check, so the follow-up request below asks for the next
            // page rather than the same one.
            controller.pageNum = result.nextPageNum
            // For example, if page 2 is empty with hasNext true and nextPageNum 3, page 3 is
            // requested with the same isRefresh flag. An empty last page falls through and is
            // reported.
            if (result.list.isNullOrEmpty() && result.hasNext) {
                // 本页没有数据但还有下一页，继续请求下一页
                controller.requestPage(isRefresh, method, failedMethod)
                return
            }
            method(result.hasNext, isRefresh, result.list)
        }

        override fun doError(throwable: ApiException) {
            // The base handling runs first, then the caller's error callback.
            super.doError(throwable)
            failedMethod(throwable)
        }
    }
}
