/*
 * Fetches pages of live items and keeps the paging cursor between calls. Each response's
 * nextPageNum, filterIdArray and startTime are stored and sent with the next request. A refresh
 * resets them to page 1, start time 0 and no filtered ids. Results and failures go back through
 * the callbacks passed to requestLives.
 */
package com.belvaren.zqzx.ui.mine.mylive

import androidx.lifecycle.Lifecycle

import cn.bratetia.http.exception.ApiException

import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService

import api.config.ApiSubscriber
import api.config.RetrofitUtil2

import crash.RxUtils

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

class MyLiveController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    private var startTime = 0L

    private var pageNum = 1

    /**
     * Ids sent as filterIdArray; the previous list is kept when the server returns none.
     */
    private var filterIds: ArrayList<String>? = arrayListOf()

    fun requestLives(

        success: (liveList: ArrayList<LiveBody>, refresh: Boolean, hasNext: Boolean) -> Unit,

        error: (ApiException) -> Unit,

        refresh: Boolean

    ) {

        if (refresh) {

            startTime = 0

            pageNum = 1

            filterIds?.clear()

        }

        val body = HashMap<String, Any?>()

        body["pageNum"] = pageNum

        body["pageSize"] = 20

        body["filterIdArray"] = filterIds

        body["startTime"] = startTime

        RetrofitUtil2

            .getInstance().getService(PaperService::class.java).getLiveList(body)

            .compose(RxUtils.ioToMainThreadScheduler())

            .subscribe(object : ApiSubscriber<ApiResult<PageBody<LiveBody>?>>() {

                override fun doNext(element: ApiResult<PageBody<LiveBody>?>) {

                    // An ok response with null data calls neither callback; a missing list is
                    // passed on as empty.
                    if (element.isOk) {

                        element.data?.let {

                            pageNum = it.nextPageNum

                            filterIds = it.filterIdArray ?: filterIds

                            startTime = it.startTime

                            success(it.list ?: arrayListOf(), refresh, it.hasNext)

                        }

                    } else {

                        // A non-ok result becomes an ApiException carrying the server's desc.
                        error(ApiException(message = element.desc))

                    }

                }

                override fun doError(throwable: ApiException) {

                    super.doError(throwable)

                    error(throwable)

                }

                override fun onPreExecute(disposable: Disposable?) {

                    super.onPreExecute(disposable)

                    // Registers the subscription in BaseController's disposables.
                    disposable?.let { disposables.add(it) }

                }

            })

    }

}
