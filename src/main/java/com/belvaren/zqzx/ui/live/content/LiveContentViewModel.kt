/*
 * Holds the state and network calls behind a live-content screen: an initial comment page, two
 * ten-second polling loops for new comments and live status, favorite toggling and the live-type
 * lookup. Every request and timer hands its Disposable to one CompositeDisposable, so onCleared
 * cancels all of them together. loadComments must run first, because it sets lastCommentId, the
 * cursor that each comment poll sends as startTime. Results reach the UI through the LiveData
 * fields and the shared comments list, and loadingData tells observers whether the list was just
 * reloaded (false) or extended by a poll (true).
 */
package com.belvaren.zqzx.ui.live.content

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.extension.toApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import cn.bratetia.http.subscriber.SimpleObserverSubscriber
import cn.bratetia.http.subscriber.XSimpleObserverSubscriber
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.CommentDel
import com.belvaren.zqzx.bean.CommentReply
import com.belvaren.zqzx.bean.LiveDetailPage
import com.belvaren.zqzx.bean.TimeBody
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.live.ResultState
import crash.RxUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveContentViewModel : ViewModel() {
    /**
     * Cursor for incremental comment fetches: the commentId of the last comment received, whether
     * from loadComments or from a poll; it stays 0 until a non-empty page arrives.
     */
    var lastCommentId: Long = 0L
    var isLive: Boolean = false

    
    private var commentTimer: Disposable? = null
    private var commentRequest: Disposable? = null
    private var statusTimer: Disposable? = null
    private var statusRequest: Disposable? = null
    
    
    /**
     * Owns every subscription started here; removing an entry from it also disposes that entry,
     * which is how the stop and fetch methods cancel work.
     */
    private val disposables = CompositeDisposable()

    
    
    /**
     * Accumulates the first page and every polled batch, in arrival order; observers read it after
     * loadingData changes.
     */
    val comments = ArrayList<CommentBody>()
    
    /**
     * Reference set for removeDuplicates: incoming comments whose commentId matches any entry here
     * are dropped before they reach comments.
     */
    val liveComments = ArrayList<CommentBody>()
    
    val commentData = MutableLiveData<CommentBody>()

    
    val uiState = MutableLiveData<ResultState>()

    
    val liveTypeData = MutableLiveData<Int>()

    
    val liveBodyData = MutableLiveData<LiveBody>()

    
    val timeData = MutableLiveData<ArrayList<TimeBody>>()

    
    val countData = MutableLiveData<Int>()

    
    var contentId = ""

    
    val loadingData = MutableLiveData<Boolean>()

    
    /**
     * Clears comments before the response arrives, so the list is empty until page 1 (at most 20
     * items) loads.
     */
    fun loadComments(contId: Long) {
        comments.clear()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getCommentBody(
                hashMapOf<String, Any>(
                    "contId" to contId,
                    "pageNum" to 1,
                    "pageSize" to 20
                )
            )
            .map(SimpleMapping<PageBody<CommentBody>>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<CommentBody>>() {
                override fun doNext(t: PageBody<CommentBody>?) {
                    // With an empty or null list, the cursor and the list stay unchanged, but
                    // loadingData is still set to false.
                    t?.list?.takeUnless { it.isEmpty() }?.let {
                        // The last element gives the cursor; for a page whose ids end in 105,
                        // later polls ask for comments from 105 on.
                        lastCommentId = it[it.size - 1].commentId
                        comments.addAll(it)
                    }
                    loadingData.value = false
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let {
                        disposables.add(it)
                    }
                }

            })

    }

    /**
     * 开启直播评论轮询
     */
    fun startCommentPolling(liveDetailPage: NewsDetailBody) {
        // The null check makes repeated calls a no-op while a timer already exists;
        // stopCommentPolling resets it to null so polling can start again.
        if (commentTimer == null) {
            // interval emits its first tick only after 10 seconds, so the first poll happens 10 s
            // after this call, not at once.
            commentTimer = Observable
                .interval(10, TimeUnit.SECONDS)
                .subscribe {
                    fetchLiveComments(liveDetailPage)
                }

            commentTimer?.let {
                disposables.add(it)
            }
        }
    }

    private fun fetchLiveComments(
        liveDetailPage: NewsDetailBody
    ) {
        // Removing the previous request from the composite disposes it, so a slow earlier poll is
        // cancelled rather than racing the new one and adding a batch twice.
        if (commentRequest != null) {
            disposables.remove(commentRequest!!)
        }
        val body = RequestBodyFactory.Builder()
            .apply {
                put("contId", liveDetailPage.contId)
                // Sends the cursor so the server can limit the response to comments from
                // lastCommentId on.
                put("startTime", lastCommentId)
            }
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getCommentLiveNow(body)
            .map(::removeDuplicates)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : XSimpleObserverSubscriber<ArrayList<CommentBody>>() {
                // Non-empty batches move the cursor to their last commentId and are appended;
                // loadingData becomes true after every successful response, even an empty one,
                // marking an incremental update.
                override fun doNext(t: ArrayList<CommentBody>?) {
                    t.takeUnless { it.isNullOrEmpty() }
                        ?.let { list ->
                            lastCommentId = list[list.size - 1].commentId
                            comments.addAll(list)
                        }

                    loadingData.value = true

                }

                override fun doError(throwable: ApiException) {

                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    commentRequest = d
                    d?.let {
                        disposables.add(it)
                    }
                }
            })
    }

    /**
     * 去除已有的重复评论
     */
    private fun removeDuplicates(apiResult: ApiResult<ArrayList<CommentBody>>): ApiResult<ArrayList<CommentBody>> {
        // Mutates and returns the same ApiResult. Example: if liveComments holds ids 7 and 9 and
        // the batch holds 8, 9 and 10, only 8 and 10 remain. A null data field passes through
        // unchanged.
        apiResult.data?.let { result ->
            liveComments.forEach { origin ->
                result.removeAll { coming -> origin.commentId == coming.commentId }
            }
        }
        return apiResult
    }

    /**
     * 开启直播状态轮询
     */
    fun startStatusPolling(liveDetailPage: NewsDetailBody) {
        if (statusTimer == null) {
            statusTimer = Observable
                .interval(10, TimeUnit.SECONDS)
                .subscribe {
                    fetchLiveStatus(liveDetailPage)
                }

            statusTimer?.let {
                disposables.add(it)
            }
        }
    }

    /**
     * Works like fetchLiveComments: the previous status request is disposed before a new one
     * starts, and statusRequest tracks the latest one.
     */
    private fun fetchLiveStatus(contId: NewsDetailBody) {
        if (statusRequest != null) {
            disposables.remove(statusRequest!!)
        }
        val body = RequestBodyFactory.Builder()
            .apply {
                put("contId", contId.contId)
            }
            .build()
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getLiveStatus(body)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : SimpleObserverSubscriber<ApiResult<LiveBody>>() {
                override fun doError(throwable: ApiException) {
                    
                }

                override fun doNext(t: ApiResult<LiveBody>) {
                    // liveBodyData changes only for a response that isOk reports as successful and
                    // whose data is non-null; other responses leave the last status in place.
                    if (t.isOk()) {
                        t.data?.let {
                            liveBodyData.value = it
                        }
                    }
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    statusRequest = d
                    d?.let {
                        disposables.add(it)
                    }
                }
            })
    }

    /**
     * 组装评论请求参数
     */
    fun postComment(event: CommentReply, liveDetailPage: LiveDetailPage) {
        // With an empty contId nothing is assembled at all.
        if (TextUtils.isEmpty(event.contId)) {
            return
        }
        val builder = RequestBodyFactory.Builder()
            .apply {
                // Optional fields are added only when set: commentType when non-empty, objectType
                // when not -1, parentId when non-null, parentIds when non-empty, and the reply
                // target's commentId as quoteId when not -1.
                event.commentBody?.let {
                    if (!TextUtils.isEmpty(it.commentType)) {
                        put("commentType", event.commentBody!!.commentType)
                    }
                    if (it.objectType != -1) {
                        put("objectType", event.commentBody!!.objectType)
                    }
                    event.commentBody!!.parentId?.let { parentId ->
                        put("parentId", parentId)
                    }
                    if (!TextUtils.isEmpty(it.parentIds)) {
                        put("parentIds", event.commentBody!!.parentIds)
                    }
                    if (it.commentId != -1L) {
                        put("quoteId", event.commentBody!!.commentId)
                    }
                }
                // These five fields are put unconditionally, whether or not a reply target exists.
                put("contId", event.contId)
                put("content", event.content)
                put("toPyq", event.toPyq)
                put("showVote", event.showVote)
                put("optionId", event.optionId)
            }
    }

    fun onCommentDeleted(commentId: String?, it: CommentDel) {
        if (TextUtils.isEmpty(commentId)) {
            return
        }
    }

    fun addFavorite(contId : Long){
        // cancel=false marks this call as adding; removeFavorite calls the same endpoint with
        // cancel=true.
        val hashMap = HashMap<String, Any>(2)
        hashMap["cancel"] = false
        hashMap["contId"] = contId


        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .addFavorite(hashMap)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<BaseInfo>(){
                override fun doNext(baseInfo: BaseInfo) {
                    // A "10000" code is rewritten to "200" before posting, so observers see this
                    // success as code 200.
                    if(baseInfo.code.equals("10000"))
                    {
                        baseInfo.code="200"
                    }
                    uiState.value = ResultState.Success(baseInfo)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let {
                        disposables.add(it)
                    }
                }
            })

    }



    /**
     * 删除收藏
     */
    fun removeFavorite(contId : Long){
        val hashMap = HashMap<String, Any>(2)
        hashMap["cancel"] = true
        hashMap["contId"] = contId
        // The same addFavorite endpoint handles removal; the cancel flag picks the action.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .addFavorite(hashMap)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<BaseInfo>(){
                override fun doNext(baseInfo: BaseInfo) {
                    uiState.value = ResultState.Success(baseInfo)
                }

                // Unlike addFavorite, failures here are also posted to uiState, as an ApiException
                // wrapped in ResultState.Error.
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    uiState.value = ResultState.Error(throwable.toApiException())
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let {
                        disposables.add(it)
                    }
                }
            })

    }

    /**
     * 停止轮询
     */
    fun stopCommentPolling() {
        // Removing the timer disposes it and stops future ticks; removing commentRequest also
        // cancels a poll still in flight.
        commentTimer?.let {
            disposables.remove(it)
        }
        commentRequest?.let {
            disposables.remove(it)
        }
        // Clearing the reference is what lets startCommentPolling create a new timer later.
        commentTimer = null
    }

    /**
     * 停止轮询
     */
    fun stopStatusPolling() {
        statusTimer?.let {
            disposables.remove(it)
        }
        statusRequest?.let {
            disposables.remove(it)
        }
        statusTimer = null
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every timer and request still held, including both polling loops.
        disposables.clear()
    }

    fun fetchLiveType(contId : Long){
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getLiveType(hashMapOf<String, Any>("contId" to contId))
            .map(SimpleMapping<Int>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe (object : ApiSubscriber<Int>(){
                override fun doNext(t: Int) {
                    setLiveType(t)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let {
                        disposables.add(it)
                    }
                }

                // Posts the value on the thread that delivers doNext, which the
                // ioToMainThreadScheduler transformer is applied for.
                fun setLiveType(i : Int){
                    liveTypeData.value = i
                }

            })
    }
}
