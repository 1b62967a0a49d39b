/*
 * Handles the first-page list request for MyCollectController. It reports code 1 before the
 * request. When the page arrives it stores it in controller.lastPage, passes a non-null page to
 * success, and reports 3 for a null or empty list or 4 otherwise. Errors report 5 when isApi is
 * true and 2 otherwise, together with the exception.
 */
package com.belvaren.zqzx.ui.mine.collect

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import io.reactivex.disposables.Disposable

class PageSubscriber(
    private val switchState: (Int, Exception?) -> Unit,
    private val controller: MyCollectController,
    private val success: (PageBody<CardBody>) -> Unit,
) : ApiSubscriber<PageBody<CardBody>>() {
    override fun doNext(t: PageBody<CardBody>?) {
        // Set before success, so the activity's hasNextPage check already sees this page.
        controller.lastPage = t
        if (t != null) {
            success(t)
        }
        if (t?.list.isNullOrEmpty()) {
            switchState(3, null)
        } else {
            switchState(4, null)
        }
    }

    override fun doError(t: ApiException) {
        super.doError(t)
        val msgType =
            if (t.isApi) {
                //接口异常
                5
            } else {
                //网络异常
                2
            }
        switchState(msgType, t)
    }

    override fun onPreExecute(disposable: Disposable?) {
        super.onPreExecute(disposable)
        disposable?.let {
            controller.disposables.add(it)
        }
        switchState(1, null)
    }
}
