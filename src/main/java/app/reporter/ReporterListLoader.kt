/*
 * Pages through the reporter list and loads the category tabs. Each loadReporters success stores
 * the next page number, filter ids, start time and page size. Only the page number and size are
 * sent on the next call; filter ids and start time are kept but not sent. loadCategories sends an
 * empty body and hands the result to CategorySubscriber. Both use the shared PaperService proxy
 * and deliver results on the main thread.
 */
package app.reporter

import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.body.ZQHTabCategoryBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

class ReporterListLoader {

    var pageNum = 1
    var filterIdArray = ArrayList<String>()
    var startTime = 0L
    var pageSize = 10

    /**
     * 请求记者列表
     */
    fun loadReporters(
        isRefresh: Boolean,
        doOn: (Boolean, ArrayList<UserBody>, Boolean) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        // A refresh resets the cursor before the body is built, so the request starts again from
        // page 1 with size 10.
        if (isRefresh) {
            pageNum = 1
            startTime = 0L
            pageSize = 10
            filterIdArray.clear()
        }

        RequestBodyFactory.Builder().apply {
            // Unlike the card list, this request sends no filterIdArray, so the stored filter ids
            // have no effect on it.
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            val requestBody = this.build()
            val paperService = RetrofitUtil2
                .getInstance()
                .getService(PaperService::class.java)
            paperService
                .getReporterList(requestBody)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<PageBody<UserBody>>() {
                    override fun doNext(element: PageBody<UserBody>) {
                        pageNum = element.nextPageNum
                        // A null filter list from the server keeps the previous list instead of
                        // replacing it.
                        filterIdArray = element.filterIdArray ?: filterIdArray
                        startTime = element.startTime
                        pageSize = element.pageSize

                        val list = element.list ?: Lists.newArrayList()
                        // The captured isRefresh lets the caller decide between replacing and
                        // appending. hasNext reports whether another page can be requested.
                        doOn(isRefresh, list, element.hasNext)
                    }

                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        doOnError(throwable)
                    }
                })
        }
    }

    /**
     * 请求分类列表
     */
    fun loadCategories(
        doOn: (ArrayList<ZQHTabCategoryBody>) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        RequestBodyFactory.Builder().apply {
            // Nothing is put into the builder, so the category request body carries no parameters.
            val requestBody = this.build()
            val paperService = RetrofitUtil2
                .getInstance()
                .getService(PaperService::class.java)
            paperService.getCategory(requestBody)
                .map(SimpleMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(
                    CategorySubscriber(
                        doOn,
                        doOnError
                    )
                )
        }
    }
}
