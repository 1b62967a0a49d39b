/*
 * Wraps the two network calls behind the points-center screen and reports their results through
 * plain Kotlin callbacks. Each method gets PaperService from RetrofitUtil2, runs the request
 * through RxUtils.ioToMainThreadScheduler, and adds the subscription's Disposable to the
 * disposables from BaseController, which receives the screen's lifecycle. loadPointCenter unwraps
 * the response with SimpleMapping, while signIn checks the raw ApiResult itself.
 */
package com.belvaren.zqzx.ui.mine.pointcenter

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.PointCenterBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 积分中心控制器
 */
class PointCenterController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * 加载积分中心信息
     */
    fun loadPointCenter(success: (PointCenterBody) -> Unit, error: (ApiException) -> Unit) {
        val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
        service.pointCenter
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PointCenterBody>() {
                override fun doNext(element: PointCenterBody) {
                    success.invoke(element)
                }

                // The base handling runs first, then the caller's callback.
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    error.invoke(throwable)
                }

                // Registering the disposable lets the controller's base class clear it together
                // with the others.
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(it)
                    }
                }
            })
    }

    /**
     * doOn runs only when isOk() holds. A result that is not ok becomes an ApiException carrying
     * its desc. Stream errors go only to ApiSubscriber's default doError.
     */
    fun signIn(doOn: () -> Unit, error: (ApiException) -> Unit) {
        val builder = RequestBodyFactory.Builder()
        builder.put("bizType", 1)
        val service = RetrofitUtil2
            .getInstance()
            .getService(PaperService::class.java)
        service.signIn(builder.build())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<String>>() {
                override fun doNext(element: ApiResult<String>) {
                    if (element.isOk()) {
                        doOn.invoke()
                    } else {
                        error.invoke(ApiException(message = element.desc))
                    }
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(it)
                    }
                }
            })
    }
}
