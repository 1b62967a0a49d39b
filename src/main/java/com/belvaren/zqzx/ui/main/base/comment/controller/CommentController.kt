/*
 * Loads paged comment lists and posts, adds and deletes comments through PaperService. Each call
 * builds a parameter map, subscribes with an ApiSubscriber and hands the result to caller-supplied
 * callbacks. Every subscription's Disposable goes into the inherited disposables collection.
 * Paging needs a fixed order: loadFirstPage stores the page and objType, and then hasNext and
 * loadNextPage read them. Successful adds also post a CommentSuccessEvent on the default EventBus,
 * so other screens learn of the new comment without holding a callback.
 */
package com.belvaren.zqzx.ui.main.base.comment.controller

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import app.model.CommentSuccessEvent
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.Disposable
import app.util2.ActivityUtils

class CommentController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * Last page returned by either load method, replaced on every successful load. It stays null
     * until the first success and is left unchanged when a load fails.
     */
    private var page: PageBody<CommentBody>? = null

    /**
     * Object type remembered from loadFirstPage so later pages use the same filter. The value 0
     * means the objType key is left out of the request.
     */
    private var objType = 0

    /**
     * 加载第一页评论数据。
     *
     * @param contId    文章ID
     * @param objType   评论对象类型
     * @param onSuccess 评论加载成功回调
     * @param onError   评论加载失败回调
     */
    fun loadFirstPage(
        contId: Long,
        objType: Int = 0,
        onSuccess: (PageBody<CommentBody>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // Stored before the request is sent, so a loadNextPage call that follows reuses this type
        // even if the first page fails.
        this.objType = objType
        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        val paramsMap = HashMap<String, Any>().apply {
            put("contId", contId)
            // The first page is always page 1, with a fixed page size of 20 that loadNextPage also
            // uses.
            put("pageNum", 1)
            put("pageSize", 20)
            // The key is sent only for non-zero types, so the default of 0 sends the request
            // without any type filter.
            if (objType != 0) {
                put("objType", objType)
            }
        }
        // The raw response is mapped to the page body by SimpleMapping before the subscriber sees
        // it, so doNext receives the page directly.
        service.getCommentBody(paramsMap)
            .map(SimpleMapping<PageBody<CommentBody>>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CommentBody>>() {
                override fun doNext(pageBody: PageBody<CommentBody>) {
                    // The page is saved before the callback runs, so hasNext called inside
                    // onSuccess already reflects this page.
                    page = pageBody
                    onSuccess(pageBody)
                }

                override fun doError(throwable: ApiException) {
                    // The base handling runs first, and then the caller's error callback runs.
                    super.doError(throwable)
                    onError(throwable)
                }

                // The Disposable is kept in the inherited collection so this request can be
                // disposed together with the controller's other requests.
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }

    /**
     * Returns false until a first page has loaded successfully.
     */
    fun hasNext() = page?.hasNext ?: false

    /**
     * 加载下一页评论数据。
     *
     * @param contId    文章ID
     * @param onSuccess 评论加载成功回调
     * @param onError   评论加载失败回调
     */
    fun loadNextPage(
        contId: Long,
        onSuccess: (PageBody<CommentBody>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // This method does not check hasNext itself, so callers are expected to check it before
        // asking for more.
        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        val paramsMap = HashMap<String, Any>().apply {
            put("contId", contId)
            // Uses the stored page's nextPageNum. For example, a last page reporting nextPageNum 3
            // requests page 3. With no stored page it falls back to 1.
            put("pageNum", page?.nextPageNum ?: 1)
            put("pageSize", 20)
            // Uses the field set by loadFirstPage, not a parameter, so it stays 0 if loadFirstPage
            // was never called.
            if (objType != 0) {
                put("objType", objType)
            }
        }
        service.getCommentBody(paramsMap)
            .map(SimpleMapping<PageBody<CommentBody>>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CommentBody>>() {
                override fun doNext(pageBody: PageBody<CommentBody>) {
                    page = pageBody
                    onSuccess(pageBody)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onError(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }

    /**
     * 发布评论。
     *
     * @param contId    文章ID
     * @param content   评论内容
     * @param quoteId   回复的评论ID
     * @param objType   评论对象类型
     * @param onSuccess 评论发布成功回调
     * @param onError   评论发布失败回调
     */
    fun addComment2(
        contId: Long,
        content: String,
        quoteId: Long,
        objType: Int,
        onSuccess: (CommentBody) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // The objType here comes from the parameter and does not change the field used for paging.
        // A quoteId is always sent.
        val paramsMap = HashMap<String, Any>().apply {
            put("contId", contId)
            put("content", content)
            put("quoteId", quoteId)
            if (objType != 0) {
                put("objType", objType)
            }
        }
        // No SimpleMapping is applied here, so doNext inspects the ApiResult wrapper itself.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .addComment(paramsMap)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<CommentBody>>() {
                override fun doNext(commentBodyApiResult: ApiResult<CommentBody>?) {
                    // On success the event is posted first and onSuccess runs second. If data is
                    // null, the event still carries null and neither callback runs.
                    if (commentBodyApiResult != null && commentBodyApiResult.isOk) {
                        EventBus.getDefault()
                            .post(CommentSuccessEvent(commentBodyApiResult.data))
                        commentBodyApiResult.data?.let { onSuccess(it) }
                    } else {
                        // A non-ok or null result is turned into an ApiException with code 0 and
                        // the server's desc, which is null when the whole result is null.
                        onError(
                            ApiException(
                                0,
                                commentBodyApiResult?.desc,
                                null,
                                false
                            )
                        )
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onError(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }

    /**
     * Follows the same flow as addComment2, but uses the communityId key, the addCommentCommunity
     * endpoint and no objType. It posts the same CommentSuccessEvent.
     */
    fun addCommunityComment(
        communityId: Long,
        content: String,
        quoteId: Long,
        onSuccess: (CommentBody) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        val paramsMap = HashMap<String, Any>().apply {
            put("communityId", communityId)
            put("content", content)
            put("quoteId", quoteId)
        }
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .addCommentCommunity(paramsMap)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<CommentBody>>() {
                override fun doNext(commentBodyApiResult: ApiResult<CommentBody>?) {
                    if (commentBodyApiResult != null && commentBodyApiResult.isOk) {
                        EventBus.getDefault()
                            .post(CommentSuccessEvent(commentBodyApiResult.data))
                        commentBodyApiResult.data?.let { onSuccess(it) }
                    } else {
                        onError(
                            ApiException(
                                0,
                                commentBodyApiResult?.desc,
                                null,
                                false
                            )
                        )
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onError(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }

    /**
     * 删除评论。
     *
     * @param commentId 评论ID
     * @param onFinish  评论删除完成回调，参数有两个，分别为是否成功、消息
     */
    fun deleteComment(
        commentId: Long,
        onFinish: (Boolean, String?) -> Unit
    ) {
        // onFinish is called exactly once, from either doNext or doError.
        val paramsMap = HashMap<String, Any>().apply {
            put("commentId", commentId)
        }
        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        service.deleteComment(paramsMap)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<String>>() {
                override fun doNext(stringApiResult: ApiResult<String>?) {
                    if (stringApiResult != null && stringApiResult.isOk) {
                        // On success the message comes from an app string resource, not from the
                        // server's response.
                        onFinish(
                            true,
                            ActivityUtils.getApp().getString(R.string.n2)
                        )
                    } else {
                        // On failure the server's desc is passed through, or null when the whole
                        // result is null.
                        onFinish(false, stringApiResult?.desc)
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // A transport or API error reports failure with the exception's message.
                    onFinish(false, throwable.message)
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
