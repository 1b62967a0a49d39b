/*
 * Fetches the hot-stocks card list from the network and hands it to caller-supplied success and
 * failure callbacks. The request runs on the IO scheduler and its result arrives on the Android
 * main thread. Its subscription goes into the inherited disposables collection. HotStocksObserver
 * adapts the subscriber's callbacks into the two lambdas and turns a null payload into an empty
 * list.
 */
package com.belvaren.zqzx.ui.search

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HotStocksPresenter(
    private val context: Context,
    lifecycle: Lifecycle,
    private val lifecycleScope: LifecycleCoroutineScope,
) : BaseController(lifecycle) {

    /**
     * Bridges ApiSubscriber's doNext and doError to the lambdas that fetchHotStocks receives.
     */
    class HotStocksObserver(
        private val failedMethod: ((ApiException) -> Unit),
        private val method: ((ArrayList<CardBody>) -> Unit)
    ) : ApiSubscriber<ArrayList<CardBody>>() {
        override fun doError(throwable: ApiException) {
            // The base error handling runs first, then the caller's failure callback gets the same
            // exception.
            super.doError(throwable)
            failedMethod.invoke(throwable)
        }

        override fun doNext(list: ArrayList<CardBody>?) {
            // A null payload becomes a new empty list, so method never receives null and callers
            // can iterate without a check.
            method.invoke(list ?: Lists.newArrayList())
        }
    }

    /**
     * 加载热门股票
     */
    fun fetchHotStocks(
        method: ((ArrayList<CardBody>) -> Unit),
        failedMethod: ((ApiException) -> Unit)
    ) {
        // Work runs on the IO scheduler and callbacks land on the main thread. doOnSubscribe
        // registers the subscription in disposables.
        RetrofitUtil2.getInstance().getService(PaperService::class.java).doHotStocks()
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(HotStocksObserver(failedMethod, method))
    }

}
