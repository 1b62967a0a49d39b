/*
 * Fetches the detail of one special news item by its contId. It passes the result to a
 * SubjectDetailObserver, which reports loading and error states through switchState and renders
 * the body through showContent; the observer also receives this controller so it can register its
 * subscription there.
 */
package com.belvaren.zqzx.ui.post.subject.detail

import androidx.lifecycle.Lifecycle
import api.config.RetrofitUtil2
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

class SubjectDetailController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    fun requestData(
        contId: Long,
        showContent: (NewsDetailBody) -> Unit,
        switchState: (Int, Exception?) -> Unit
    ) {
        // The request map carries only the content id.
        val map = HashMap<String, Any>()
        map["contId"] = contId
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getSpecialNewsDetails(map)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(SubjectDetailObserver(switchState, this, showContent))
    }

}
