/*
 * Pages through the articles for one tag, whose id is held in the nodeId property, and reports
 * cards with node, share and tag info. loadCards calls reset and posts only pageNum and tagId to
 * tagArticle. Unlike the column request, it sends no filter list, count or start time. The mapped
 * ArticleBody is handled on the main thread, where paging state is applied and cards are filtered.
 * Empty pages that report more content are skipped recursively.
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
import okhttp3.RequestBody

class TagArticleRequest(
    val nodeId: String,
    context: Context,
    lifecycle: Lifecycle,
    lifecycleScope: LifecycleCoroutineScope
) : VideoListPresenter(context, lifecycle, lifecycleScope) {

    override fun loadCards(isRefresh: Boolean, method: (Boolean, Boolean, ArrayList<CardBody>?, NodeBody?, ShareBody?, RecTagBody?) -> Unit,
            failedMethod: (ApiException) -> Unit) {
        // reset runs before the body is built, so the pageNum sent next is whatever value reset
        // leaves.
        reset(isRefresh)
        val body: RequestBody = RequestBodyFactory.Builder()
            .put("pageNum", pageNum)
            .put("tagId", nodeId)
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .tagArticle(body)
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArticleBody>() {
                override fun doNext(element: ArticleBody) {
                    // Paging state is updated first, so the recursive call below requests the page
                    // that follows.
                    applyPageInfo(element)
                    NodeRequestBase.filterCards(element.pageInfo)
                    element.pageInfo?.let { pageInfo ->
                        if (pageInfo.list.isNullOrEmpty() && pageInfo.hasNext) {
                            // The recursive call's refresh flag is ignored, and the caller still
                            // sees its original isRefresh.
                            loadCards(false, { hasNext, _, list, node, share, tag ->
                                method(hasNext, isRefresh, list, node, share, tag)
                            }, failedMethod)
                        } else {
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

                // The default handling runs before failedMethod gets the exception.
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    failedMethod.invoke(throwable)
                }
            })
    }
}
