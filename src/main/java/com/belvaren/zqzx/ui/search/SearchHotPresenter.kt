/*
 * Supplies the search page with hot articles and hot words through callbacks. Hot articles come
 * from a direct RxJava request that runs on the IO scheduler and delivers on the main thread, with
 * its subscription added to the inherited disposables. Hot words go to a HomeRequest tagged
 * "SEARCH". That request is created lazily on first use from the context, lifecycle and scope this
 * presenter was built with. Errors reach the caller as ApiException through the failure lambda.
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
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.main.fragment.home.controller.HomeRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchHotPresenter(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val lifecycleScope: LifecycleCoroutineScope
) : BaseController(lifecycle) {

    /**
     * 使用网络Controller来完成 热词 获取
     */
    private val controller by lazy { createController() }

    /**
     * The lazy delegate calls this only once, on the first fetchHotWords, so later calls reuse the
     * same HomeRequest.
     */
    private fun createController() =
        HomeRequest("SEARCH", context, lifecycle, lifecycleScope)

    /**
     * Turns ApiSubscriber callbacks into the article lambdas, in the same way as the hot-stocks
     * observer.
     */
    class HotArticlesObserver(
        private val failedMethod: ((ApiException) -> Unit),
        private val method: ((ArrayList<CardBody>) -> Unit)
    ) : ApiSubscriber<ArrayList<CardBody>>() {
        override fun doError(throwable: ApiException) {
            // The superclass error handling runs before the caller's failure callback.
            super.doError(throwable)
            failedMethod.invoke(throwable)
        }

        override fun doNext(list: ArrayList<CardBody>?) {
            // A null payload is replaced with an empty list, so the success lambda always gets a
            // non-null list.
            method.invoke(list ?: Lists.newArrayList())
        }
    }

    /**
     * 加载热点文章
     */
    fun fetchHotArticles(
        method: ((ArrayList<CardBody>) -> Unit),
        failedMethod: ((ApiException) -> Unit)
    ) {
        // The chain is subscribed on IO and observed on main, and doOnSubscribe stores the
        // disposable.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .doHotArticle()
            .map(SimpleMapping())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(
                HotArticlesObserver(failedMethod, method)
            )
    }

    /**
     * 加载热词
     */
    fun fetchHotWords(
        method: ((ArrayList<HotWordsBody>) -> Unit),
        failedMethod: ((ApiException) -> Unit)
    ) {
        // Both callbacks pass through unchanged, so threading and error delivery for hot words
        // depend on HomeRequest.loadHotWords, not on this class.
        controller.loadHotWords(method, failedMethod)
    }

}
