/*
 * Fetches paged user lists and category lists from PaperService, delivering results on the main
 * thread via RxUtils. The four fields carry paging state between calls: refresh resets them, a
 * request sends pageNum and pageSize, and a success overwrites all four from the response. So the
 * next non-refresh call asks for the page the server named.
 */
package app.repo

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

internal class UserListLoader {

    var pageNum = 1
    var filterIds: ArrayList<String> = ArrayList()
    var startTime: Long = 0
    var pageSize = 10

    /**
     * doOn gets refresh unchanged, the user list, then the response's hasNext flag.
     */
    fun loadUserList(
        refresh: Boolean,
        body: ZQHTabCategoryBody?,
        doOn: (Boolean, ArrayList<UserBody>, Boolean) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {

        if (refresh) {
            pageNum = 1
            startTime = 0
            pageSize = 10
            filterIds.clear()
        }
        val factory = RequestBodyFactory.Builder().apply {
            put("pageNum", pageNum)
            // A null body sends category id 0 and a blank category name.
            put("categoryId", body?.categoryId ?: 0L)
            put("categoryName", body?.categoryName ?: "")
            put("pageSize", pageSize)
        }

        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getUserList(factory.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<UserBody>>() {
                override fun doNext(element: PageBody<UserBody>) {
                    pageNum = element.nextPageNum
                    // A null filterIdArray keeps the previous ids rather than clearing them.
                    filterIds = element.filterIdArray ?: filterIds
                    startTime = element.startTime
                    pageSize = element.pageSize
                    // A null list becomes empty, so doOn never sees null.
                    val infoBeans: ArrayList<UserBody> = element.list ?: Lists.newArrayList()
                    doOn(refresh, infoBeans, element.hasNext)
                }

                override fun doError(throwable: ApiException) {
                    // Base handling runs before the caller's callback; the paging fields are
                    // untouched, so a later call repeats the same page.
                    super.doError(throwable)
                    doOnError(throwable)
                }
            })
    }

    fun loadCategories(
        doOn: (ArrayList<ZQHTabCategoryBody>) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        val factory = RequestBodyFactory.Builder().apply {
        }
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getCategory(factory.build())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(CategoryListCallback(doOn, doOnError))
    }

}
