/*
 * Loads the home activity page and pages through the card list. loadCards keeps a cursor in the
 * loader's fields. Each success stores the server's next page number, filter ids, start time and
 * page size, and the next non-refresh call sends the page number, size and filter ids back. Both
 * requests use the shared PaperService proxy and deliver results on the main thread.
 */
package app.card

import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

class CardListLoader {

    var pageNum = 1
    var filterIdArray = ArrayList<String>()
    var startTime = 0L
    var pageSize = 10
    /**
     * Holds the most recent successful page from loadCards; it stays null until the first one
     * arrives.
     */
    var lastPage: PageBody<CardBody>? = null

    fun loadActivityHome(
        doOn: (ArrayList<CardBody>) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        RequestBodyFactory.Builder().apply {
            // The builder is left empty, so the activity home request carries no parameters from
            // this loader.
            val requestBody = this.build()
            val paperService = RetrofitUtil2
                .getInstance()
                .getService(PaperService::class.java)
            paperService.activityHomePage(requestBody)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(ActivityHomeSubscriber(doOn, doOnError))
        }
    }

    fun loadCards(
        isRefresh: Boolean,
        doOn: (Boolean, ArrayList<CardBody>, Boolean) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // A refresh resets the cursor before the body is built, so the request asks for page 1
        // with size 10 and no filter ids.
        if (isRefresh) {
            pageNum = 1
            startTime = 0L
            pageSize = 10
            filterIdArray.clear()
        }

        RequestBodyFactory.Builder().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("filterIdArray", filterIdArray)

            val requestBody = this.build()
            val paperService = RetrofitUtil2
                .getInstance()
                .getService(PaperService::class.java)
            paperService
                .gptList(requestBody)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                    override fun doNext(element: PageBody<CardBody>) {
                        pageNum = element.nextPageNum
                        // A null filter list from the server keeps the previous list rather than
                        // clearing it.
                        filterIdArray = element.filterIdArray ?: filterIdArray
                        startTime = element.startTime
                        pageSize = element.pageSize
                        lastPage = element
                        val list = element.list ?: Lists.newArrayList()
                        // isRefresh is the flag captured when loadCards was called, so the caller
                        // can tell replacing the list from appending to it. hasNext tells it
                        // whether more pages remain.
                        doOn(isRefresh, list, element.hasNext)
                    }

                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        doOnError(throwable)
                    }
                })
        }
    }

}
