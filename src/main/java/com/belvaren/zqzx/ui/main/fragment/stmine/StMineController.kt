/*
 * Fetches the message mark and the user info from PaperService on RxJava chains that deliver on
 * the main thread. Each callback fires only when the response carries a non-null payload, so empty
 * responses are dropped without notice. Subscriptions are registered in BaseController's
 * disposables from onPreExecute.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine

import androidx.lifecycle.Lifecycle

import api.config.ApiSubscriber
import api.config.RetrofitUtil2

import cn.bratetia.http.mapping.SimpleMapping

import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.MineUsersData
import com.belvaren.zqzx.bean.RedMark
import com.belvaren.zqzx.bean.RedMarkData
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.network.PaperService

import crash.RxUtils

import io.reactivex.disposables.Disposable

class StMineController(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    /**
     * Delivers RedMark.data to onSuccess; a response whose data is null produces no callback.
     */
    public fun fetchMsgMark(onSuccess: (RedMarkData) -> Unit) {
        val service: PaperService =
            RetrofitUtil2.getInstance().getService(
                PaperService::class.java
            )
        service.msgMark
            .compose<RedMark>(RxUtils.ioToMainThreadScheduler<RedMark>())
            .subscribe(object :
                ApiSubscriber<RedMark>() {
                override fun doNext(redMark: RedMark) {
                    val data = redMark.data
                    if (null != data) {
                        onSuccess(data)
                    }
                }

                public override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        disposables.add(disposable)
                    }
                }
            })
    }

    public fun fetchUserInfo(userSuccess: (UserInfo) -> Unit) {
        val service: PaperService =
            RetrofitUtil2.getInstance().getService(
                PaperService::class.java
            )
        // SimpleMapping turns the response into MineUsersData before the subscriber sees it; only
        // a non-null userInfo is passed on.
        service.getUserInfo().compose(
            RxUtils.ioToMainThreadScheduler()
        ).map(SimpleMapping<MineUsersData>())
            .subscribe(object : ApiSubscriber<MineUsersData>() {
                override fun doNext(usersData: MineUsersData) {
                    val userInfo = usersData.userInfo
                    if (null != userInfo) {
                        userSuccess(userInfo)
                    }
                }

                // Adds the subscription to disposables when it starts, so it is held with this
                // controller's others.
                public override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        disposables.add(disposable)
                    }
                }
            })
    }
}
