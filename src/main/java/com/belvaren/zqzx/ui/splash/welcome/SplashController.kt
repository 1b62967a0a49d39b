/*
 * Runs the splash screen's background work: fetching welcome data, a one-shot splash delay or a
 * per-second ad countdown, and pre-downloading page and ad assets. Both timers share the
 * countDownDisposable slot, so starting either one first cancels the other. The request and
 * downloads join the inherited disposables container, and onDestroy disposes that container and
 * the slot.
 */
package com.belvaren.zqzx.ui.splash.welcome

import androidx.lifecycle.Lifecycle
import app.ui.HtmlCacheLoader
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.AdInfo
import com.belvaren.zqzx.bean.WelcomeInfo
import com.belvaren.zqzx.network.PaperService
import crash.AdCache
import crash.CacheDirs
import crash.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    private var countDownDisposable: Disposable? = null

    /**
     * The RxUtils transformers apply in the written order, so SimpleMapping only sees what
     * errorToEmpty passes on, and each resulting WelcomeInfo reaches success through doNext.
     */
    fun requestWelcome(success: (WelcomeInfo) -> Unit) {
        RetrofitUtil2.getInstance().getService<PaperService>(PaperService::class.java)
            .loading
            .compose(RxUtils.cacheToFile(CacheDirs.getCacheDir(), true))
            .compose(RxUtils.ioToMainThreadScheduler())
            .compose(RxUtils.errorToEmpty())
            .map(SimpleMapping<WelcomeInfo>())
            .subscribe(object : ApiSubscriber<WelcomeInfo>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // Joining the shared container lets onDestroy cancel a request still in
                    // flight.
                    disposable?.let { disposables.add(it) }
                }

                override fun doNext(t: WelcomeInfo) {
                    success(t)
                }
            })
    }

    fun startSplashTimer(seconds: Long, countDownFinish: () -> Unit) {
        cancelCountDown()
        // This disposable lives only in the slot and not in disposables, which is why onDestroy
        // disposes it separately.
        countDownDisposable = RxUtils.runDelayedSeconds(seconds, countDownFinish)
    }

    fun cacheSplashImage(url: String?) {
        HtmlCacheLoader.loadHtml(url)
            .subscribe { }
            .let { disposables.add(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownDisposable?.dispose()
        disposables.dispose()
    }

    fun cancelCountDown() {
        countDownDisposable?.let { if (!it.isDisposed) countDownDisposable!!.dispose() }
    }

    fun startAdCountDown(i: Int, changeSecond: (Long) -> Unit, countDownOver: () -> Unit) {

        cancelCountDown()

        // For i = 3, take(i + 1) keeps ticks 0 to 3, which the map turns into 3, 2, 1, 0, so
        // changeSecond sees each second down to zero.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((i + 1).toLong())
            .map { aLong -> i - aLong }
            .compose(RxUtils.ioToMainThread())
            .subscribe(object : ApiSubscriber<Any>() {

                override fun doNext(aLong: Any) {
                    onSecondChanged(aLong as Long)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        // Keeping the subscription in the slot lets cancelCountDown or
                        // startSplashTimer stop this countdown too.
                        countDownDisposable = it
                        disposables.add(it)
                    }
                }

                fun onSecondChanged(aLong: Long) {
                    changeSecond(aLong)
                }

                override fun onPostExecute() {
                    super.onPostExecute()
                    countDownOver()
                }

            })
    }

    fun cacheAdImage(info: AdInfo?) {
        AdCache.downloadCreative(info)
            .subscribe { }
            .let { disposables.add(it) }
    }

    fun cacheAdVideo(info: AdInfo?) {
        AdCache.downloadVideo(info)
            .subscribe { }
            .let { disposables.add(it) }
    }
}
