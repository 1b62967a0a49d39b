/*
 * Sends live-broadcast booking and cancellation requests through PaperService.bookLive; the two
 * methods differ only in the cancel flag in the request map. The caller's callback gets true only
 * when a non-null result reports isOk. Any other result, or an ApiException, gives false, and
 * errors also show the exception message as a toast. Each subscription's Disposable is added to
 * the inherited disposables collection when it starts.
 */
package com.belvaren.zqzx.widget.live

import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 直播预约
 */
class LiveSubscribeController : BaseController(null) {

    /**
     * 直播预约
     */
    fun bookLiveContent(contentId: Long, onResult: (Boolean) -> Unit) {
        val args = HashMap<String, Any>()
        args["contentId"] = contentId
        // False marks a booking; cancelLiveBooking sends the same map with true.
        args["cancel"] = false

        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        service.bookLive(args).compose(RxUtils.ioToMainThreadScheduler<ApiResult<Any>>()).subscribe(object : ApiSubscriber<ApiResult<Any>>() {
            override fun doNext(t: ApiResult<Any>?) {
                // A missing or not-ok result is reported as false through the callback, not routed
                // to doError.
                if (t != null && t.isOk) {
                    onResult.invoke(true)
                } else {
                    onResult.invoke(false)
                }
            }

            override fun doError(e: ApiException) {
                // The base error handling runs first, then the caller gets false, then the message
                // is shown.
                super.doError(e)
                onResult.invoke(false)
                ToastUtils.show(e.message)
            }

            override fun onPreExecute(d: Disposable?) {
                // Registering the Disposable keeps this in-flight request in the controller's
                // disposables.
                super.onPreExecute(d)
                if (d != null) {
                    this@LiveSubscribeController.disposables.add(d)
                }
            }
        })
    }

    /**
     * 取消直播预约
     */
    fun cancelLiveBooking(contentId: Long, onResult: (Boolean) -> Unit) {
        val args = HashMap<String, Any>()
        args["contentId"] = contentId
        // Same endpoint as booking; only this flag marks the request as a cancellation.
        args["cancel"] = true

        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        service.bookLive(args).compose(RxUtils.ioToMainThreadScheduler<ApiResult<Any>>()).subscribe(object : ApiSubscriber<ApiResult<Any>>() {
            override fun doNext(t: ApiResult<Any>?) {
                if (t != null && t.isOk) {
                    onResult.invoke(true)
                } else {
                    onResult.invoke(false)
                }
            }

            override fun doError(e: ApiException) {
                super.doError(e)
                onResult.invoke(false)
                ToastUtils.show(e.message)
            }

            override fun onPreExecute(d: Disposable?) {
                super.onPreExecute(d)
                if (d != null) {
                    this@LiveSubscribeController.disposables.add(d)
                }
            }
        })
    }


}
