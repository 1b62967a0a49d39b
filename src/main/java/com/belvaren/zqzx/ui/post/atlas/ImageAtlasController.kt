/*
 * Fetches an image-atlas detail body for a content id and downloads single images to the pictures
 * directory, reporting back through caller-supplied callbacks. The load request runs on the io
 * scheduler and delivers on the main thread to DataObserver. DataObserver adds its subscription to
 * the controller's disposables and turns start, empty and error outcomes into integer states.
 * Downloads add their disposable to the same collection.
 */
package com.belvaren.zqzx.ui.post.atlas

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import callback.LoadCallback
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import crash.StoragePaths
import app.image.ImageLoader
import io.reactivex.disposables.Disposable
import java.util.HashMap

class ImageAtlasController constructor(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * The id is sent under the key contId, and SimpleMapping converts the response into a
     * NewsDetailBody before DataObserver receives it.
     */
    fun loadImages(
        cont: Long,
        showContent: (NewsDetailBody) -> Unit,
        switchState: (Int, Exception?) -> Unit,
    ) {
        val map = HashMap<String, Any>()
        map["contId"] = cont
        val observable = RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getImagesDetails(map)
            .map(SimpleMapping<NewsDetailBody>())
        observable.compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(DataObserver(switchState, this, showContent))
    }

    /**
     * url must be non-null, because the !! throws NullPointerException before any download starts.
     * The returned disposable is kept in disposables next to the load subscriptions.
     */
    fun saveImage(url: String?, saveResult: (Boolean) -> Unit) {
        val disposable = ImageLoader.getInstance().downloadImage(
            StoragePaths.getPicturesDir(),
            url!!, SaveCallback(saveResult))
        disposables.add(disposable)
    }

    class DataObserver(
        private val switchState: (Int, Exception?) -> Unit,
        private val controller: ImageAtlasController,
        private val showContent: (NewsDetailBody) -> Unit,
    ) : ApiSubscriber<NewsDetailBody>() {

        override fun doNext(body: NewsDetailBody?) {
            // showContent returns Unit, so the elvis branch runs only when body is null, which
            // reports state 3.
            body?.let(showContent) ?: switchState.invoke(3, null)
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            // API failures report state 5 and all other failures report 2, and the exception is
            // passed along in both cases.
            val code = if (throwable.isApi) 5 else 2
            switchState.invoke(code, throwable)
        }

        override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            // The subscription is registered before state 1 is reported, so the controller tracks
            // it from the start of the request.
            disposable?.let(controller.disposables::add)
            switchState.invoke(1, null)
        }
    }

    class SaveCallback(
        private val saveResult: (Boolean) -> Unit,
    ) : LoadCallback {

        override fun onStart() {}

        override fun onComplete() {}

        /**
         * Only the boolean outcome is forwarded, since start and completion are ignored.
         */
        override fun onResult(result: Boolean) {
            saveResult.invoke(result)
        }
    }
}
