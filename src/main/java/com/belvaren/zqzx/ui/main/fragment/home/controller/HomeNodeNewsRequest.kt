/*
 * Loads one page of a home node's news feed, caches the parsed page with read flags attached, and
 * hands the cards to the caller. loadCards resets the paging cursors on refresh and builds the
 * request from the shared paging fields. It maps the response on the IO scheduler and stores it
 * through cacheArticles before switching to the main thread. On success the cursors advance from
 * the response, and an empty page that still reports more content triggers a recursive fetch with
 * the same callbacks.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cache.HomeCache
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.holder.RecordReadHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/**
 * 首页节点新闻分页接口实现类
 */
class HomeNodeNewsRequest(private val context: Context, private val node: NodeBody?, private val lifecycleScope: LifecycleCoroutineScope) :
    NodeRequestBase(context, node, lifecycleScope) {

    companion object {

        /**
         * Runs from doOnNext on the IO scheduler, so pageNum still holds the requested page here;
         * doNext advances it only later on the main thread. It copies the list, blocks on one
         * RecordReadHelper lookup per card keyed by the contId string, and writes the copy back.
         * The body is saved under nodeId and pageNum even when pageInfo or its list is null.
         */
        private fun cacheArticles(hnn: HomeNodeNewsRequest, body: ArticleBody) {
            body.pageInfo?.list?.let { goodList ->
                val list: ArrayList<CardBody> = Lists.newArrayList(goodList)
                // 逐条查询已读状态
                runBlocking {
                    for (card in list) {
                        card.readTag = RecordReadHelper.loadReadArticle(hnn.lifecycleScope, card.contId.toString())
                    }
                }
                // The non-null assertion relies on pageInfo having been non-null to enter this let
                // block.
                body.pageInfo!!.list = list
            }
            HomeCache.saveArticlePage(hnn.nodeId, hnn.pageNum, body)
        }
    }

    /**
     * method receives hasNext, the refresh flag, the card list and the node info, in that order.
     */
    override fun loadCards(isRefresh: Boolean, method: ((Boolean, Boolean, ArrayList<CardBody>?, NodeBody?) -> Unit),
            failedMethod: ((ApiException) -> Unit)) {
        // A refresh restarts at page 1 with an empty filter list and a zero count, so no cursor
        // from earlier pages reaches the request.
        if (isRefresh) {
            pageNum = 1
            startTime = 0L
            filterIdArray = arrayListOf()
            contentCount = 0
        }
        val builder = RequestBodyFactory.Builder()
            .put("filterIdArray", filterIdArray)
            .put("pageNum", pageNum)
            .put("nodeId", nodeId)
            .put("contentCount", contentCount)
            .put("isChannel", isChannel)
        // startTime is sent only after the first page; a refresh sets pageNum to 1, so it is left
        // out.
        if (pageNum != 1) {
            builder.put("startTime", startTime)
        }
        RetrofitUtil2.getInstance().getService(PaperService::class.java).homeNodeNewsPage(builder.build())
            .map(SimpleMapping())
            .doOnNext {
                // this is the enclosing request, whose nodeId and pageNum key the cache entry.
                cacheArticles(this, it)
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(element: ArticleBody) {
                    // Missing fields keep their current values, except contentCount, which falls
                    // back to 0. For example, a response without nextPageNum leaves pageNum at 3
                    // if it was 3.
                    pageNum = element.pageInfo?.nextPageNum ?: pageNum
                    filterIdArray = element.pageInfo?.filterIdArray ?: filterIdArray
                    startTime = element.pageInfo?.startTime ?: startTime
                    contentCount = element.pageInfo?.contentCount ?: 0
                    filterCards(element.pageInfo)
                    element.pageInfo?.let { pageInfo ->
                        if (pageInfo.list.isNullOrEmpty() && pageInfo.hasNext) {
                            // The recursive call passes false, but the wrapper reports the
                            // caller's original isRefresh so a refresh that skipped empty pages is
                            // still reported as a refresh.
                            loadCards(false, { hasNext, _, list, node -> method(hasNext, isRefresh, list, node) }, failedMethod)
                        } else {
                            method(pageInfo.hasNext, isRefresh, pageInfo.list, element.nodeInfo)
                        }
                    }
                }

                override fun doError(throwable: ApiException) {
                    // The subscriber's default error handling runs before the caller's failure
                    // callback.
                    super.doError(throwable)
                    failedMethod.invoke(throwable)
                }
            })
    }
}
