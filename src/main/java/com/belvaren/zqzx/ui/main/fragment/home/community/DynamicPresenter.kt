/*
 * Fetches pages of cards for two feeds and keeps a server-driven cursor between requests. Each
 * load resets the cursor on refresh and posts pageNum, pageSize and filterIds. It runs the call
 * through an io-to-main scheduler, then takes the server's returned values as the new cursor
 * before calling the caller's callback. Both feeds share the same cursor fields, so switching
 * feeds should begin with a refresh. Every subscription is added to the disposables inherited from
 * BaseController.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community

import androidx.lifecycle.Lifecycle
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import io.reactivex.disposables.Disposable

class DynamicPresenter(cycle: Lifecycle?) : BaseController(cycle) {

    /**
     * pageNum is never incremented here. After each success it takes nextPageNum from the
     * response.
     */
    var pageNum = 1

    /**
     * The ids are sent back on every request. They are replaced by the server's array when one is
     * returned, and kept as they are otherwise.
     */
    var filterIds = arrayListOf<String>()

    var startTime: Long = 0

    /**
     * pageSize starts at 10, can be changed by the response, and goes back to 10 on refresh.
     */
    var pageSize = 10

    fun loadHome(refresh: Boolean, doOn: ((Boolean, ArrayList<CardBody>, Boolean) -> Unit), doOnError: ((ApiException) -> Unit)) {
        // For example, after two load-mores pageNum may be 3. A refresh sends 1 with an empty
        // filter list again.
        if (refresh) {
            pageNum = 1
            startTime = 0
            pageSize = 10
            filterIds.clear()
        }
        val builder = RequestBodyFactory.Builder()
        builder.put("pageNum", pageNum)
        builder.put("pageSize", pageSize)
        builder.put("filterIdArray", filterIds)
        RetrofitUtil2.getInstance().getService(PaperService::class.java).circleHome(builder.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun doNext(element: PageBody<CardBody>) {
                    pageNum = element.nextPageNum
                    // The previous ids are kept when the response has no array.
                    filterIds = element.filterIdArray ?: filterIds
                    startTime = element.startTime
                    pageSize = element.pageSize
                    // A null list becomes an empty list, so the callback always gets a list, along
                    // with the server's hasNext.
                    doOn.invoke(refresh, element.list ?: Lists.newArrayList(), element.hasNext)
                }

                override fun doError(throwable: ApiException) {
                    // The base handling runs first, then the caller's error callback.
                    super.doError(throwable)
                    doOnError.invoke(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        // Keeping the disposable lets the request be disposed together with the
                        // others held by the controller.
                        disposables.add(it)
                    }
                }
            })
    }


    /**
     * Same cursor handling as loadHome against the square endpoint. It reads and writes the same
     * pageNum, pageSize and filterIds fields.
     */
    fun loadSquare(refresh: Boolean, doOn: ((Boolean, ArrayList<CardBody>, Boolean) -> Unit), doOnError: ((ApiException) -> Unit)) {
        if (refresh) {
            pageNum = 1
            startTime = 0
            pageSize = 10
            filterIds.clear()
        }
        val builder = RequestBodyFactory.Builder()
        builder.put("pageNum", pageNum)
        builder.put("pageSize", pageSize)
        builder.put("filterIdArray", filterIds)
        RetrofitUtil2.getInstance().getService(PaperService::class.java).communitySquare(builder.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun doNext(element: PageBody<CardBody>) {
                    pageNum = element.nextPageNum
                    filterIds = element.filterIdArray ?: filterIds
                    startTime = element.startTime
                    pageSize = element.pageSize
                    doOn.invoke(refresh, element.list ?: Lists.newArrayList(), element.hasNext)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError.invoke(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(it)
                    }
                }
            })
    }
}
