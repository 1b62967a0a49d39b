/*
 * Requests successive pages of subject cards for one node and keeps the last page received, so
 * each call asks for the page after it. The request runs on an IO thread and its result or error
 * is delivered on the main thread through the ApiSubscriber, which hands it to the caller's
 * onSuccess or onError callback.
 */
package com.belvaren.zqzx.ui.post.subject

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

class SubjectMoreController @JvmOverloads constructor(lifecycle: Lifecycle? = null) :
    BaseController(lifecycle) {

    /**
     * Last page from a successful request; it stays null until the first success, and its paging
     * values feed the next request.
     */
    var page: PageBody<CardBody>? = null

    fun requestSubjectPage(
        nodeId: Long,
        specialNodeType: Int,
        showNum: String?,
        onSuccess: (PageBody<CardBody>) -> Unit,
        onError: (ApiException) -> Unit
    ) {
        // pageNum and pageSize come from the previous page, so both are null on the first call; a
        // null showNum is sent as an empty string.
        val map = mapOf<String, Any?>(
            "nodeId" to nodeId,
            "pageNum" to page?.nextPageNum,
            "specialNodeType" to specialNodeType,
            "showNum" to (showNum ?: ""),
            "pageSize" to page?.pageSize,
        )
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getSpecialNodePageList(map)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun doNext(element: PageBody<CardBody>) {
                    // Stored before onSuccess runs, so a request made from inside the callback
                    // already asks for the following page.
                    page = element
                    onSuccess(element)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    onError(throwable)
                }
            })
    }
}
