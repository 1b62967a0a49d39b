/*
 * Loads the home feed's article cards for one node, one page per call, using paging state (page
 * number, start time, filter ids, content count) kept on the base class across calls. Each
 * response is mapped, has read tags set on its cards and is saved to the page cache on an IO
 * thread. It then returns to the main thread, where the paging state is advanced and the caller's
 * success callback is invoked. A page that comes back empty while more remain triggers another
 * load before any callback runs.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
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
import cache.HomeCache

class IndexNodeRequest(
    private val context: Context,
    private val node: NodeBody?,
    private val lifecycleScope: LifecycleCoroutineScope
): NodeRequestBase(context, node, lifecycleScope) {

    override fun loadCards(
        refresh: Boolean,
        method: (hasMore: Boolean, refresh: Boolean, cards: ArrayList<CardBody>, node: NodeBody?) -> Unit,
        failedMethod: (ApiException) -> Unit
    ) {
        // A refresh clears all paging state, so the request starts over at page 1 with no filtered
        // ids.
        if (refresh) {
            pageNum = 1
            startTime = 0
            filterIdArray = arrayListOf()
            contentCount = 0
        }
        val factory = RequestBodyFactory.Builder()
            .put("filterIdArray", filterIdArray)
            .put("pageNum", pageNum)
            .put("contentCount", contentCount)
        // Only pages after the first send startTime; the first page request omits it.
        if (pageNum != 1) {
            factory.put("startTime", startTime)
        }
        // Captured before the request because doNext later overwrites pageNum; e.g. requesting
        // page 1 with nextPageNum 2 still caches the page under 1.
        val requestPageNum = pageNum
        val index = RetrofitUtil2.getInstance().getService(PaperService::class.java).indexPage(factory.build())
            .map(SimpleMapping())
        index
            .doOnNext { body ->
                // Mark read state on the cards, then cache the page
                body.pageInfo?.apply {
                    this.list?.also { data ->
                        val list = Lists.newArrayList(data)
                        // Blocks the IO worker until every card's read tag is loaded, so both the
                        // cache and the subscriber receive tagged cards.
                        runBlocking {
                            for (it in list) {
                                it.readTag = RecordReadHelper.loadReadArticle(
                                    lifecycleScope,
                                    it.contId.toString()
                                )
                            }
                        }
                        body.pageInfo?.list = list
                    }
                }
                // Runs even when pageInfo is null, caching the body as received.
                HomeCache.saveArticlePage(nodeId, requestPageNum, body)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: ApiSubscriber<ArticleBody>() {

                override fun doNext(element: ArticleBody) {
                    val pageInfo = element.pageInfo
                    pageNum = pageInfo?.nextPageNum ?: pageNum
                    filterIdArray = pageInfo?.filterIdArray ?: filterIdArray
                    startTime = pageInfo?.startTime ?: startTime
                    // Unlike the fields above, contentCount falls back to 0 rather than its
                    // previous value when pageInfo is missing.
                    contentCount = pageInfo?.contentCount ?: 0
                    filterCards(element.pageInfo)
                    pageInfo?.apply {
                        // An empty page with more to come: fetch the next one
                        if (this.list.isNullOrEmpty() && this.hasNext)
                            // Paging continues from the next page; the original refresh flag is
                            // still handed to the callback.
                            loadCards(false, { hasMore, _, cards, n ->
                                method.invoke(hasMore, refresh, cards, n)
                            }, failedMethod)
                        else
                            method.invoke(this.hasNext, refresh, list ?: ArrayList(), element.nodeInfo)
                    }
                }

                // Base error handling runs before the caller's failure callback.
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    failedMethod.invoke(throwable)
                }
            })
    }
}
