/*
 * Sends the requests behind the collection list: toggling a single card and fetching the favourite
 * list in pages of 20. Both list calls map the response with SimpleMapping, deliver it on the main
 * thread and keep the received page in lastPage. That stored page decides the next page number and
 * whether more pages exist. Each subscription adds its Disposable to the disposables collection
 * from BaseController.
 */
package com.belvaren.zqzx.ui.mine.collect

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.main.common.CommonController
import crash.RxUtils
import io.reactivex.disposables.Disposable

/**
 * 用户收藏
 *
 */
class MyCollectController(lifecycle: Lifecycle?) : BaseController(lifecycle) {
    val commonController by lazy { CommonController(lifecycle) }
    /**
     * Shared with PageSubscriber, which sets it after page 1; null means no page has been
     * received.
     */
    var lastPage: PageBody<CardBody>? = null

    fun toggleFavorite(
        contId: Long,
        cancel: Boolean,
        onSuccess: () -> Unit,
        onFinish: (String?) -> Unit,
    ) {
        // The cancel flag sets the direction: true removes the card from the favourites, false
        // adds it.
        val maps = HashMap<String, Any>(2)
        maps["cancel"] = cancel
        maps["contId"] = contId
        RetrofitUtil2
            .getInstance().getService(PaperService::class.java)
            .addFavorite(maps)
            .compose(RxUtils.ioToMainThreadScheduler<BaseInfo>())
            .subscribe(object : ApiSubscriber<BaseInfo>() {
                // On failure only onFinish runs, with the throwable's message.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    onFinish(t.message)
                }

                // On success onSuccess runs before onFinish, so callers update the list before
                // reporting the server's desc text.
                override fun doNext(t: BaseInfo) {
                    onSuccess()
                    onFinish(t.desc)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(it)
                    }
                }
            })
    }

    fun hasNextPage(): Boolean {
        // Before any page arrives, or after a null page, this returns true, so load-more stays
        // available.
        return lastPage?.hasNext ?: true
    }

    fun loadNextPage(
        success: (PageBody<CardBody>) -> Unit,
        onFinish: (Exception?) -> Unit,
    ) {
        val maps = java.util.HashMap<String, Any>()
        // Continues from the page number the server reported as next; with no stored page it
        // starts at 1.
        maps["pageNum"] = lastPage?.nextPageNum ?: 1
        maps["pageSize"] = 20
        RetrofitUtil2
            .getInstance().getService(PaperService::class.java)
            .getMyFavoriteList(maps)
            .map(SimpleMapping<PageBody<CardBody>>())
            .compose(RxUtils.ioToMainThreadScheduler<PageBody<CardBody>>())
            .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                override fun doNext(t: PageBody<CardBody>?) {
                    // Stored before the callbacks, even when null, so onFinish sees the new state
                    // through hasNextPage.
                    lastPage = t
                    if (t != null) {
                        success(t)
                    }
                    onFinish(null)
                }

                // lastPage is left as it was, so a retry asks for the same page.
                override fun doError(t: ApiException) {
                    super.doError(t)
                    onFinish(t)
                }

                // This request registers its Disposable through onSubscribe, while the other
                // requests use onPreExecute.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    fun requestData(
        success: (PageBody<CardBody>) -> Unit,
        switchState: (Int, Exception?) -> Unit,
    ) {
        val maps = java.util.HashMap<String, Any>()
        // Always page 1; PageSubscriber replaces lastPage, so later loadNextPage calls continue
        // from this result.
        maps["pageNum"] = 1
        maps["pageSize"] = 20
        RetrofitUtil2
            .getInstance().getService(PaperService::class.java)
            .getMyFavoriteList(maps)
            .map(SimpleMapping<PageBody<CardBody>>())
            .compose(RxUtils.ioToMainThreadScheduler<PageBody<CardBody>>())
            .subscribe(PageSubscriber(switchState, this, success))
    }
}
