/*
 * Fetches the search hot-word list from PaperService, writes each successful response to HomeCache
 * on the IO scheduler, and hands the list to a caller-supplied callback on the main thread. If the
 * delivered list is null, the words last stored in HomeCache are used instead, or an empty list
 * when none are stored, so the success callback always receives a non-null list. Failures go to
 * the error callback after the subscriber's own doError has run.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import cache.HomeCache

abstract class HotWordsController(
    val from: String,
    val context: Context,
    val lifecycle: Lifecycle,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
): HomeDataSource {

    override fun loadHotWords(
        method: (list: ArrayList<HotWordsBody>) -> Unit,
        failedMethod: (e: ApiException) -> Unit
    ) {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .doSearchWords()
            .map(SimpleMapping())
            .map { body: ArrayList<HotWordsBody> ->
                HomeCache.saveHotWords(body)
                body
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArrayList<HotWordsBody>?>() {
                override fun doError(throwable: ApiException) {
                    // The base subscriber's error handling runs first, then the caller's failure
                    // callback.
                    super.doError(throwable)
                    failedMethod.invoke(throwable)
                }

                override fun doNext(list: ArrayList<HotWordsBody>?) {
                    if (list != null)
                        method.invoke(list)
                    else {
                        // Fall back to the cached words
                        val cache = HomeCache.getHotWords()
                        // Lists.newArrayList builds a new ArrayList from the cached words, which
                        // is the type the callback takes.
                        if (cache.isNullOrEmpty())
                            method.invoke(arrayListOf())
                        else
                            method.invoke(Lists.newArrayList(cache))
                    }
                }
            })
    }
}
