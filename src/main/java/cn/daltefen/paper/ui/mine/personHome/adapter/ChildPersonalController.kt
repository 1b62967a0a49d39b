/*
 * Loads one tab's list of a user's personal home page through PaperService, 20 items per request.
 * pageNum, startTime and filterIdArray carry the paging cursor across calls. A refresh resets
 * them, and each successful response replaces them with the server's next values. Results go to
 * showContent, failures go to switchState, and each subscription is added to the controller's
 * disposables.
 */
package cn.daltefen.paper.ui.mine.personHome.adapter

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.PersonalHomeChildBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable

class ChildPersonalController(lifecycle: Lifecycle) : BaseController(lifecycle) {

    /**
     * Paging cursor: it starts at page 1 with startTime 0 and no filtered ids, and only a non-null
     * response body or a refresh changes it.
     */
    var startTime = 0L
    var filterIdArray: ArrayList<String>? = ArrayList()
    var pageNum = 1

    /**加载分页列表*/
    fun loadPersonalPages(userId: String, showContent: ((Boolean, list: ArrayList<PersonalHomeChildBody>, hasNext: Boolean) -> Unit),
                          switchState: ((Int, throwable: Exception) -> Unit),
                          refresh: Boolean, tabType: Int) {
        // Resetting before the map is built makes a refresh always request the first page,
        // whatever was loaded before.
        if (refresh) {
            pageNum = 1
            startTime = 0L
            filterIdArray?.clear()
        }
        val map = hashMapOf<String, Any?>()
        map["pageNum"] = pageNum
        map["pageSize"] = 20
        map["userId"] = userId
        // Puts the current list object into the request; after a refresh it is the same list, now
        // empty.
        map["filterIdArray"] = filterIdArray
        map["startTime"] = startTime
        map["tabType"] = tabType
        RetrofitUtil2.instance.getService(PaperService::class.java)
            .getPersonalPages(map)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<PageBody<PersonalHomeChildBody>>>() {
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // Adding the subscription to the inherited disposables lets the controller
                    // cancel it along with its other requests.
                    if (null != disposable) disposables.add(disposable)
                }

                override fun doNext(result: ApiResult<PageBody<PersonalHomeChildBody>>) {
                    val pageBody = result.data
                    // A response without data is shown as an empty page with no next page, and the
                    // cursor stays unchanged.
                    if (null == pageBody) {
                        showContent(refresh, arrayListOf(), false)
                        return
                    }
                    pageNum = pageBody.nextPageNum
                    // Keeps the previous ids when the server returns none.
                    filterIdArray = pageBody.filterIdArray ?: filterIdArray
                    startTime = pageBody.startTime
                    showContent(refresh, pageBody.list ?: arrayListOf(), pageBody.hasNext)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // Reports 5 when the ApiException has isApi set, otherwise 2, and passes the
                    // exception along.
                    switchState(
                        if (throwable.isApi) 5 else 2,
                        throwable
                    )
                }
            })
    }
}
