/*
 * Subscriber for the first-page request that turns its progress into numeric states for the
 * caller. It reports loading on subscribe, then empty or content on success, or server-message or
 * error on failure.
 */
package com.belvaren.zqzx.ui.mine.message

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.body.MsgBody
import com.belvaren.zqzx.body.PageBody
import io.reactivex.disposables.Disposable

class PageSubscriber(
    private val switchState: ((state: Int, throwable: Exception?) -> Unit),
    private val controller: MyMessageController,
    private val success: ((pageBody: PageBody<MsgBody>) -> Unit)
) : ApiSubscriber<PageBody<MsgBody>>() {
    override fun onPreExecute(d: Disposable?) {
        super.onPreExecute(d)
        d?.let {
            controller.disposables.add(it)
        }
        // loading
        switchState.invoke(1, null)
    }

    /**
     * The page is stored on the controller before success and switchState run, so hasNext() there
     * reads this response. A null body also counts as empty.
     */
    override fun doNext(body: PageBody<MsgBody>?) {
        controller.apply {
            page = body
        }
        body?.let { success.invoke(it) }
        if (body?.list.isNullOrEmpty()) {
            // empty
            switchState.invoke(3, null)
        } else {
            // content
            switchState.invoke(4, null)
        }
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        // 5: server message, 2: error
        val state = if (throwable.isApi) 5 else 2
        switchState.invoke(state, throwable)
    }
}
