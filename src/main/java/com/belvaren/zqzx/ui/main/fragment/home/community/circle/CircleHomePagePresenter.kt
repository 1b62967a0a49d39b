/*
 * Wraps the circle page's network calls: circle details, paged posts, follow or unfollow, and a
 * sign-in. Each call builds a request, sends it through PaperService, adds its Disposable to the
 * inherited disposables so the owner can cancel it, and reports through caller-supplied callbacks.
 * Details and follow results are dropped when the logged-in user id changed between request and
 * response. The paging cursor in pageNum, pageSize and filterIds persists across loadPosts calls
 * and is overwritten by each response, so a refresh resets it first. The requesting flag lets only
 * one followCircle request run at a time.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import app.user.UserManager
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import cn.bratetia.http.subscriber.XSimpleObserverSubscriber
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CircleDetailsBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CircleHomePagePresenter : BaseController {

    /**
     * Holds the latest details request so the next loadCircleDetails call can cancel it before
     * starting another.
     */
    private var pendingRequest: Disposable? = null
    /**
     * True from the start of a followCircle request until its stream ends by success, error or
     * disposal; only this class sets it.
     */
    var requesting = false
        private set
    /**
     * Page to request next: reset to 1 on refresh, otherwise replaced by the server's nextPageNum.
     */
    var pageNum = 1
    var pageSize = 10
    /**
     * Ids sent as filterIdArray; replaced by the server's list when one comes back, kept unchanged
     * when the response has none.
     */
    var filterIds = ArrayList<String>()

    constructor(lifecycle: Lifecycle?) : super(lifecycle)

    fun loadCircleDetails(
        circleId: Long?,
        doOn: (circle: CardBody?, topPinnedPostCards: ArrayList<CardBody>?, shareTo: ShareBody?) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // Cancels a details request still in flight, so only the newest response can reach doOn.
        pendingRequest?.dispose()
        // Captured now and compared in the callbacks, so a response for a previous user is
        // ignored.
        val userId = UserManager.getUserId2()
        val parameter = RequestBodyFactory.Builder()
            .put("circleId", circleId ?: 0L)
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .circleDetails(parameter.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<CircleDetailsBody>() {

                override fun doNext(body: CircleDetailsBody) {
                    // Drop responses that arrive after the user has changed.
                    if (userId != UserManager.getUserId2()) {
                        return
                    }
                    val circle = body.circle
                    // A missing top list becomes an empty list, while circle and shareInfo are
                    // passed on as they are and may be null.
                    val topPinnedPostCards = body.topContents ?: Lists.newArrayList()
                    doOn(circle, topPinnedPostCards, body.shareInfo)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // Kept in pendingRequest for the next call to cancel, and also in disposables
                    // so the owner can cancel it.
                    pendingRequest = d
                    d?.let(disposables::add)
                }

                override fun doError(throwable: ApiException) {
                    // An error for a previous user is swallowed: neither the default handling nor
                    // doOnError runs.
                    if (userId != UserManager.getUserId2()) {
                        return
                    }
                    super.doError(throwable)
                    doOnError(throwable)
                }

            })
    }

    fun loadPosts(
        circleId: Long?,
        newestFirst: Boolean = true,
        refresh: Boolean,
        doOn: (refresh: Boolean, posts: ArrayList<CardBody>?, hasNext: Boolean?) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // For example, after page 3 was loaded with some filter ids, a refresh sends pageNum 1,
        // pageSize 10 and an empty filterIdArray.
        if (refresh) {
            pageNum = 1
            pageSize = 10
            filterIds.clear()
        }
        val parameter = RequestBodyFactory.Builder()
            .put("circleId", circleId ?: 0L)
            .put(
                "orderType", if (newestFirst) {
                    1
                } else {
                    2
                }
            )
            .put("pageNum", pageNum)
            .put("pageSize", pageSize)
            .put("filterIdArray", filterIds)
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .circlePosts(parameter.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {

                // The cursor is updated before doOn, so a callback that calls loadPosts again
                // without refresh asks for the next page.
                override fun doNext(body: PageBody<CardBody>) {
                    pageNum = body.nextPageNum
                    filterIds = body.filterIdArray ?: filterIds
                    pageSize = body.pageSize
                    val posts = body.list ?: Lists.newArrayList()
                    // refresh is passed back so the caller can choose between replacing and
                    // appending the list.
                    doOn(refresh, posts, body.hasNext)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let(disposables::add)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError(throwable)
                }

            })
    }

    fun followCircle(
        circleId: Long?,
        follow: Boolean,
        invitationCode: String? = null,
        doOn: () -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // While a follow request is pending, a second call returns at once and neither callback
        // runs.
        if (requesting) {
            return
        }
        requesting = true
        val userId = UserManager.getUserId2()
        val parameter = HashMap<String, Any?>()
        parameter["follow"] = follow
        parameter["followType"] = 4
        parameter["followId"] = circleId
        // The code is sent only when following, trimmed, so " ab12 " is sent as "ab12".
        if (follow && invitationCode != null) {
            parameter["invitationCode"] = invitationCode.trim()
        }
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .follow(parameter)
            .compose(RxUtils.ioToMainThreadScheduler())
            .doFinally {
                requesting = false
            }
            .subscribe(object : ApiSubscriber<ApiResult<Any>>() {

                override fun doNext(body: ApiResult<Any>) {
                    if (userId != UserManager.getUserId2()) {
                        return
                    }
                    // A response whose result is not ok becomes an ApiException carrying
                    // body.desc; this path skips super.doError and calls only doOnError.
                    if (body.isOk) {
                        doOn()
                    } else {
                        val throwable = ApiException(message = body.desc)
                        doOnError(throwable)
                    }
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let(disposables::add)
                }

                override fun doError(throwable: ApiException) {
                    if (userId != UserManager.getUserId2()) {
                        return
                    }
                    super.doError(throwable)
                    doOnError(throwable)
                }

            })
    }

    fun signIn2(circleId: Long?, doOn: () -> Unit) {
        // A null circleId is sent as bizId 0.
        val parameter = RequestBodyFactory.Builder()
            .put("bizId", circleId ?: 0L)
            .put("bizType", 2)
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .signIn(parameter.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : XSimpleObserverSubscriber<String?>() {

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let(disposables::add)
                }

                // The returned string is ignored; any value triggers doOn.
                override fun doNext(signInInfo: String?) {
                    doOn()
                }

                override fun doError(throwable: ApiException) {
                    // Errors are only shown as a toast, and doOn is not called.
                    ToastUtils.show(throwable.message)
                }

            })
    }

}
