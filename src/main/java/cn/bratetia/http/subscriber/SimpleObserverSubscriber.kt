/*
 * Plain Observer that forwards each callback, with logging, to the IRxSubscriber hooks, without
 * keeping a Disposable of its own. The Disposable from onSubscribe goes only to onPreExecute, so
 * whether the request can be cancelled depends on what that hook does with it.
 */
package cn.bratetia.http.subscriber

import androidx.annotation.CallSuper
import androidx.annotation.Keep
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.extension.toApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 请注意，此为简单类型对接类，其不使用任何的委托设计，不能辅助内置状态。
 *
 * @param <T> 泛型.
 */
@Keep
abstract class SimpleObserverSubscriber<T> : Observer<T>, IRxSubscriber<T> {

    @CallSuper
    override fun onSubscribe(d: Disposable) {
        Logger.log("onSubscribe")
        onPreExecute(d)
    }

    @CallSuper
    override fun onNext(t: T & Any) {
        Logger.log("onNext")
        doNext(t)
    }

    @CallSuper
    override fun onError(throwable: Throwable) {
        // Converted once, so the logged exception and the one passed to doError are the same
        // instance.
        val apiException = throwable.toApiException()
        Logger.e(apiException)
        doError(apiException)
    }

    @CallSuper
    override fun onComplete() {
        Logger.log("onComplete")
        onPostExecute()
    }

    override fun onPostExecute() {
        Logger.log("onPostExecute")
    }

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
    }

    override fun doStart() {
        super.doStart()
    }
}
