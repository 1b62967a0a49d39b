/*
 * Observer of wrapped IResult responses that unwraps them itself. Each item first goes to the
 * doApply hook. A successful result then passes its body to doNext, while a failed one becomes an
 * ApiException, built from its apiCode and displayMessage, that is sent to doError.
 */
package cn.bratetia.http.subscriber

import androidx.annotation.CallSuper
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.extension.toApiException
import cn.bratetia.http.model.IResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class XSimpleObserverSubscriber<T> : Observer<IResult<T>>, IRxSubscriber<T> {

    override fun onSubscribe(d: Disposable) {
        onPreExecute(d)
    }

    @CallSuper
    override fun onNext(t: IResult<T>) {
        doApply(t)
        if (t.isOk) {
            doNext(t.body)
        } else {
            // A failed result only calls doError and does not end the stream, so later items and
            // onComplete can still arrive.
            doError(
                ApiException(
                    code = t.apiCode,
                    message = t.displayMessage,
                    isApi = true,
                    cause = RuntimeException(t.displayMessage)
                )
            )
        }
    }

    @CallSuper
    open fun doApply(t: IResult<T>) {

    }

    @CallSuper
    override fun onError(e: Throwable) {
        doError(e.toApiException())
    }

    @CallSuper
    override fun onComplete() {
        onPostExecute()
    }

    /**
     * 判定代码的实现，一般结合 onComplete().
     */
    @CallSuper
    override fun onPostExecute() {
    }

    override fun onPreExecute(disposable: Disposable?) {
        super<IRxSubscriber>.onPreExecute(disposable)
    }

    override fun doStart() {
        super<IRxSubscriber>.doStart()
    }
}
