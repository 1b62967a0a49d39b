/*
 * Loads a live post's details and polls its live type until it changes. startPolling starts a
 * 30-second interval that requests the live type for contId on each tick, stopping the timer and
 * firing onLivePreChange once an OK response carries a value other than 2. requestData fetches the
 * live details once and reports progress to the caller through numeric states and callbacks. The
 * shared timerDisposable ties startPolling and onDestroy together, since the timer is not kept in
 * the controller's disposables.
 */
package com.belvaren.zqzx.ui.post.live.video.video

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ClipboardUtils
import crash.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VideoLiveController(lifecycle: Lifecycle) : BaseController(lifecycle) {
    /**
     * Holds the one running poll timer; it is replaced by each startPolling call and disposed by a
     * non-2 result or by onDestroy.
     */
    private var timerDisposable: Disposable? = null

    /**
     * 30s 轮询直播状态
     */
    fun startPolling(contId: Long, onLivePreChange: () -> Unit) {
        // Disposing any earlier timer first means calling startPolling twice leaves one interval
        // polling, not two.
        timerDisposable?.dispose()
        // Interval waits a full period before its first tick, so checks run at 30 s, 60 s, 90 s
        // after the call, never immediately.
        timerDisposable = Observable.interval(30L, TimeUnit.SECONDS)
                .subscribe {
                    // Each tick subscribes a new request on its own, so a slow response does not
                    // hold back the next tick.
                    RetrofitUtil2.getInstance().getService(PaperService::class.java)
                            .getLiveType(HashMap<String, Any>().also { it["contId"] = contId })
                            .subscribe(object : ApiSubscriber<ApiResult<Int>>() {
                                override fun doNext(element: ApiResult<Int>) {
                                    if (element.isOk) {
                                        val liveType = element.data
                                        // Any value other than 2 ends polling; a non-OK response
                                        // leaves the timer running, so the next tick simply
                                        // retries.
                                        if (liveType != 2) {
                                            //关闭轮询
                                            timerDisposable?.dispose()
                                            // The callback is handed to ClipboardUtils.runLater
                                            // instead of being invoked directly inside the
                                            // subscriber.
                                            ClipboardUtils.runLater {
                                                onLivePreChange()
                                            }
                                        }
                                    }
                                }

                                // Only each tick's request goes into disposables; the interval
                                // itself does not, which is why onDestroy disposes timerDisposable
                                // separately.
                                override fun onPreExecute(disposable: Disposable?) {
                                    super.onPreExecute(disposable)
                                    disposable?.let {
                                        disposables.add(it)
                                    }
                                }
                            })
                }
    }

    fun requestData(contId: Long, onSuccess: (NewsDetailBody) -> Unit, switchState: (Int, ApiException?) -> Unit) {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .getLiveDetails(HashMap<String, Any>().also { it["contId"] = contId })
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<NewsDetailBody>() {
                    // An ApiException with isApi set maps to state 5 and any other failure to
                    // state 2, with the exception passed along in both cases.
                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        switchState(
                            if (throwable.isApi) 5 else 2,
                            throwable
                        )
                    }

                    // A non-null body goes to onSuccess with no further switchState call, so the
                    // caller must leave state 1 itself; a null body reports state 3 with no
                    // exception.
                    override fun doNext(element: NewsDetailBody?) {
                        if (element != null) {
                            onSuccess(element)
                        } else {
                            switchState(
                                3,
                                null
                            )
                        }
                    }

                    // State 1 is reported at subscription, before any result, so the caller sees 1
                    // followed by onSuccess or by state 2, 3 or 5.
                    override fun onPreExecute(disposable: Disposable?) {
                        super.onPreExecute(disposable)
                        disposable?.let {
                            disposables.add(disposable)
                        }
                        switchState(
                            1,
                            null
                        )
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
    }

}
