/*
 * Fetches the type "3" node list from the server and hands it to the callback, saving each fetched
 * list in HomeCache under that type. If the request fails or returns no list, the callback gets
 * the cached list instead. The request runs on an IO thread and the callback runs on the main
 * thread. On errors the cached list (possibly null) goes to method, and failedMethod is not
 * called.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cache.HomeCache
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllNodesRequest(from: String, context: Context, lifecycle: Lifecycle, lifecycleCoroutineScope: LifecycleCoroutineScope)
    : HotWordsController(from, context, lifecycle, lifecycleCoroutineScope) {

    companion object {
        /**
         * This value goes into the request body and is also the HomeCache key, so the list that is
         * saved and the list that is read back always belong to the same type.
         */
        const val NODE_TYPE = "3"

        private fun saveNodes(results: ArrayList<NodeBody>?) {
            HomeCache.saveNodeList(NODE_TYPE, results)
        }
    }

    override fun loadNodes(method: (ArrayList<NodeBody>?) -> Unit, failedMethod: (ApiException) -> Unit) {
        val requestBody = RequestBodyFactory.Builder()
            .put("type", NODE_TYPE)
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getAllNodes(requestBody)
            .map(SimpleMapping())
            .doAfterNext {
                // This runs on the IO thread after the mapped list has been passed downstream, so
                // even a null result is passed to saveNodes.
                saveNodes(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<ArrayList<NodeBody>>() {
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // Nothing may have been saved yet, so this fallback can deliver null.
                    val nodes = HomeCache.getNodeList(NODE_TYPE)
                    method(nodes)
                }

                override fun doNext(element: ArrayList<NodeBody>?) {
                    // A null payload is treated like a failure and is replaced by the cached list.
                    method(element ?: HomeCache.getNodeList(NODE_TYPE))
                }
            })
    }
}
