/*
 * Requests whether the current user has favorited one article, identified by content id, and
 * passes the answer as a boolean to a callback on the main thread. The network call runs on an IO
 * scheduler, and the subscription is added to the disposables inherited from BaseController as
 * soon as it starts.
 */
package com.belvaren.zqzx.ui.dialog.post

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.NewDetailUserState
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 查询当前用户对文章的收藏状态
 */
class PostMoreToolController(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    fun loadFavoriteState(contId: Long, refreshFavorite: (Boolean) -> Unit) {
        val params: MutableMap<String, Any> = HashMap(1)
        params["contId"] = contId
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .newDetailUserState(params)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewDetailUserState>() {
                override fun doNext(newDetailUserState: NewDetailUserState) {
                    // The callback is invoked only here, with the isData flag of the response, so
                    // a failed request never calls it.
                    refreshFavorite(newDetailUserState.isData)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }
}
