/*
 * Fetches upload credentials from PaperService's ossInfo call, unwraps the response with
 * SimpleMapping, and switches threads with RxUtils. It then passes the OssBody or the error to the
 * caller's callbacks. Each subscription's Disposable is kept in the inherited disposables set, so
 * the controller can cancel the request.
 */
package com.belvaren.zqzx.ui.mine.setting.feedback

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.OssBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class OssController(lifecycle: Lifecycle? = null) : BaseController(lifecycle) {

    val logTag = "OssHelper"

    fun requestOssInfo(onSuccess: (OssBody) -> Unit, onError: (Throwable) -> Unit) {
        val service = RetrofitUtil2.getInstance().getService(
                PaperService::class.java
        )
        service.ossInfo.map(SimpleMapping<OssBody>())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<OssBody>() {
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        if (d != null) {
                            disposables.add(d)
                        }
                    }

                    override fun doNext(ossBody: OssBody) {
                        onSuccess(ossBody)
                    }

                    // The base handler runs first, then the caller's onError receives the same
                    // ApiException.
                    override fun doError(e: ApiException) {
                        super.doError(e)
                        onError(e)
                    }
                })
    }
}
