/*
 * Adds or removes a content item as a favourite by sending a two-key map to PaperService's
 * addFavorite call and handing the BaseInfo reply to a caller-supplied callback. Both methods add
 * their subscription's Disposable to the inherited disposables collection before the reply
 * arrives.
 */
package com.belvaren.zqzx.ui.main.common

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * The Lifecycle, which may be null, is passed unchanged to BaseController.
 */
class CommonController(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    fun addFavorite(contId: Long, callback: ((BaseInfo) -> Unit)) {
        // The map is sized for its two keys; cancel=false marks this request as an add.
        val map = HashMap<String, Any>(2)
        map["cancel"] = false
        map["contId"] = contId
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .addFavorite(map)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<BaseInfo>() {
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // A null Disposable is skipped, so only real subscriptions go into
                    // disposables.
                    d?.let {
                        disposables.add(d)
                    }
                }
                override fun doNext(baseInfo: BaseInfo) {
                    // Normalise code 10000 to 200
                    if (baseInfo.code == "10000") baseInfo.code = "200"
                    // A reply with code "10000" reaches the callback as "200", and any other code
                    // passes through as sent.
                    callback.invoke(baseInfo)
                }
            })
    }

    /**
     * Cancelling uses the same addFavorite endpoint as adding; only the "cancel" flag differs.
     * Unlike addFavorite, a "10000" code reaches the callback unchanged.
     */
    fun cancelFavorite(contId: Long, callback: ((BaseInfo) -> Unit)) {
        val map = HashMap<String, Any>(2)
        map["cancel"] = true
        map["contId"] = contId
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .addFavorite(map)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<BaseInfo>() {
                // This registers the Disposable the same way as in addFavorite.
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let {
                        disposables.add(d)
                    }
                }
                override fun doNext(baseInfo: BaseInfo) {
                    callback.invoke(baseInfo)
                }
            })
    }
}
