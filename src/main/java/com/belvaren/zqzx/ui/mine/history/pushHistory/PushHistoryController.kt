/*
 * Loads the push history list from PaperService one page at a time and keeps the last page
 * received so later requests can continue from it. loadFirstPage always asks for page 1 and hands
 * the result to a StateSubscriber. That subscriber stores the page into lastPage and reports
 * numeric state codes. loadNextPage asks for the page after lastPage and reports through plain
 * callbacks. Both requests pass through RxUtils.ioToMainThreadScheduler, and each subscription's
 * Disposable is added to the inherited disposables.
 */
package com.belvaren.zqzx.ui.mine.history.pushHistory

import androidx.lifecycle.Lifecycle

import api.config.ApiSubscriber
import api.config.RetrofitUtil

import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping

import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService

import crash.RxUtils

import io.reactivex.disposables.Disposable

import java.util.HashMap

class PushHistoryController(
    lifecycle: Lifecycle
) : BaseController(lifecycle) {

    /**
     * Both load paths write this on every result. A null body also clears it, which makes
     * hasMorePages return true and sends the next loadNextPage back to page 1.
     */
    var lastPage: PageBody<CardBody>? = null

    fun hasMorePages(): Boolean {
        val lp = lastPage ?: return true
        return lp.hasNext
    }

    fun loadNextPage(
        success: (PageBody<CardBody>) -> Unit,
        onFinish: (exception: Exception?) -> Unit,
    ) {
        val paramMap = HashMap<String, Any>().apply {
            // With no stored page this asks for page 1; after a page whose nextPageNum is 3, it
            // asks for page 3.
            this["pageNum"] = lastPage?.nextPageNum ?: 1
        }
        RetrofitUtil.getInstance().getService(PaperService::class.java)
            .getMsgPushList(paramMap)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onFinish(throwable)
                }

                override fun doNext(body: PageBody<CardBody>?) {
                    lastPage = body
                    body?.let { success(it) }
                    // This runs after every result, whether or not a body arrived, so the caller
                    // always learns that the load ended.
                    onFinish(null)
                }
            })
    }

    fun loadFirstPage(success: (PageBody<CardBody>) -> Unit, switchState: (Int, Exception?) -> Unit) {
        val paramMap = HashMap<String, Any>().apply {
            this["pageNum"] = 1
        }
        RetrofitUtil.getInstance().getService(PaperService::class.java)
            .getMsgPushList(paramMap)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(StateSubscriber(switchState, this, success))
    }

}
