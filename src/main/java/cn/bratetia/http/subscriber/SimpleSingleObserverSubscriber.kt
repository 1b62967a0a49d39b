/*
 * SingleObserver counterpart of the simple subscriber. The single success value goes to doNext, an
 * error goes to doError as an ApiException, and the Disposable goes to onPreExecute.
 */
package cn.bratetia.http.subscriber

import androidx.annotation.CallSuper
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.extension.toApiException
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * 请注意，此方法非 UI，而是单次请求类，其并不存在委托的实现，它不能做动态管理，一切的一切靠你自己了。
 *
 * @param <T> 泛型
 */
abstract class SimpleSingleObserverSubscriber<T> : SingleObserver<T>, IRxSubscriber<T> {

    @CallSuper
    override fun onSubscribe(d: Disposable) {
        Logger.log("onSubscribe")
        onPreExecute(d)
    }

    @CallSuper
    override fun onSuccess(t: T & Any) {
        Logger.log("onSuccess")
        doNext(t)
    }

    @CallSuper
    override fun onError(e: Throwable) {
        Logger.d("onError")
        Logger.e(e.toApiException())
        doError(e.toApiException())
    }

    /**
     * Left empty because a Single ends in onSuccess or onError and has no onComplete to call it.
     */
    override fun onPostExecute() {}

    override fun onPreExecute(disposable: Disposable?) {
        super<IRxSubscriber>.onPreExecute(disposable)
    }

    override fun doStart() {
        super.doStart()
    }
}
