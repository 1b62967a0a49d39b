/*
 * Loads the video detail for one contId through PaperService and maps the response with
 * SimpleMapping to a NewsDetailBody. The request runs through RxHelper's transformer and is
 * subscribed with RequestObserver. The observer reports progress to the caller as integer states
 * through switchState and hands a result to onSuccess. Its Disposable goes into the controller's
 * disposables.
 */
package com.belvaren.zqzx.ui.post.video.nom

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.disposables.Disposable
import rxutil.RxHelper

class VideoController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    fun requestData(
        contId: Long,
        onSuccess: (NewsDetailBody) -> Unit,
        switchState: (Int, ApiException?) -> Unit
    ) {
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getVideoDetails(hashMapOf<String, Any>("contId" to contId))
            .map(SimpleMapping<NewsDetailBody>())
            .compose(RxHelper.transformer())
            .subscribe(RequestObserver(switchState, this, onSuccess))
    }

    /**
     * Holds the controller only to register the subscription's Disposable in its disposables.
     */
    private class RequestObserver(
        private val switchState: (Int, ApiException?) -> Unit,
        private val controller: VideoController,
        private val onSuccess: (NewsDetailBody) -> Unit
    ) : ApiSubscriber<NewsDetailBody>() {

        override fun doNext(newDetailBody: NewsDetailBody?) {
            // A non-null body goes to onSuccess. A null body reports state 3 with no exception.
            newDetailBody?.apply(onSuccess) ?: switchState(
                3,
                null
            )
        }

        override fun doError(exception: ApiException) {
            super.doError(exception)
            switchState.invoke(
                if (exception.isApi) {
                    5
                } else {
                    2
                }, exception
            )
        }

        override fun onPreExecute(d: Disposable?) {
            super.onPreExecute(d)
            // The Disposable is stored before state 1 is reported, so the request can be disposed
            // through the controller from its start.
            d?.apply(controller.disposables::add)
            switchState.invoke(1, null)
        }
    }

}
