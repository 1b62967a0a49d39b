/*
 * Fetches a paged live-hall list for one content id and keeps the last page received, so callers
 * can ask whether more pages exist. loadFirstPage records the id and requests page 1. loadNextPage
 * reuses that id and the stored page's next page number, so it needs an earlier loadFirstPage with
 * a nonzero id. Each request registers its Disposable with the inherited disposables container and
 * reports back only through the passed callbacks.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall

import androidx.lifecycle.Lifecycle
import app.lifecycle.ToastUtils
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.LiveHallBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import crash.RxUtils
import io.reactivex.disposables.Disposable

class LiveHallController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * Zero means no list has been requested yet, and loadNextPage refuses to run while it stays
     * zero.
     */
    var contId: Long = 0


    /**
     * Replaced by every successful response, even a null one, and left untouched on error, so
     * hasNextPage follows the last page that arrived.
     */
    var page: PageBody<LiveHallBody>? = null


    fun hasNextPage(): Boolean {
        return page?.hasNext == true
    }


    fun loadFirstPage(
        contId: Long,
        onSuccess: (PageBody<LiveHallBody>) -> Unit,
        switchState: (Int, ApiException?) -> Unit,
    ) {
        this.contId = contId

        val map = HashMap<String, Any>()
        map["contId"] = contId
        map["pageNum"] = 1
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getLiveHallList(map)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<LiveHallBody>>() {
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }

                override fun doNext(body: PageBody<LiveHallBody>?) {
                    page = body

                    if (body != null) {
                        onSuccess.invoke(body)
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // The caller receives state 5 when the exception is flagged isApi and 2
                    // otherwise.
                    switchState.invoke(if (throwable.isApi) 5 else 2, throwable)
                }
            })
    }

    fun loadNextPage(
        onSuccess: (PageBody<LiveHallBody>) -> Unit,
        onFinish: (throwable: Throwable?) -> Unit,
    ) {
        if (contId == 0L) {
            onFinish(NullPointerException("contId is Empty"))
            return
        }

        val map = HashMap<String, Any>()
        map["contId"] = contId
        // Falls back to page 1 when no page is stored, for example after the first request failed
        // or returned null.
        map["pageNum"] = page?.nextPageNum ?: 1
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getLiveHallList(map)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<LiveHallBody>>() {

                override fun doNext(body: PageBody<LiveHallBody>?) {
                    page = body

                    if (body != null) {
                        onSuccess.invoke(body)
                    }
                    // Runs after onSuccess and also for a null body, so every successful response
                    // ends with one onFinish call.
                    onFinish.invoke(null)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)

                    ToastUtils.showToast(throwable.message)
                    onFinish.invoke(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }
}
