/*
 * Handles the first-page request: it stores each result in the controller's lastPage, forwards a
 * non-null page to success, and reports progress to switchState as a number.
 */
package com.belvaren.zqzx.ui.mine.history.pushHistory

import api.config.ApiSubscriber

import cn.bratetia.http.exception.ApiException

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody

import io.reactivex.disposables.Disposable

// The state codes passed to switchState are handed on to StateSwitchLayout.
class StateSubscriber(
    private val switchState: (Int, Exception?) -> Unit,
    private val controller: PushHistoryController,
    private val success: (PageBody<CardBody>) -> Unit,
) : ApiSubscriber<PageBody<CardBody>>() {

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
        disposable?.also { controller.disposables.add(it) }
        // Code 1 is sent at subscription, before any result or error arrives.
        switchState(1, null)
    }

    override fun doNext(body: PageBody<CardBody>?) {
        controller.lastPage = body
        body?.let(success)
        val newsList = body?.list
        // A null body or an empty list gives 3, otherwise 4; success has already run by this
        // point.
        if (newsList.isNullOrEmpty()) switchState(3, null)
        else switchState(4, null)
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        // The code is 5 when the ApiException is flagged isApi and 2 for any other failure. The
        // exception is passed along so its message can be shown.
        val state = if (throwable.isApi) 5 else 2
        switchState(state, throwable)
    }
}
