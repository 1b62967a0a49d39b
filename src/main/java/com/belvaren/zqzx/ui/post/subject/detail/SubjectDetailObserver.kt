/*
 * Turns the detail request's lifecycle into UI callbacks. onPreExecute runs first, registering the
 * subscription with the controller and reporting loading; afterwards either doNext shows the body
 * or reports an empty one, or doError reports the failure.
 */
package com.belvaren.zqzx.ui.post.subject.detail

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.body.NewsDetailBody
import io.reactivex.disposables.Disposable

// Reports state codes to switchState: 1 while loading, 3 for an empty body,
// 5 for an API error and 2 for any other error.
class SubjectDetailObserver(
    private val switchState: (Int, Exception?) -> Unit,
    private val controller: SubjectDetailController,
    private val showContent: (NewsDetailBody) -> Unit
) : ApiSubscriber<NewsDetailBody>() {
    override fun doNext(body: NewsDetailBody?) {
        // A null body is reported as empty, so showContent never receives null.
        if (body == null) {
            switchState(3, null)
            return
        }
        showContent(body)
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        switchState(
            if (throwable.isApi) 5 else 2,
            throwable
        )
    }

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
        // The subscription is stored in the controller's disposables before loading is reported.
        disposable?.also { controller.disposables.add(it) }
        switchState(1, null)
    }
}
