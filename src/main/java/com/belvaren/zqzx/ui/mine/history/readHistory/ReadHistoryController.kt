/*
 * Fetches the user's reading history from PaperService in pages of 20, maps each response with
 * SimpleMapping and composes it with RxUtils.ioToMainThreadScheduler. It keeps the last received
 * page so paging can continue. refreshData always asks for page 1 and reports view states through
 * PageSubscriber. requestData asks for the page after the stored one and reports only completion
 * or failure. Both add their subscriptions to the inherited disposables.
 */
package com.belvaren.zqzx.ui.mine.history.readHistory

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class ReadHistoryController(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    var page: PageBody<CardBody>? = null

    /**
     * False both when no page has been loaded yet and when the stored page's hasNext is false.
     */
    fun hasNextPage() = page?.hasNext ?: false

    fun requestData(success: (PageBody<CardBody>) -> Unit, onFinish: (Exception?) -> Unit) {
        val prams = HashMap<String, Any>()
        // Example: after a page whose nextPageNum is 3, this requests page 3. With no stored page,
        // or a null nextPageNum, it falls back to page 1.
        prams["pageNum"] = page?.nextPageNum ?: 1
        prams["pageSize"] = 20
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getReadHistory(prams)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                //失败
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // On failure the stored page is left unchanged, so a later call asks for the
                    // same page number again.
                    onFinish.invoke(throwable)
                }

                override fun doNext(body: PageBody<CardBody>?) {
                    // Assigned before success and onFinish run, so both see the new page through
                    // hasNextPage(). A null body clears it, so the next request starts again at
                    // page 1.
                    page = body
                    body?.let(success)
                    onFinish.invoke(null)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        disposables.add(disposable)
                    }
                }
            })
    }

    fun refreshData(success: (PageBody<CardBody>) -> Unit, switchState: (Int, Exception?) -> Unit) {
        val prams = HashMap<String, Any>()
        prams["pageNum"] = 1
        prams["pageSize"] = 20
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getReadHistory(prams)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(PageSubscriber(switchState, this@ReadHistoryController, success))
    }
}
