/*
 * Loads one video's detail by its content id and reports the result to the caller through two
 * callbacks. requestData sends the id as the "contId" entry of a request map, maps the response
 * with SimpleMapping and switches threads with RxUtils. It then subscribes a DetailObserver. The
 * observer keeps its disposable in the controller's disposables and reports state 1 when it
 * starts. It then either passes the body to onSuccess or reports an error state of 5 or 2.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.disposables.Disposable
import crash.RxUtils

class VideoController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    fun requestData(
        contId: Long,
        onSuccess: (detailBody: NewsDetailBody) -> Unit,
        switchState: (action: Int, throwable: ApiException?) -> Unit
    ) =
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getVideoDetails(
                hashMapOf<String, Any>("contId" to contId)
            )
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(DetailObserver(switchState, this, onSuccess))

    /**
     * Holds the caller's callbacks and the owning controller, so each request gets its own
     * observer tied to that controller's disposables.
     */
    class DetailObserver(
        val switchState: (action: Int, throwable: ApiException?) -> Unit,
        val controller: VideoController,
        val onSuccess: (detailBody: NewsDetailBody) -> Unit
    ) :
        ApiSubscriber<NewsDetailBody>() {
        override fun doNext(element: NewsDetailBody) {
            onSuccess(element)
        }

        // The base handling runs first; an error flagged isApi maps to state 5, any other error to
        // 2, and the exception is passed along with either.
        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            switchState(
                if (throwable.isApi) {
                    5
                } else {
                    2
                }, throwable
            )
        }

        override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            // A null disposable is skipped, so nothing is registered but loading is still
            // reported.
            disposable?.let { controller.disposables.add(it) }
            // 1: loading
            switchState(1, null)
        }
    }
}
