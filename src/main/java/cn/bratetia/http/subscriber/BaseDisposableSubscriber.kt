/*
 * Base RxJava observer for requests. It checks connectivity when subscribed, converts every error
 * to ApiException, and forwards events to the IRxSubscriber hooks doStart, doNext, doError and
 * onPostExecute. DisposableObserver calls onStart from onSubscribe, so the network check runs once
 * per subscription, before any item arrives.
 */
package cn.bratetia.http.subscriber

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.CallSuper
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.extension.toApiException
import cn.bratetia.http.utils.ApiUtils
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

abstract class BaseDisposableSubscriber<T>(
    context: Context?
) : DisposableObserver<T>(), IRxSubscriber<T> {

    /**
     * Held weakly so that a pending request does not keep the context alive; once the context is
     * collected, onStart skips the network check.
     */
    private val mContext = if (context != null) WeakReference(context) else null

    companion object {
        /**
         * 通过 getApplicationContext 获取网络状态。
         *
         * @return true 网络可用，false 网络不可用
         */
        fun isNetworkAvailable(context: Context): Boolean {
            // Looks up the system service through the application context. A missing
            // ConnectivityManager and the absence of an active network both count as unavailable.
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = connectivityManager?.activeNetworkInfo
            return info != null && info.isAvailable
        }
    }

    @CallSuper
    override fun onComplete() {
        Logger.log("---------------- onComplete ----------------")
        onPostExecute()
    }

    @CallSuper
    override fun onError(throwable: Throwable) {
        Logger.log("---------------- onError ----------------")
        // Subclasses receive the converted exception; for example, an UnknownHostException arrives
        // as code 4105.
        doError(throwable.toApiException())
    }

    /**
     * 网络链接已断开，此时会 dispose。
     *
     * @param throwable like NET_FAIL
     */
    @CallSuper
    open fun onNetworkAvailableClosed(throwable: Throwable) {
        Logger.log("---------------- onNetworkAvailableClosed ----------------")
        // Disposing cancels the upstream, so no further onNext, onError or onComplete reaches this
        // observer.
        dispose()
    }

    @CallSuper
    override fun onNext(t: T & Any) {
        Logger.log("---------------- onNext ----------------")
        doNext(t)
    }

    override fun onPostExecute() {
        Logger.log("---------------- onPostExecute ----------------")
    }

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
    }

    /**
     * 检查网络是否可用，不可用时回调 [onNetworkAvailableClosed]。
     */
    @CallSuper
    override fun onStart() {
        super.onStart()
        Logger.log("---------------- onStart ----------------")
        mContext?.get()?.let {
            if (!isNetworkAvailable(it)) {
                onNetworkAvailableClosed(
                    ApiException(
                        code = 4107,
                        message = ApiUtils.getMessages()[4107],
                        cause = RuntimeException(
                            ApiUtils.getMessages()[4107]
                        )
                    )
                )
            }
        }
        // Runs whether or not the network check failed, after any dispose triggered above.
        doStart()
    }
}
