/*
 * Builds comment pages for one content id by pairing a content-detail request with a comment-list
 * request, emitting the comment list only after both arrive and the content passes a success
 * check. getPageSource supplies that paired stream for the first page, while getRefreshSource asks
 * for later pages by the next URL. resolveCacheKey keeps the newest next URL in cacheKey and tells
 * the view whether more pages exist. loadContent and reloadCommentList subscribe on their own and
 * register their disposables in mCompositeDisposable. Subclasses replace fetchContent to read
 * content from elsewhere.
 */
package app.comment2

import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.bean.CommentList
import com.belvaren.zqzx.bean.ContDetailPage
import com.belvaren.zqzx.bean.reprot.ReportObject
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter
import com.belvaren.zqzx.util.ValueChecks
import crash.CacheDirs
import crash.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Base comment presenter that provides common pagination and content-loading logic.
 *
 * Subclasses may override [fetchContent] to load the content from another source.
 *
 * @param view the comment view contract
 * @param contentId the content id to load comments for
 * @param reportObject optional report metadata
 * @param pageType the page type
 */
abstract class BaseCommentPresenter(
    view: CommentContract.CommentView,
    open var contentId: Long,
    open var reportObject: ReportObject?,
    var pageType: Int
) : BaseRecyclerPresenter<CommentList, CommentContract.CommentView>(view), CommentContract.CommentPresenter {

    var loadedId = 0L

    /**
     * Fetches the [ContDetailPage] for the content from the network.
     */
    open fun fetchContent(): Observable<ContDetailPage> =
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getContent(contentId)
            .compose(RxUtils.ioToMainThreadScheduler())

    /**
     * Loads comments and content simultaneously, then applies the cache transformer keyed by the content id.
     */
    fun loadCommentsAndContent(): Observable<CommentList> = Observable.zip(
        fetchContent(),
        fetchCommentList(), { content, list -> checkCommentList(content, list) }
    )
        .compose(RxUtils.cacheToFile(File(CacheDirs.getCacheDir(), contentId.toString()), true))

    /**
     * The referer is sent only when report metadata exists; otherwise the request carries null in
     * its place.
     */
    private fun fetchCommentList(): Observable<CommentList> {
        if (reportObject == null) {
            return RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .getCommentList(contentId, null)
                .compose(RxUtils.ioToMainThreadScheduler())
        }
        return RetrofitUtil2.getInstance().getService(PaperService::class.java).run {
            getCommentList(contentId, reportObject!!.referer)
        }.compose(RxUtils.ioToMainThreadScheduler())
    }

    /**
     * nextUrl is the value kept in cacheKey by resolveCacheKey, sent together with the content id.
     */
    override fun getRefreshSource(nextUrl: String): Observable<CommentList>? =
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getCommentListNextUrl(nextUrl, contentId)
            .compose(RxUtils.ioToMainThreadScheduler())

    /**
     * The first page fails as a whole when the content fails the checkCommentList check, even if
     * the comments loaded.
     */
    override fun getPageSource() = loadCommentsAndContent()

    /**
     * No-op here, so the first page loads only through getPageSource; OfflineCommentPresenter
     * overrides it.
     */
    override fun loadFirstPage2() {}

    override fun loadContent() {
        // The io-to-main transformer is applied again here, so results arrive through it whichever
        // fetchContent override is active.
        fetchContent()
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ContDetailPage>() {
                override fun doNext(contDetailPage: ContDetailPage) {
                    viewCall { deliverContent(contDetailPage, it) }
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // Registering the disposable lets this request be disposed along with the
                    // presenter's other subscriptions.
                    d?.let { mCompositeDisposable.add(it) }
                }

                private fun deliverContent(contDetailPage: ContDetailPage?, view: CommentContract.CommentView?) {
                    if (contDetailPage == null) return
                    view?.showContent(contDetailPage)
                }
            })
    }

    /**
     * Always reloads the first page without a referer, whatever reportObject holds.
     */
    override fun reloadCommentList() {
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getCommentList(contentId, null)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<CommentList>() {
                override fun doNext(commentList: CommentList) {
                    // The cache key and the has-more flag are refreshed before the view receives
                    // the new list.
                    cacheKey = resolveCacheKey(commentList, false)
                    viewCall { deliverCommentList(commentList, it) }
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let { mCompositeDisposable.add(it) }
                }

                private fun deliverCommentList(commentList: CommentList?, view: CommentContract.CommentView?) {
                    view?.showCommentList(commentList)
                }
            })
    }

    override fun extractCacheKey(response: CommentList?): String? = response?.data?.nextUrl

    /**
     * Besides returning the next URL, this stores it in cacheKey; callers also assign the return
     * value, so both agree. Example: a nextUrl of "" or null yields updateHasMore(false,
     * loadMore).
     */
    override fun resolveCacheKey(response: CommentList?, loadMore: Boolean): String? {
        val nextUrl = extractCacheKey(response)
        cacheKey = nextUrl
        viewCall { view -> notifyHasMore(nextUrl, loadMore, view) }
        return nextUrl
    }

    /**
     * Missing response, page or data counts as the last page, as does data with null content;
     * nextUrl is not consulted here.
     */
    override fun isLastPage(response: CommentList?): Boolean {
        val commentData = response?.contDetailPage?.data ?: return true
        return commentData.content == null
    }

    companion object {
        /**
         * Validates the content response and merges it into the comment list.
         * Returns the merged comment list if the content is successful, otherwise throws.
         */
        fun checkCommentList(
            contDetailPage: ContDetailPage,
            commentList: CommentList
        ): CommentList {
            // On success the page is attached to the list and the same list returned. Otherwise
            // the code string becomes an ApiException code, e.g. "0" gives ApiException(0, desc);
            // a non-numeric code throws NumberFormatException from toInt instead.
            return if (ValueChecks.isSuccessCode(contDetailPage)) {
                commentList.contDetailPage = contDetailPage
                commentList
            } else {
                throw ApiException(contDetailPage.code.toInt(), contDetailPage.desc)
            }
        }

        private fun notifyHasMore(nextUrl: String?, loadMore: Boolean, view: CommentContract.CommentView?) {
            // hasMore is true only for a non-null, non-empty next URL.
            view?.updateHasMore(nextUrl.isNullOrEmpty().not(), loadMore)
        }
    }
}
