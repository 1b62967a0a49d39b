/*
 * Loads pages of hot-news cards for a home node, using paging state inherited from the base class:
 * page number, start time, filter ids and content count. A refresh resets that state, and each
 * response moves it forward from the returned page info. On the io thread, the page is copied,
 * each article gets its read status, and the page is cached. An empty page that still reports more
 * data triggers a follow-up load at once, which is reported to the caller as if it were the
 * original call.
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

internal class HotNewsNodeRequest(
    context: Context,
    nodeBody: NodeBody?,
    private val lifecycleScope: LifecycleCoroutineScope,
) : NodeRequestBase(context, nodeBody, lifecycleScope) {

    override fun loadCards(
        refresh: Boolean,
        method: (Boolean, Boolean, ArrayList<CardBody>, NodeBody?) -> Unit,
        failedMethod: (ApiException) -> Unit,
    ) {
        // A refresh starts again from page 1 with no filter ids and no start time.
        if (refresh) {
            pageNum = 1
            startTime = 0L
            filterIdArray = arrayListOf()
            contentCount = 0
        }
        val builder: RequestBodyFactory.Builder = RequestBodyFactory.Builder()
            .put("filterIdArray", filterIdArray)
            .put("pageNum", pageNum)
        // Only follow-up pages send startTime, so page 1 never carries one.
        if (pageNum != 1) {
            builder.put("startTime", startTime)
        }
        val service: PaperService = RetrofitUtil2.instance.getService(PaperService::class.java)
        service.hotNewsList(
            builder.build()
        )
            .map(SimpleMapping())
            .doOnNext { handleArticlePage(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(articleBody: ArticleBody) {
                    val pageInfo = articleBody.pageInfo
                    // When pageInfo is null, each field keeps its old value except contentCount,
                    // which drops to 0.
                    pageNum = if (pageInfo != null) pageInfo.nextPageNum else pageNum
                    filterIdArray =
                        (pageInfo?.filterIdArray ?: filterIdArray)
                    startTime = if (pageInfo != null) pageInfo.startTime else startTime
                    contentCount = if (pageInfo != null) pageInfo.contentCount else 0
                    NodeRequestBase.filterCards(pageInfo)
                    // A null pageInfo calls neither method nor failedMethod.
                    if (pageInfo != null) {
                        val data = pageInfo.list
                        //自动刷新
                        if ((data == null || data.isEmpty()) && pageInfo.hasNext) {
                            // The wrapper keeps the original refresh flag. For example, an empty
                            // page 1 with hasNext loads the next page, and it is still delivered
                            // with refresh = true.
                            this@HotNewsNodeRequest.loadCards(false, { hasNext, _, list, node -> method(hasNext, refresh, list, node) }, failedMethod)
                            return
                        }
                        method(
                            pageInfo.hasNext, refresh,
                            pageInfo.list ?: arrayListOf(),
                            articleBody.nodeInfo
                        )
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    failedMethod(throwable)
                }
            })
    }

    private fun handleArticlePage(body: ArticleBody) {
        body.apply {
            pageInfo?.apply {
                // The list is swapped for a new ArrayList holding the same items before each
                // readTag is set.
                list = list?.let { list -> Lists.newArrayList(list) }?.apply {

                    // runBlocking waits for every lookup, so the cached page already carries the
                    // read tags.
                    runBlocking {
                        forEach { item ->
                            // 查询文章的已读状态
                            item.readTag = RecordReadHelper.loadReadArticle(lifecycleScope, item.contId.toString())
                        }
                    }
                }
            }
        }
        // pageNum still holds the requested page here, because doNext updates it only later, on
        // the main thread.
        HomeCache.saveArticlePage(nodeId, pageNum, body)
    }

}
