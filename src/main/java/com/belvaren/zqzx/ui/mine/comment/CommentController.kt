/*
 * Loads a user's comment list in pages of 20 through PaperService. requestData fetches page 1,
 * stores userId and reports progress through switchState codes. loadNextPage then asks for
 * page.nextPageNum for the same userId and reports through success and onFinish. Both store the
 * latest pageInfo in page, which drives hasNextPage and the next page number. Both add their
 * subscriptions to the shared disposables.
 */
package com.belvaren.zqzx.ui.mine.comment

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.PersonalBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class CommentController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    var page: PageBody<CommentBody>? = null
    var userId: Long = 0

    fun hasNextPage(): Boolean {
        // Before any response page is null, so this returns true and the first loadNextPage is
        // allowed.
        return page?.hasNext ?: true
    }

    fun loadNextPage(
        success: (PageBody<CommentBody>) -> Unit,
        onFinish: (Exception?) -> Unit,
    ) {
        val param = hashMapOf<String, Any?>()
        // Falls back to 1 when no page is held, or when the held page has no nextPageNum.
        param["pageNum"] = page?.nextPageNum ?: 1
        param["pageSize"] = 20
        // Set by requestData, or by the fragment when it shows a page handed in.
        param["userId"] = userId
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getUserCommentList(param)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PersonalBody>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // Collected in the controller's disposables, the same set that
                    // RequestDataObserver adds to.
                    disposable?.let { disposables.add(it) }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onFinish(throwable)
                }

                override fun doNext(element: PersonalBody) {
                    // page is replaced, even with null, before success runs, so hasNextPage inside
                    // the callback sees the new page. A null pageInfo skips success, but onFinish
                    // still runs.
                    page = element.pageInfo
                    element.pageInfo?.let(success)
                    onFinish(null)
                }
            })
    }

    fun requestData(
        userId: Long,
        success: (PersonalBody) -> Unit,
        switchState: (Int, Exception?) -> Unit
    ) {
        // Stored so later loadNextPage calls ask for the same user. page is not reset here and
        // keeps its old value until the response arrives.
        this.userId = userId
        val param = hashMapOf<String, Any?>()
        param["pageNum"] = 1
        param["pageSize"] = 20
        param["userId"] = userId
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getUserCommentList(param)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(RequestDataObserver(switchState, this, success))
    }

    /**
     * Nested, not inner, so it reaches the controller only through the reference passed in.
     */
    class RequestDataObserver(
        private val switchState: (Int, Exception?) -> Unit,
        private val controller: CommentController,
        private val success: (PersonalBody) -> Unit
    ) : ApiSubscriber<PersonalBody>() {
        override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            disposable?.let { controller.disposables.add(it) }
            // Code 1 is sent as soon as the request is subscribed, before any result.
            switchState(1, null)
        }

        override fun doNext(element: PersonalBody) {
            controller.page = element.pageInfo
            success(element)
            // After success has run, a null pageInfo or an empty list gives 3, and any rows give
            // 4.
            if (element.pageInfo?.list.isNullOrEmpty()) {
                switchState(3, null)
            } else {
                switchState(4, null)
            }
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            // isApi being true picks 5, otherwise 2; the exception is passed along in both cases.
            switchState(if (throwable.isApi) {
                5
            } else {
                2
            }, throwable)
        }
    }
}
