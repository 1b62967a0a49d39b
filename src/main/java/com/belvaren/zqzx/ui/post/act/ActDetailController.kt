/*
 * Fetches one activity's detail through PaperService.activityDetails and hands the result to the
 * caller's callbacks. requestDetail sends contId in a parameter map, maps the response with
 * SimpleMapping, applies RxUtils.ioToMainThreadScheduler and subscribes with an ApiSubscriber.
 */
package com.belvaren.zqzx.ui.post.act

import androidx.lifecycle.Lifecycle

import crash.RxUtils

import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping

import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.network.PaperService

import api.config.ApiSubscriber
import api.config.RetrofitUtil2

import io.reactivex.disposables.Disposable

class ActDetailController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    fun requestDetail(contId: Long, onSuccess: (NewsDetailBody) -> Unit, onError: (ApiException) -> Unit) {
        val param = hashMapOf<String, Any?>(
            "contId" to contId
        )
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .activityDetails(param)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewsDetailBody>() {

                override fun doNext(element: NewsDetailBody) {
                    onSuccess(element)
                }

                override fun doError(throwable: ApiException) {
                    // The base error handling runs first, and then the caller's onError.
                    super.doError(throwable)
                    onError(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // The subscription is added to the inherited disposables as soon as it starts,
                    // so it is held with the controller's other subscriptions.
                    d?.let { disposables.add(it) }
                }

            })

    }

}
