/*
 * Fetches a channel's child-node data from the server for the nodeId given at construction.
 * request sends one call through PaperService and maps the reply with SimpleMapping. The network
 * work runs on the io scheduler, and the result or ApiException is delivered to the caller's
 * callbacks on the main thread.
 */
package com.belvaren.zqzx.ui.column

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class NodeListRequest(val nodeId : Long, lifecycle: Lifecycle?) : BaseController(lifecycle){

    /**
     * 读取频道-子频道列表数据.
     * */
    fun request(
            method: (t: NodeBody) -> Unit,
            failedMethod: (exception: ApiException) -> Unit,
    ) {
        // The request body carries only nodeId.
        val builder = RequestBodyFactory.Builder()
                .put("nodeId", nodeId)
        RetrofitUtil2.instance.getService(PaperService::class.java)
                .channelNodes(builder.build())
                .map(SimpleMapping())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<NodeBody>() {
                    override fun doNext(element: NodeBody) {
                        method.invoke(element)
                    }

                    // The base error handling runs before the caller's failure callback.
                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        failedMethod.invoke(throwable)
                    }

                    // Adds the subscription to the disposables inherited from BaseController,
                    // which was constructed with the lifecycle passed in; a null Disposable is
                    // skipped.
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        d?.let {
                            disposables.add(it)
                        }
                    }
                })
    }

}
