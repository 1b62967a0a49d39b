/*
 * Loads a news article's details by contentId and, in the stateful path, chains a related-news
 * request before showing it. loadDetails makes one request and passes a non-null body to
 * showContent, with no state reporting. loadDetailsWithState reports numeric states and, on
 * success, hands the body to loadRelatedNews, which attaches the related result and calls
 * showContent whether that second request succeeds or fails. Both detail loaders stamp
 * lastRefreshTime when their request starts.
 */
package com.belvaren.zqzx.ui.post.news

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * contentId is read when each request is built, so changing it before the next load targets the
 * new article.
 */
class NormDetailsController(var contentId: Long, lifecycle: Lifecycle?) :
    BaseController(lifecycle) {

    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when a detail request is
     * subscribed.
     */
    private var lastRefreshTime = 0L

    /**
     * Without state reporting a null body is dropped silently and errors get only ApiSubscriber's
     * default handling.
     */
    fun loadDetails(showContent: (body: NewsDetailBody) -> Unit) {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getNewsDetails(HashMap<String, Any>().also {
                it["contId"] = contentId
            }).map(SimpleMapping()).compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewsDetailBody>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // The time is recorded when the subscription starts, not when the response
                    // arrives.
                    lastRefreshTime = System.currentTimeMillis()
                    disposable?.let {
                        disposables.add(it)
                    }
                }

                override fun doNext(element: NewsDetailBody?) {
                    Logger.log("onNext ,element $element")
                    element?.let {
                        showContent(it)
                    }
                }

            })
    }

    fun loadDetailsWithState(
        showContent: (body: NewsDetailBody) -> Unit,
        switchState: (state: Int, e: Exception?) -> Unit
    ) {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getNewsDetails(HashMap<String, Any>().also {
                it["contId"] = contentId
            }).map(SimpleMapping()).compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewsDetailBody>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                    lastRefreshTime = System.currentTimeMillis()
                    switchState(1, null)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // Same mapping as the live controller: isApi gives state 5, any other failure
                    // state 2.
                    switchState(
                        if (throwable.isApi) 5 else 2,
                        throwable
                    )
                }

                // showContent is not called here but deferred to the related request, so the
                // article appears once, together with its related news; a null body reports state
                // 3.
                override fun doNext(element: NewsDetailBody?) {
                    Logger.log("doNext , element: $element")
                    element?.let {
                        loadRelatedNews(it, showContent, switchState)
                    } ?: switchState(3, null)
                }
            })
    }

    fun loadRelatedNews(
        body: NewsDetailBody,
        showContent: (body: NewsDetailBody) -> Unit,
        switchState: (state: Int, e: Exception?) -> Unit
    ) {

        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getDetailsRelatedNews(HashMap<String, Any>().also {
                it["contId"] = body.contId
                // When nodeInfo is missing the request is sent with nodeId 0.
                it["nodeId"] = body.nodeInfo?.nodeId ?: 0L
            }).map(SimpleMapping()).compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewsRelateBody>() {

                // element may be null, in which case relateBody is set to null and the article is
                // still shown.
                override fun doNext(element: NewsRelateBody?) {
                    body.relateBody = element
                    showContent(body)
                }

                // A related-news failure is not passed to switchState; the article is shown with
                // relateBody left as it was.
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    showContent(body)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }
            })
    }
    
}
