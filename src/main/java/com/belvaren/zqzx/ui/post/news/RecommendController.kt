/*
 * Fetches related news for a content and node id and passes the result on with its final entry
 * flagged. The request is mapped through SimpleMapping, moved to the main thread by RxUtils, and
 * its disposable is kept in the controller's disposables. A null body never reaches success.
 */
package com.belvaren.zqzx.ui.post.news

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class RecommendController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    fun loadRelatedNews(contId: Long, nodeId: Long, success: (NewsRelateBody) -> Unit) {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getDetailsRelatedNews(HashMap<String, Any>().also {
                it["contId"] = contId
                it["nodeId"] = nodeId
            }).map(SimpleMapping()).compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewsRelateBody>() {

                override fun doNext(element: NewsRelateBody?) {
                    element?.let {
                        val relatedNews = it.relatedNews
                        // With four items only index 3 gets lastIndex = true; earlier items are
                        // not reset, and a null or empty list is left as is while success is still
                        // called.
                        if (relatedNews != null && relatedNews.isNotEmpty()) {
                            relatedNews[relatedNews.size - 1].lastIndex = true
                        }
                        success(it)
                    }
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }
            })
    }
}
