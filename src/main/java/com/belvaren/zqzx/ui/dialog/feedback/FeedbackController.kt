/*
 * Sends a dislike report for one content item through the paper service and hands the reply to a
 * callback supplied by the caller. The subscription's handle is added to the inherited disposables
 * collection. Errors show a toast and never reach the callback.
 */
package com.belvaren.zqzx.ui.dialog.feedback

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import app.util2.ActivityUtils
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable
import java.util.HashMap

class FeedbackController(lifecycle: Lifecycle) : BaseController(lifecycle) {

    fun submitDislike(contId: Long, tagValue: String?, dislike: (ApiResult<Any>) -> Unit) {
        val param: MutableMap<String, Any> = HashMap(2)
        param["contId"] = contId
        // A null tag is sent as an empty string, so the map always holds both keys.
        param["tagValue"] = tagValue ?: ""

        RetrofitUtil2.getInstance().getService(PaperService::class.java).dislike(param).compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<ApiResult<Any>>() {


                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        // Only a non-null handle is tracked.
                        d?.let {
                            disposables.add(d)
                        }
                    }

                    override fun doNext(t: ApiResult<Any>) {
                        // The result is passed on unchanged, without being checked.
                        dislike(t)
                    }

                    override fun doError(e: ApiException) {
                        super.doError(e)
                        // When the exception's isApi flag is set, its own message is shown. Any
                        // other failure shows the generic network error string.
                        ToastUtils.show(if (e.isApi) e.message else ActivityUtils.getApp().getString(R.string.network_error))
                    }
                })
    }
}
