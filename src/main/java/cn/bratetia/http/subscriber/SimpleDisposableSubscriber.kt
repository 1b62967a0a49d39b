/*
 * Disposable observer with no context, logging or dialog. It routes onStart to doStart, items to
 * doNext, errors as ApiException to doError, and completion to onPostExecute.
 */
package cn.bratetia.http.subscriber

import androidx.annotation.CallSuper
import cn.bratetia.http.extension.toApiException
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

abstract class SimpleDisposableSubscriber<T> : DisposableObserver<T>(), IRxSubscriber<T> {

    @CallSuper
    override fun onComplete() {
        onPostExecute()
    }

    @CallSuper
    override fun onError(throwable: Throwable) {
        // Every error type reaches doError as an ApiException; toApiException decides the code.
        doError(throwable.toApiException())
    }

    @CallSuper
    override fun onNext(t: T & Any) {
        doNext(t)
    }

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        doStart()
    }
}
