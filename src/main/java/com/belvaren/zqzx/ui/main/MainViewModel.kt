/*
 * Holds LiveData for the unread reply count and the application status, filled by Rx requests that
 * run on io and deliver on the main thread. All subscriptions share one CompositeDisposable, which
 * is disposed when the model is cleared. A failed request only prints its stack trace and leaves
 * the LiveData unchanged.
 */
package com.belvaren.zqzx.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.config.RetrofitUtil2
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.body.ZqhRequestBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * State the main screen's tabs share: the number of unread replies (the red dot on the mine tab)
 * and the user's ZQH application status.
 */
class MainViewModel : ViewModel() {

    /**
     * A missing data field or reply count posts 0.
     */
    val unreadReplyCount = MutableLiveData<Int>()

    val applyStatus = MutableLiveData<ZqhRequestBody>()

    private val disposables = CompositeDisposable()

    /**
     * Looks up the service on each access, not once.
     */
    private val service: PaperService
        get() = RetrofitUtil2.getInstance().getService<PaperService>(PaperService::class.java)

    /**
     * Each call adds a new subscription. Overlapping calls all post their results, and the last to
     * finish wins.
     */
    fun loadMsgMark() {
        disposables.add(
            service.msgMark
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe({ unreadReplyCount.value = it.data?.replyMsgNums ?: 0 }, { it.printStackTrace() })
        )
    }

    fun requestApplyStatus() {
        disposables.add(
            service.checkApplyStatus()
                .map(SimpleMapping<ZqhRequestBody>())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe({ applyStatus.value = it }, { it.printStackTrace() })
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
