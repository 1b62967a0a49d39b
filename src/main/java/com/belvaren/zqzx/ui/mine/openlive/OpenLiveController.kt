/*
 * Sends the open-live screen's requests to PaperService: it fetches the live body, polls its
 * status, and starts, pauses, renews or ends the live. Each action posts a map holding only
 * contId, observes on the main thread, and calls onSuccess with the caller's successCode on an ok
 * result. A non-ok result calls onError with an ApiException built from desc, and so does a
 * failure. Polling ticks every 10 seconds and issues getLiveStatus on each tick. The interval and
 * the latest status request are tracked both in their own fields and in the base class's
 * disposables, and disposePolling removes them.
 */
package com.belvaren.zqzx.ui.mine.openlive

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.request.RequestBodyFactory
import cn.bratetia.http.subscriber.XSimpleObserverSubscriber
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ClipboardUtils
import crash.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class OpenLiveController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * This is non-null while an interval runs; startPolling uses it as its guard.
     */
    private var pollDisposable: Disposable? = null
    /**
     * LiveStatusSubscriber sets this from onPreExecute, and each tick replaces it with the newest
     * status request.
     */
    var statusDisposable: Disposable? = null

    /**
     * Pause, end, start and renew subscribers share this shape: successCode passes back unchanged,
     * so one onSuccess callback can tell which action finished.
     */
    private class PausePubLiveSubscriber(
        private val onSuccess: (Int) -> Unit,
        private val successCode: Int,
        private val onError: (ApiException) -> Unit
    ) : ApiSubscriber<ApiResult<String>>() {

        override fun doNext(element: ApiResult<String>) {
            if (element.isOk){
                onSuccess.invoke(successCode)
            }else{
                onError.invoke(ApiException(message = element.desc))
            }
        }

        override fun doError(throwable: ApiException) {
            // onError runs after the base handling, so a network failure reaches the caller the
            // same way as a non-ok result.
            super.doError(throwable)
            onError.invoke(throwable)
        }
    }

    private class EndPubLiveSubscriber(
        private val onSuccess: (Int) -> Unit,
        private val successCode: Int,
        private val onError: (ApiException) -> Unit
    ) : ApiSubscriber<ApiResult<String>>() {

        override fun doNext(element: ApiResult<String>) {
            if (element.isOk){
                onSuccess.invoke(successCode)
            }else{
                onError.invoke(ApiException(message = element.desc))
            }
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError.invoke(throwable)
        }
    }

    private class StartPubLiveSubscriber(
        private val onSuccess: (Int) -> Unit,
        private val successCode: Int,
        private val onError: (ApiException) -> Unit
    ) : ApiSubscriber<ApiResult<String>>() {

        override fun doNext(element: ApiResult<String>) {
            if (element.isOk){
                onSuccess.invoke(successCode)
            }else{
                onError.invoke(ApiException(message = element.desc))
            }
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError.invoke(throwable)
        }
    }

    private class RenewPubLiveSubscriber(
        private val onSuccess: (Int) -> Unit,
        private val successCode: Int,
        private val onError: (ApiException) -> Unit
    ) : ApiSubscriber<ApiResult<String>>() {

        override fun doNext(element: ApiResult<String>) {
            if (element.isOk){
                onSuccess.invoke(successCode)
            }else{
                onError.invoke(ApiException(message = element.desc))
            }
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError.invoke(throwable)
        }
    }

    private class LiveBodySubscriber(
        private val onSuccess: (LiveBody) -> Unit,
        private val onError: (ApiException) -> Unit
    ) : ApiSubscriber<ApiResult<LiveBody>>() {

        override fun doNext(element: ApiResult<LiveBody>) {
            if (element.isOk) {
                onSuccess.invoke(element.data!!)
            } else {
                onError.invoke(ApiException(message = element.desc))
            }
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError.invoke(throwable)
        }
    }

    private class LiveStatusSubscriber(
        private val onSuccess: (LiveBody) -> Unit,
        private val controller: OpenLiveController
    ) : XSimpleObserverSubscriber<LiveBody>() {


        /**
         * pollLiveStatus applies no scheduler, so the callback is wrapped in
         * ClipboardUtils.runOnUiThread, and a null element is dropped inside it.
         */
        override fun doNext(element: LiveBody?) {
            ClipboardUtils.runOnUiThread {
                if (element != null) {
                    onSuccess.invoke(element)
                }
            }
        }

        override fun doError(throwable: ApiException) {
            // failed status polls are ignored
        }

        /**
         * Storing the request's disposable on the controller lets pollLiveStatus and
         * disposePolling remove it from disposables later.
         */
        override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            controller.statusDisposable = disposable
        }
    }

    /**
     * Both the interval and the latest status request leave disposables, but only pollDisposable
     * is reset to null, which is what lets startPolling begin again.
     */
    fun disposePolling() {
        pollDisposable?.let {
            disposables.remove(it)
        }
        statusDisposable?.let {
            disposables.remove(it)
        }
        pollDisposable = null
    }

    /**
     * This is a single request with no polling; the LiveBody reaches onSuccess on the main thread.
     */
    fun fetchLiveBody(contId: String?, onSuccess: (LiveBody) -> Unit, onError: (ApiException) -> Unit) {
        val paperService: PaperService =
            RetrofitUtil.getInstance().getService(PaperService::class.java)
        val requestBody = HashMap<String, Any?>().apply {
            this["contId"] = contId
        }
        paperService.getPubLiveBody(requestBody).compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(LiveBodySubscriber(onSuccess, onError))
    }

    /**
     * A call made while a poll is active is ignored, including its contId and onSuccess. The first
     * tick comes 10 seconds after the call, because interval emits 0 only after one full period.
     */
    fun startPolling(contId: String?, onSuccess: (LiveBody) -> Unit) {
        // queries the live status every 10 seconds
        if (pollDisposable == null) {
            // interval emits on RxJava's computation scheduler by default, so pollLiveStatus runs
            // off the main thread.
            pollDisposable = Observable.interval(10, TimeUnit.SECONDS).subscribe {
                pollLiveStatus(contId, it, onSuccess)
            }
            disposables.add(pollDisposable!!)
        }
    }

    /**
     * The previous status request leaves disposables before the new one is sent, so only the
     * newest one stays tracked; a null contId is sent as an empty string.
     */
    private fun pollLiveStatus(contId: String?, it: Long, onSuccess: (LiveBody) -> Unit) {
        statusDisposable?.let {
            disposables.remove(it)
        }
        val requestBody = RequestBodyFactory.Builder().apply {
            put("contId", contId ?: "")
        }.build()
        val paperService: PaperService =
            RetrofitUtil.getInstance().getService(PaperService::class.java)
        paperService.getLiveStatus(requestBody).subscribe(
            LiveStatusSubscriber(onSuccess, this)
        )
        // This adds whatever statusDisposable holds once subscribe returns, which is the new
        // request's disposable if onPreExecute has already stored it.
        statusDisposable?.let {
            disposables.add(it)
        }
    }

    /**
     * This and the next three methods differ only in the PaperService call and the subscriber
     * class. The caller's successCode comes back unchanged: passing 6 yields onSuccess(6) on an ok
     * result.
     */
    fun endPubLive(contId: String?, onSuccess: (Int) -> Unit, onError: (ApiException) -> Unit,successCode:Int) {
        val paperService: PaperService =
            RetrofitUtil.getInstance().getService(PaperService::class.java)
        val requestBody = HashMap<String, Any?>().apply {
            this["contId"] = contId
        }
        paperService.endPubLive(requestBody).compose(RxUtils.ioToMainThreadScheduler()).subscribe(
            EndPubLiveSubscriber(onSuccess, successCode,onError)
        )
    }

    /**
     * A null contId is kept as null in the map rather than replaced.
     */
    fun startPubLive(contId: String?, onSuccess: (Int) -> Unit, onError: (ApiException) -> Unit, successCode: Int) {
        val paperService: PaperService =
            RetrofitUtil.getInstance().getService(PaperService::class.java)
        val requestBody = HashMap<String, Any?>().apply {
            this["contId"] = contId
        }
        paperService.startPubLive(requestBody).compose(RxUtils.ioToMainThreadScheduler()).subscribe(
            StartPubLiveSubscriber(onSuccess, successCode,onError)
        )
    }

    /**
     * The pause result takes the same route, so onError also receives desc when the server rejects
     * the pause.
     */
    fun pausePubLive(contId: String?, onSuccess: (Int) -> Unit, onError: (ApiException) -> Unit, successCode: Int) {
        val paperService: PaperService =
            RetrofitUtil.getInstance().getService(PaperService::class.java)
        val requestBody = HashMap<String, Any?>().apply {
            this["contId"] = contId
        }
        paperService.pausePubLive(requestBody).compose(RxUtils.ioToMainThreadScheduler()).subscribe(
            PausePubLiveSubscriber(onSuccess, successCode,onError)
        )
    }

    /**
     * The renew result is delivered on the main thread, like the other three actions.
     */
    fun renewPubLive(contId: String?, onSuccess: (Int) -> Unit, onError: (ApiException) -> Unit, successCode: Int) {
        val paperService: PaperService =
            RetrofitUtil.getInstance().getService(PaperService::class.java)
        val requestBody = HashMap<String, Any?>().apply {
            this["contId"] = contId
        }
        paperService.renewPubLive(requestBody).compose(RxUtils.ioToMainThreadScheduler()).subscribe(
            RenewPubLiveSubscriber(onSuccess, successCode,onError)
        )
    }
}
