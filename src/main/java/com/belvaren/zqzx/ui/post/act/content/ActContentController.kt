/*
 * Loads an activity node's content pages from PaperService and keeps the latest page metadata in
 * pageInfo for paging. loadDetail fetches page 1 through fetchDetailList. loadNextCards and
 * loadSubProductions then read pageInfo.nextPageNum, or 1 if nothing is loaded yet, and overwrite
 * pageInfo with the page they receive, so all three loaders share one paging cursor. Each request
 * maps the response with SimpleMapping, runs on the IO scheduler and delivers on the main thread.
 * Each request's Disposable is added to the inherited disposables set.
 */
package com.belvaren.zqzx.ui.post.act.content

import androidx.lifecycle.Lifecycle
import crash.RxUtils
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.ActDetailBody
import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.disposables.Disposable
import api.config.ApiSubscriber
import api.config.RetrofitUtil2

class ActContentController(body: ActNodeDetailBody?, lifecycle: Lifecycle?) : BaseController(lifecycle) {

  /**
   * A missing body falls back to node 0 and type 0, and requests are still sent with those values.
   */
  val nodeId: Long = body?.nodeId ?: 0L
  val type: Int = body?.type ?: 0
  /**
   * Written only from response callbacks on the main thread. It stays null until the first
   * successful load, and while null, hasMore reports true.
   */
  var pageInfo: PageBody<CardBody>? = null

  fun loadDetail(onSuccess: (ActDetailBody) -> Unit, onError: (ApiException) -> Unit) {
    fetchDetailList(nodeId, type, 1, onSuccess, onError)
  }

  fun loadNextCards(onSuccess: (ArrayList<CardBody>?) -> Unit, onError: (ApiException) -> Unit) {
    val info = pageInfo
    val param = hashMapOf<String, Any?>()
    // Example: after a detail load whose pageInfo.nextPageNum is 2, this requests page 2; before
    // any load it requests page 1.
    param["pageNum"] = info?.nextPageNum ?: 1
    // startTime comes from the last page received and may be null.
    val nextTime = info?.startTime
    param["startTime"] = nextTime
    param["subNodeId"] = nodeId
    param["type"] = type
    RetrofitUtil2.getInstance().getService(PaperService::class.java)
        .activityDetailList(param)
        .map(SimpleMapping())
        .compose(RxUtils.ioToMainThreadScheduler())
        .subscribe(object : ApiSubscriber<ActDetailBody>() {
          override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError(throwable)
          }

          override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            if (disposable != null) {
              disposables.add(disposable)
            }
          }

          override fun doNext(detail: ActDetailBody) {
            // Replacing pageInfo advances the cursor, so the next call asks for the page after
            // this one.
            pageInfo = detail.pageInfo
            // Only the card list reaches the caller, and it may be null.
            onSuccess(detail.pageInfo?.list)
          }
        })
  }

  fun loadSubProductions(subNodeId: Long, onSuccess: (PageBody<CardBody>) -> Unit,
      onError: (ApiException) -> Unit) {
    val info = pageInfo
    val param = HashMap<String, Any?>()
    // Reads the shared cursor, so paging continues from whichever loader ran last, even though
    // this request uses a different subNodeId.
    param["pageNum"] = info?.nextPageNum ?: 1
    param["subNodeId"] = subNodeId
    param["type"] = type
    RetrofitUtil2.getInstance().getService(PaperService::class.java)
        .activitySubProductionList(param)
        .map(SimpleMapping())
        .compose(RxUtils.ioToMainThreadScheduler())
        .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
          override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            if (disposable != null) {
              disposables.add(disposable)
            }
          }

          override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError.invoke(throwable)
          }

          override fun doNext(body: PageBody<CardBody>) {
            pageInfo = body
            onSuccess.invoke(body)
          }
        })
  }

  private fun fetchDetailList(subNodeId: Long, type: Int, pageNum: Int,
      onSuccess: (ActDetailBody) -> Unit, onError: (ApiException) -> Unit) {
    val param = HashMap<String, Any?>()
    param["pageNum"] = pageNum
    param["subNodeId"] = subNodeId
    param["type"] = type
    RetrofitUtil2.getInstance().getService(PaperService::class.java)
        .activityDetailList(param)
        .map(SimpleMapping())
        .compose(RxUtils.ioToMainThreadScheduler())
        .subscribe(object : ApiSubscriber<ActDetailBody>() {
          override fun doError(throwable: ApiException) {
            super.doError(throwable)
            onError.invoke(throwable)
          }

          override fun onPreExecute(disposable: Disposable?) {
            super.onPreExecute(disposable)
            if (disposable != null) {
              disposables.add(disposable)
            }
          }

          override fun doNext(detail: ActDetailBody) {
            // The first page's metadata becomes the cursor that loadNextCards continues from.
            pageInfo = detail.pageInfo
            onSuccess(detail)
          }
        })
  }

  /**
   * No page info yet counts as more pages being available.
   */
  fun hasMore() = pageInfo?.hasNext ?: true
}
