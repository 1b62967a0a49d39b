/*
 * Takes a reading-history page result and reports it to the screen as a numeric view state through
 * switchState. It stores the page on the controller before anything else, so later calls see it.
 * Each subscription it starts is added to the controller's disposables and first reports the
 * loading state 1.
 */
package com.belvaren.zqzx.ui.mine.history.readHistory

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import io.reactivex.disposables.Disposable

class PageSubscriber(
    private val switchState: (Int, Exception?) -> Unit,
    private val controller: ReadHistoryController,
    private val success: (PageBody<CardBody>) -> Unit
): ApiSubscriber<PageBody<CardBody>>() {
    override fun doNext(body: PageBody<CardBody>?) {
        // Stored before success runs, so callbacks that call controller.hasNextPage() already see
        // this page. A null body clears the stored page.
        controller.page = body
        body?.let(success)
        // 3: empty, 4: content
        if (body?.list.isNullOrEmpty()) {
            switchState(3, null)
        } else {
            switchState(4, null)
        }
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        // 5: server error, 2: network error
        switchState(if (throwable.isApi) 5 else 2, throwable)
    }

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
        if (disposable != null) {
            controller.disposables.add(disposable)
        }
        // 1: loading
        switchState(1, null)
    }
}
