/*
 * Fetches a community post's detail, deletes it, reports a view log, and pages through, posts and
 * deletes its comments. Each call builds a request for PaperService through RetrofitUtil2 and
 * hands results back through the caller's lambdas. Requests that use ApiSubscriber add their
 * Disposable to the inherited disposables set in onPreExecute. The page and objType fields are
 * shared between the comment loaders, so loadFirstPage should run before loadNextPage. A
 * successfully posted comment is also broadcast as a CommentSuccessEvent on the default EventBus.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.dynamic

import androidx.lifecycle.Lifecycle

import crash.RxUtils

import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import cn.bratetia.http.subscriber.XSimpleObserverSubscriber

import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.DynamicDetailBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService

import org.greenrobot.eventbus.EventBus

import app.util2.ActivityUtils

import app.model.CommentSuccessEvent

import app.user.UserManager

import api.config.ApiSubscriber
import api.config.RetrofitUtil2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class DynamicDetailPresenter(lifecycle: Lifecycle) : BaseController(lifecycle) {
    /**
     * Holds only the latest detail request, so a new loadDetails call can cancel one still in
     * flight; it is set in onPreExecute.
     */
    private var requestDisposable: Disposable? = null
    /**
     * The last comment page received by either loader. While it is null, hasNextPage is false and
     * loadNextPage starts at page 1 with a size of 20.
     */
    private var page: PageBody<CommentBody>? = null
    /**
     * The comment filter chosen by the last loadFirstPage call and reused by loadNextPage; 0 means
     * the objType field is left out of the request.
     */
    var objType = 0

    fun loadDetails(cardid: Long, doOn: (data: DynamicDetailBody) -> Unit, doOnError: (ApiException) -> Unit) {
        // Cancels any earlier detail request so its late response cannot overwrite the newer one.
        requestDisposable?.dispose()
        // Results are dropped if the logged-in user changed while the request was running
        val uid = UserManager.getUserId2()
        val body = RequestBodyFactory.Builder().apply {
            put("id", cardid)
        }.build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .postDetails(body)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<DynamicDetailBody>() {
                override fun doNext(element: DynamicDetailBody) {
                    if (uid != UserManager.getUserId2()) return
                    doOn(element)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // Kept in two places: here so the next loadDetails can cancel it, and in the
                    // shared disposables set.
                    requestDisposable = disposable
                    disposable?.let { disposables.add(it) }
                }

                override fun doError(throwable: ApiException) {
                    if (uid != UserManager.getUserId2()) return
                    super.doError(throwable)
                    doOnError(throwable)
                }
            })
    }

    fun deletePost(postId: Long?, doOn: (data: Any) -> Unit, doOnError: (ApiException) -> Unit) {
        // A null id makes the call a no-op; neither callback is invoked.
        postId ?: return
        val body = RequestBodyFactory.Builder().apply { put("postId", postId) }.build()
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .postDel(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : XSimpleObserverSubscriber<Any>() {
                override fun doNext(data: Any) {
                    doOn(data)
                }

                override fun doError(throwable: ApiException) {
                    doOnError(throwable)
                }

            })
    }

    fun uploadLog2(postId: Long?) {
        postId ?: return
        val body = RequestBodyFactory.Builder().apply {
            put("contId", postId)
            put("type", 2)
        }.build()

        // Sends contId with type 2; both the response and any error are discarded, so the caller
        // gets no feedback.
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .uploadLog(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : XSimpleObserverSubscriber<Any>() {
                override fun doNext(data: Any) {

                }

                override fun doError(throwable: ApiException) {

                }

            })
    }


    /**
     * Reads hasNext from the last page received; it is false before any page has loaded.
     */
    fun hasNextPage(): Boolean {
        return page?.hasNext ?: false
    }


    //评论区
    /**
     * 加载第一页
     */
    fun loadFirstPage(id: Long, objType: Int = 0, onSuccess: (PageBody<CommentBody>) -> Unit, onError: (ApiException) -> Unit) {
        // Stored so that later loadNextPage calls send the same filter.
        this.objType = objType
        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        val map = HashMap<String, Any>()
        map["communityId"] = id
        // Always restarts at page 1 with 20 items, whatever page was loaded before.
        map["pageNum"] = 1
        map["pageSize"] = 20
        if (objType != 0) {
            map["objType"] = objType
        }
        service.getCommentListCommunity(map)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CommentBody>>() {

                override fun doNext(data: PageBody<CommentBody>) {
                    // Replacing page resets the paging cursor that loadNextPage reads.
                    page = data
                    onSuccess(data)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onError(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }

            })
    }

    fun loadNextPage(id: Long, onSuccess: (PageBody<CommentBody>) -> Unit, onError: (ApiException) -> Unit) {
        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        val map = HashMap<String, Any>()
        map["communityId"] = id
        // Continues from the last page's cursor. For example, after a first page whose nextPageNum
        // is 2 and pageSize is 20, this requests page 2 with 20 items.
        map["pageNum"] = page?.nextPageNum ?: 1
        map["pageSize"] = page?.pageSize ?: 20
        if (objType != 0) {
            map["objType"] = objType
        }
        service.getCommentListCommunity(map)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<PageBody<CommentBody>>() {

                    override fun doNext(data: PageBody<CommentBody>) {
                        // The cursor only advances on success, so after a failure, calling again
                        // requests the same page number.
                        page = data
                        onSuccess(data)
                    }

                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        onError(throwable)
                    }

                    override fun onPreExecute(disposable: Disposable?) {
                        super.onPreExecute(disposable)
                        disposable?.let { disposables.add(it) }
                    }

                })
    }

    fun postComment(contentId: Long, content: String, parentId: Long, objType: Int, onSuccess: (CommentBody) -> Unit, onError: (ApiException) -> Unit) {
        val map = HashMap<String, Any>()
        map["contId"] = contentId
        map["content"] = content
        map["quoteId"] = parentId
        if (objType != 0) {
            map["objType"] = objType
        }

        // No SimpleMapping is applied here, so the raw ApiResult is checked and a non-ok status
        // reaches onError with the server's desc.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .addComment(map)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<CommentBody>>() {

                override fun doNext(data: ApiResult<CommentBody>?) {
                    data?.let {
                        if (data.isOk()) {
                            // The event is posted before the null check on data.data, so listeners
                            // hear of the comment even when onSuccess is not called.
                            EventBus.getDefault().post(CommentSuccessEvent(data.data))
                            data.data?.let { onSuccess(it) }
                        } else {
                            onError(ApiException(message = data.desc))
                        }
                    } ?: onError(ApiException(message = null))
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onError(throwable)
                }
            })
    }

    fun deleteComment(commentId: Long, onFinish: (success: Boolean, desc: String?) -> Unit) {
        val map = HashMap<String, Any>()
        map["commentId"] = commentId
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .deleteComment(map)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<String>>() {

                override fun doNext(data: ApiResult<String>?) {
                    // Success needs a non-null result with an ok status; otherwise the server's
                    // desc, or null, is passed on.
                    if (data != null && data.isOk)
                        onFinish(true, ActivityUtils.getApp().getString(R.string.n2))
                    else
                        onFinish(false, data?.desc)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let { disposables.add(it) }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // Request failures also end in onFinish(false, ...), carrying the exception
                    // message.
                    onFinish(false, throwable.message)
                }
            })
    }
}
