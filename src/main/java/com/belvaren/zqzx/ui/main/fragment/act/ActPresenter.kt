/*
 * Fetches node news pages from PaperService and keeps a paging cursor between calls. The cursor
 * holds the page number, the start timestamp, the content count and the filtered ids. It is read
 * from each response's pageInfo and sent back with the next request. A refresh clears the cursor
 * before the request is built. Results reach the caller on the main thread through either the
 * success callback or the failure callback.
 */
package com.belvaren.zqzx.ui.main.fragment.act

import android.content.Context
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActPresenter(val context: Context) {
    private var startTime = 0L//请求正数据时的时间戳用于分页校验
    private var contentCount = 0//请求正数据时的正数据量用于分页校验
    private var pageNum = 1//页码
    private var filterIdArray = arrayListOf<String>()//请求正数据时的被过滤的id
    private var nodeId = 10017L//节点ID,默认10017
    private var isChannel = true//是否是栏目

    fun loadPage(
        isRefresh: Boolean,
        method: (hasNext: Boolean, isRefresh: Boolean, list: ArrayList<CardBody>?) -> Unit,
        failedMethod: (ApiException) -> Unit
    ) {
        // For example, after loading page 3, a refresh sends pageNum 1, contentCount 0 and an
        // empty filterIdArray, as on the very first load.
        if (isRefresh) {
            pageNum = 1
            startTime = 0L
            filterIdArray = arrayListOf()
            contentCount = 0
        }
        val params = RequestBodyFactory
            .Builder()
            .put("filterIdArray", filterIdArray)
            .put("pageNum", pageNum)
            .put("nodeId", nodeId)
            .put("contentCount", contentCount)
            .put("isChannel", isChannel).apply {
                // The first page carries no startTime. Once a response sets nextPageNum to 2, the
                // following request includes the startTime returned with page 1.
                if (pageNum != 1) {
                    put("startTime", startTime)
                }
            }
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .nodeNewsPage(params)
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(element: ArticleBody) {
                    element.pageInfo?.let { pageInfo ->
                        pageNum = pageInfo.nextPageNum
                        // A response with no id list keeps the ids that were sent before.
                        filterIdArray = pageInfo.filterIdArray ?: filterIdArray
                        startTime = pageInfo.startTime
                        contentCount = pageInfo.contentCount
                        // An empty page with more pages after it triggers an immediate request
                        // using the cursor just updated. This repeats until a non-empty page
                        // arrives or hasNext is false. The wrapper passes on the caller's original
                        // isRefresh, so a refresh that skipped empty pages still replaces the
                        // adapter data.
                        if (pageInfo.list.isNullOrEmpty() && pageInfo.hasNext) {//空数据时自动翻页
                            loadPage(false, { hasNext, _, list -> method.invoke(hasNext, isRefresh, list) }, failedMethod)
                        } else {
                            method.invoke(pageInfo.hasNext, isRefresh, pageInfo.list)
                        }
                    }
                }

                override fun doError(throwable: ApiException) {
                    // ApiSubscriber's own error handling runs first, and only then is the caller's
                    // failure callback invoked.
                    super.doError(throwable)
                    failedMethod.invoke(throwable)
                }
            })

    }
}
