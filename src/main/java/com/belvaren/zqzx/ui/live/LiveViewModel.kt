/*
 * Loads one live item's details by content id and publishes the outcome to observers as a
 * ResultState, while also holding paging flags for loading more. The request runs off the main
 * thread and reports back on it, and each subscription is collected so that clearing the view
 * model cancels any request still running.
 */
package com.belvaren.zqzx.ui.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.bean.LiveDetailPage
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LiveViewModel : ViewModel() {
    val resultLiveData = MutableLiveData<ResultState>()
    private val disposables = CompositeDisposable()

    private var contId: String? = null
    var loadingMore: Boolean = false
    var pageBody: PageBody<ArrayList<LiveDetailPage>>? = null

    /**
     * False until a page body is set, then follows its hasNext flag.
     */
    val hasNextPage: Boolean
        get() = pageBody?.hasNext ?: false

    /**
     * A missing page body counts as page 1, so this is false, while pageNum 2 or more makes it
     * true.
     */
    val hasPreviousPage: Boolean
        get() = (pageBody?.pageNum ?: 1) > 1

    fun startLoadingMore(){
        // Turns the flag on only when no load is already in progress and another page exists.
        if (!loadingMore && hasNextPage){
            loadingMore = true
        }
    }

    fun loadLiveDetails(id: String?) {
        contId = id

        val requestBodyFactory =
            RequestBodyFactory.Builder().apply {
                id?.let { put("startContId", it) }
                put("pageNum", 1)
                put("pageSize", 10)
            }

        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getLiveDetails(hashMapOf<String, Any?>("contId" to id))
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<NewsDetailBody>() {
                override fun doNext(t: NewsDetailBody) {
                    // postValue delivers the body to observers on the main thread.
                    resultLiveData.postValue(ResultState.Success(t))
                }

                override fun doError(e: ApiException) {
                    super.doError(e)
                    resultLiveData.postValue(ResultState.Error(e))
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    // Registers the subscription so onCleared can cancel it.
                    disposable?.apply { disposables.add(this) }
                }
            })
    }

    override fun onCleared() {
        // Cancels any request still in flight, so no result is posted after the view model is
        // gone.
        disposables.dispose()
        super.onCleared()
    }
}
