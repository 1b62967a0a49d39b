/*
 * Pages through a column's news by nodeId and reports cards together with node, share and tag
 * info. loadCards calls reset with the refresh flag, then builds a body that carries the stored
 * paging cursors only for follow-up pages. The request runs on the IO scheduler and its result is
 * handled on the main thread. Paging state is updated through applyPageInfo, and
 * NodeRequestBase.filterCards runs on the page info before the empty-page check. Failures pass
 * through the subscriber's default handling and then reach failedMethod.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 栏目新闻分页接口实现类
 */
class NodeNewsPageRequest(
    val nodeId: String,
    context: Context,
    lifecycle: Lifecycle,
    lifecycleScope: LifecycleCoroutineScope
) : VideoListPresenter(context, lifecycle, lifecycleScope) {

    /**
     * method receives hasNext, the refresh flag, cards, node info, share info and tag info, in
     * that order.
     */
    override fun loadCards(isRefresh: Boolean, method: (Boolean, Boolean, ArrayList<CardBody>?, NodeBody?, ShareBody?, RecTagBody?) -> Unit,
            failedMethod: (ApiException) -> Unit) {
        reset(isRefresh)
        val builder = RequestBodyFactory.Builder()
            .put("nodeId", nodeId)

        // A refresh sends only nodeId. Later pages add filterIdArray, pageNum and contentCount
        // from the presenter's state.
        if (!isRefresh) {
            builder.put("filterIdArray", filterIdArray)
                .put("pageNum", pageNum)
                .put("contentCount", contentCount)
            // startTime is added only when the page being requested is not the first.
            if (pageNum != 1) {
                builder.put("startTime", startTime)
            }
        }
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .nodeNewsPage(builder.build())
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(element: ArticleBody) {
                    // This runs before the recursive loadCards below, which reads pageNum,
                    // filterIdArray, contentCount and startTime to build its own request.
                    applyPageInfo(element)
                    NodeRequestBase.filterCards(element.pageInfo)
                    element.pageInfo?.let { pageInfo ->
                        if (pageInfo.list.isNullOrEmpty() && pageInfo.hasNext) {
                            // An empty page that reports more content is skipped by requesting
                            // the next page with the same callbacks, still reporting the original
                            // flag. Only a page with cards, or the final page, reaches method.
                            loadCards(false, { hasNext, _, list, nodeInfo, shareInfo, tagInfo ->
                                method(hasNext, isRefresh, list, nodeInfo, shareInfo, tagInfo)
                            }, failedMethod)
                        } else {
                            // Share and tag info come straight from the response, so they can be
                            // null when the server omits them.
                            method(
                                pageInfo.hasNext,
                                isRefresh,
                                pageInfo.list,
                                element.nodeInfo,
                                element.shareInfo,
                                element.tagInfo
                            )
                        }
                    }
                }

                // The default error handling runs first, then the caller's callback receives the
                // same exception.
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    failedMethod.invoke(throwable)
                }
            })
    }
}
