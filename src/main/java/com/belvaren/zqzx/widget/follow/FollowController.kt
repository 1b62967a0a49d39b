/*
 * Sends follow and unfollow requests through the same PaperService.follow call, which differs only
 * in the boolean "follow" entry of the request map. Each request runs off the main thread with
 * results delivered on it, reports success or failure to the caller's onResult, and registers its
 * Disposable with the controller's inherited disposables. For followType 4 only, a request is
 * skipped while another for the same id is in flight, and a response is dropped if the signed-in
 * user has changed since the request was sent.
 */
package com.belvaren.zqzx.widget.follow

import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import app.user.UserManager
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 关注/取消关注的逻辑入口类，用于网络请求
 */
class FollowController : BaseController(null) {
    /**
     * Ids of followType 4 requests now in flight, shared by follow and unfollow, so an unfollow
     * for an id whose follow is pending is also skipped.
     */
    private val pendingFollowIds = HashSet<Long>()

    fun follow(followId: Long, followType: Int, onResult: (Boolean) -> Unit) {
        // HashSet.add returns false when the id is already pending; the call then returns without
        // ever invoking onResult.
        if (followType == 4 && !pendingFollowIds.add(followId)) {
            return
        }
        // Captured before sending so the response can be matched against the user who made the
        // request.
        val userId = UserManager.getUserId2()

        val map = HashMap<String, Any>()
        map["follow"] = true
        map["followType"] = followType
        map["followId"] = followId//id

        // doFinally runs after success, error or disposal, so the pending id is always released
        // and a later call for that id can proceed.
        RetrofitUtil2.getInstance()
                .getService(PaperService::class.java)
                .follow(map)
                .compose(RxUtils.ioToMainThreadScheduler())
                .doFinally {
                    onFollowFinished(followType, this, followId)
                }
                .subscribe(object : ApiSubscriber<ApiResult<Any>>() {
                    override fun doNext(result: ApiResult<Any>?) {
                        if (followType == 4) {
                            // If the user changed mid-request (for example id 7 at send, 9 at
                            // reply), the result is discarded and onResult is never called.
                            if (userId != UserManager.getUserId2()) {
                                return
                            }
                            onResult(result != null && result.isOk())
                            if (result == null || !result.isOk()) {
                                // desc is null when the whole result is null.
                                ToastUtils.show(result?.desc)
                            }
                        } else {
                            // Other follow types report the server's result without a toast.
                            onResult(result != null && result.isOk())
                        }
                    }

                    override fun doError(throwable: ApiException) {
                        // Same user check as doNext, so errors for a previous user produce no
                        // callback and no toast.
                        if (followType == 4 && userId != UserManager.getUserId2()) {
                            return
                        }
                        super.doError(throwable)
                        onResult(false)
                        ToastUtils.show(throwable.message)
                    }

                    override fun onPreExecute(disposable: Disposable?) {
                        super.onPreExecute(disposable)
                        // Tracked on the controller so the request can be disposed along with it.
                        disposable?.let { disposables.add(it) }
                    }
                })
    }

    fun unfollow(followId: Long, followType: Int, onResult: (Boolean) -> Unit) {
        // Checks the same set as follow, so a pending follow blocks this unfollow for the same id.
        if (followType == 4 && !pendingFollowIds.add(followId)) {
            return
        }
        val userId = UserManager.getUserId2()

        val map = HashMap<String, Any>()
        map["follow"] = false
        map["followType"] = followType
        map["followId"] = followId//id

        RetrofitUtil2.getInstance()
                .getService(PaperService::class.java)
                .follow(map)
                .compose(RxUtils.ioToMainThreadScheduler())
                .doFinally {
                    onUnfollowFinished(followType, this, followId)
                }
                .subscribe(object : ApiSubscriber<ApiResult<Any>>() {
                    override fun doNext(result: ApiResult<Any>?) {
                        if (followType == 4) {
                            if (userId != UserManager.getUserId2()) {
                                return
                            }
                            onResult(result != null && result.isOk())
                            if (result == null || !result.isOk()) {
                                ToastUtils.show(result?.desc)
                            }
                        } else {
                            onResult(result != null && result.isOk())
                        }
                    }

                    override fun doError(throwable: ApiException) {
                        if (followType == 4 && userId != UserManager.getUserId2()) {
                            return
                        }
                        super.doError(throwable)
                        onResult(false)
                        ToastUtils.show(throwable.message)
                    }

                    override fun onPreExecute(disposable: Disposable?) {
                        super.onPreExecute(disposable)
                        disposable?.let { disposables.add(it) }
                    }
                })
    }

    companion object {
        /**
         * Only type 4 ids are ever added, so only they are removed; the controller is passed in
         * because companion functions have no instance.
         */
        private fun onFollowFinished(followType: Int, controller: FollowController, followId: Long) {
            if (followType == 4) {
                controller.pendingFollowIds.remove(followId)
            }
        }

        private fun onUnfollowFinished(followType: Int, controller: FollowController, followId: Long) {
            if (followType == 4) {
                controller.pendingFollowIds.remove(followId)
            }
        }
    }
}
