/*
 * Fetches the reply-message list twenty items per page and asks the server to clear the red dot.
 * Each request runs off the main thread and delivers on it, and its Disposable is added to the
 * controller's disposables. The last page received is kept in page, and hasNext and the next page
 * number are read from it. Because of this, loadNextPage depends on an earlier response to know
 * where to continue.
 */
package com.belvaren.zqzx.ui.mine.message

import androidx.lifecycle.Lifecycle
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.MsgBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import crash.RxUtils
import io.reactivex.disposables.Disposable

class MyMessageController(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    /**
     * Written by both subscribers before their callbacks run, so callers already see the new page
     * inside success, switchState and onFinish.
     */
    internal var page: PageBody<MsgBody>? = null
    fun loadFirstPage(
            success: ((pageBody: PageBody<MsgBody>) -> Unit),
            switchState: ((state: Int, throwable: Exception?) -> Unit)
    ) {
        val map = HashMap<String, Any>()
        // The first page is always page 1, whatever is stored in page.
        map["pageNum"] = 1
        map["pageSize"] = 20
        RetrofitUtil2.getInstance().getService(PaperService::class.java).getReplyMsgList(map)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(
                        PageSubscriber(
                                switchState = switchState,
                                success = success,
                                controller = this@MyMessageController
                        )
                )
    }

    fun loadNextPage(
            success: ((pageBody: PageBody<MsgBody>) -> Unit),
            onFinish: ((throwable: Exception?) -> Unit)
    ) {
        val map = HashMap<String, Any>()
        // Falls back to page 1 when no page has arrived yet, which requests the first page again.
        map["pageNum"] = page?.nextPageNum ?: 1
        map["pageSize"] = 20
        RetrofitUtil2.getInstance().getService(PaperService::class.java).getReplyMsgList(map)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(
                        object : ApiSubscriber<PageBody<MsgBody>>() {
                            override fun onPreExecute(d: Disposable?) {
                                super.onPreExecute(d)
                                d?.let {
                                    disposables.add(it)
                                }
                            }

                            override fun doNext(body: PageBody<MsgBody>?) {
                                // Stored before the callbacks, so the activity's hasNext() check
                                // in onFinish reflects this response.
                                page =
                                        body
                                body?.let {
                                    success.invoke(it)
                                }
                                // Called on every success, even with a null body, so the load-more
                                // footer is always closed.
                                onFinish.invoke(null)
                            }

                            override fun doError(throwable: ApiException) {
                                super.doError(throwable)
                                // The ApiException goes to onFinish, where the footer is marked
                                // failed and its message is shown as a toast.
                                onFinish.invoke(throwable)
                            }
                        }
                )
    }

    /**
     * Reports true until a page is known, so load-more is offered before the first response.
     */
    fun hasNext(): Boolean = page?.hasNext ?: true

    fun clearRedDot(): Unit {
        val map = HashMap<String, Any>()
        map["pageNum"] = 1
        map["pageSize"] = 20
        RetrofitUtil2.getInstance().getService(PaperService::class.java).delRedDot()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(
                        object : ApiSubscriber<ApiResult<String>>() {
                            override fun onPreExecute(d: Disposable?) {
                                super.onPreExecute(d)
                                d?.let {
                                    disposables.add(it)
                                }
                            }

                            override fun doNext(result: ApiResult<String>) {
                            }
                        }
                )
    }
}
