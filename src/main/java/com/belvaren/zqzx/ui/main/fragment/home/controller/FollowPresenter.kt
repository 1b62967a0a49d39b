/*
 * Loads pages of news from followed users through PaperService, using either of two endpoints, and
 * passes each page to caller callbacks on the main thread. A call builds a request from pageNum,
 * plus startTime after the first page, and runs it on the io scheduler. The reply is unwrapped
 * with SimpleMapping and, on a refresh, gets a follow-count header card ahead of the returned
 * cards. On success the reply's paging values are stored for the next call, and on failure the
 * ApiException goes to the failure callback. Both load methods read and write the same pageNum and
 * startTime, so a refresh through either one restarts paging for both.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.FollowUserNewsBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FollowPresenter(val context: Context, lifecycle: Lifecycle?): BaseController(lifecycle) {

    /**
     * Page to request next; while it is 1, startTime is not sent.
     */
    private var pageNum = 1
    /**
     * Cursor the server returned with the previous page, sent back with every later page; 0 after
     * a refresh.
     */
    private var startTime: Long = 0

    companion object {

        /**
         * Builds a new card list: a header card carrying followNum (0 if absent) first when
         * showFollowNum is true, then the returned cards. It mutates the body it was given and
         * returns it.
         */
        private fun buildFollowList(showFollowNum: Boolean, body: FollowUserNewsBody): FollowUserNewsBody {
            val temp = Lists.newArrayList<CardBody>()
            if (showFollowNum) {
                val followNum = body.followNum ?: 0
                val headerBody = CardBody()
                // 显示关注数的卡片
                headerBody.cardMode = -107
                // num is a String, so a count of 12 is stored as "12".
                headerBody.num = followNum.toString()
                temp.add(headerBody)
                temp.addAll(
                    body.pageInfo?.list ?: emptyList()
                )
            } else {
                temp.addAll(
                    body.pageInfo?.list ?: emptyList()
                )
            }
            // If pageInfo is null the assignment is skipped, temp is dropped and the body comes
            // back unchanged.
            body.pageInfo?.list = temp
            return body
        }

        /**
         * Same list building as buildFollowList, applied to replies from zqhFollowUserNewsList.
         */
        private fun buildZqhFollowList(showFollowNum: Boolean, body: FollowUserNewsBody): FollowUserNewsBody {
            val temp = Lists.newArrayList<CardBody>()
            if (showFollowNum) {
                val followNum = body.followNum ?: 0
                val headerBody = CardBody()
                // 显示关注数的卡片
                headerBody.cardMode = -107
                headerBody.num = followNum.toString()
                temp.add(headerBody)
                temp.addAll(
                    body.pageInfo?.list ?: emptyList()
                )
            } else {
                temp.addAll(
                    body.pageInfo?.list ?: emptyList()
                )
            }
            body.pageInfo?.list = temp
            return body
        }
    }

    /**
     * Loads the next page, or the first when isRefresh is true; method gets followNum, hasNext,
     * isRefresh and the cards, and failedMethod gets the error, both on the main thread.
     */
    fun loadFollowNews(isRefresh: Boolean,
                       method: (followNum: Int, hasNext: Boolean, isRefresh: Boolean, cardBodies: ArrayList<CardBody>) -> Unit,
                       failedMethod: (ApiException) -> Unit) {
        // A refresh rewinds the cursor so the request below asks for page 1 without startTime.
        if (isRefresh) {
            pageNum = 1
            startTime = 0
        }
        val pageParams =
            RequestBodyFactory.Builder().put("pageNum", pageNum)
        // Example: after a refresh only pageNum 1 is sent; if the reply has nextPageNum 2 and
        // startTime 500, the next call sends pageNum 2 and startTime 500.
        if (pageNum != 1) pageParams.put("startTime", startTime)
        // isRefresh doubles as showFollowNum in the mapping step, so the header card is added only
        // to a refreshed first page.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .followUserNewsList(pageParams.build())
            .map(SimpleMapping())
            .map{ buildFollowList(isRefresh, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<FollowUserNewsBody>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // Registers the subscription in the disposables collection inherited from
                    // BaseController.
                    if (disposable != null) disposables.add(disposable)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // super.doError runs first, then the caller's callback; the cursor is left
                    // unchanged, so the next call asks for the same page again.
                    failedMethod(throwable)
                }

                override fun doNext(body: FollowUserNewsBody) {
                    // Missing paging values keep the previous cursor; missing followNum, hasNext
                    // and list become 0, false and an empty list.
                    pageNum = body.pageInfo?.nextPageNum ?: pageNum
                    startTime = body.pageInfo?.startTime ?: startTime
                    method(body.followNum ?: 0, body.pageInfo?.hasNext ?: false, isRefresh, body.pageInfo?.list ?: arrayListOf())
                }
            })
    }

    /**
     * Same flow as loadFollowNews against zqhFollowUserNewsList, sharing its pageNum and
     * startTime.
     */
    fun loadZqhFollowNews(isRefresh: Boolean,
                       method: (followNum: Int, hasNext: Boolean, isRefresh: Boolean, cardBodies: ArrayList<CardBody>) -> Unit,
                       failedMethod: (ApiException) -> Unit) {
        if (isRefresh) {
            pageNum = 1
            startTime = 0
        }
        val pageParams =
            RequestBodyFactory.Builder().put("pageNum", pageNum)
        if (pageNum != 1) pageParams.put("startTime", startTime)
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .zqhFollowUserNewsList(pageParams.build())
            .map(SimpleMapping())
            .map{ buildZqhFollowList(isRefresh, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<FollowUserNewsBody>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) disposables.add(disposable)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    failedMethod(throwable)
                }

                override fun doNext(body: FollowUserNewsBody) {
                    pageNum = body.pageInfo?.nextPageNum ?: pageNum
                    startTime = body.pageInfo?.startTime ?: startTime
                    method(body.followNum ?: 0, body.pageInfo?.hasNext ?: false, isRefresh, body.pageInfo?.list ?: arrayListOf())
                }
            })
    }

}
