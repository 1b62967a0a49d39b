/*
 * Builds a comment screen's article and comment list from a locally cached article file. The
 * cached JSON is read from cachePath, parsed with Gson into ContDetailPage and flagged offline,
 * and its image and video paths are rewritten against the cache prefix. Without a network
 * connection, the comment list is empty and carries only that page. With a connection, the cached
 * page is zipped with the comment list fetched through PaperService. loadFirstPage2 subscribes to
 * that source, drives the view's states and keeps the subscription in mCompositeDisposable.
 */
package app.comment2

import android.text.TextUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import com.google.gson.Gson
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.CommentList
import com.belvaren.zqzx.bean.CommentListData
import com.belvaren.zqzx.bean.ContDetailPage
import com.belvaren.zqzx.bean.reprot.ReportObject
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import app.util2.FileUtils
import app.webhtml.ContentHtmlBuilder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.io.File

/**
 * Presenter for offline comment browsing.
 * Reads the content from the local cache; without network the comment list is built locally,
 * otherwise comments are loaded from the network.
 */
class OfflineCommentPresenter(
    view: CommentContract.CommentView?,
    contentId: Long,
    reportObject: ReportObject?,
    val cachePath: String?
) : BaseCommentPresenter(view!!, contentId, reportObject, 1) {

    /**
     * Wraps the file read and parsing in an Observable, so the work runs on whatever scheduler the
     * caller composes.
     */
    override fun fetchContent(): Observable<ContDetailPage> =
        RxUtils.callToObservable { readOfflineContent(this) }

    override fun getPageSource(): Observable<CommentList> {
        // The offline branch never calls the network; its list stays empty and only holds the
        // cached page.
        if (!App.isNetConnected()) {
            return RxUtils.callToObservable { loadOfflineCommentList(this) }
        }
        // zip emits only once both the cached page and the network list have arrived, and an error
        // from either source ends the stream; checkCommentList2 then attaches the page or throws.
        return Observable.zip(
            fetchContent(),
            RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .getCommentList(contentId, null)
                .compose(RxUtils.ioToMainThreadScheduler()),
            BiFunction<ContDetailPage, CommentList, CommentList> { content, list -> checkCommentList2(content, list) }
        )
    }

    override fun loadFirstPage2() {
        getPageSource()
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<CommentList>() {
                override fun doNext(commentList: CommentList) {
                    // cacheKey is taken from the first page before the view shows it.
                    cacheKey = resolveCacheKey(commentList, false)
                    viewCall { view ->
                        view.showFirstPage(commentList)
                        view.switchState(4)
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // API errors and other failures move the view to different numeric states.
                    viewCall { view ->
                        view.switchState(if (throwable.isApi) 5 else 2, throwable)
                    }
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // Holding the disposable in mCompositeDisposable lets it be disposed together
                    // with the presenter's other subscriptions.
                    d?.let { mCompositeDisposable.add(it) }
                    viewCall { view -> view.switchState(1) }
                }
            })
    }

    fun readCachedJson(key: String): String {
        return try {
            // With cachePath "/c/" and key "42", this reads "/c/cont_42.txt"; any failure returns
            // an empty string.
            val json = FileUtils.readFile("$cachePath" + "cont_" + key + ".txt")
            // Turns each two backslashes followed by n into a single backslash followed by n.
            json!!.replace(Regex("\\\\\\\\n"), "\\\\n")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun resolveLocalUrls(page: ContDetailPage, prefix: String) {
        val content = page.data.content
        // The prefix placeholder is replaced before fillHtml, so the built HTML points at local
        // files.
        content.html = content.html.replace("[IMG-SRC-PREFIX]", prefix)
        ContentHtmlBuilder.fillHtml(page)

        if (!content.images.isNullOrEmpty()) {
            for (imageObj in content.images) {
                imageObj.url = resolvePath(prefix, imageObj.url)
            }
        }
        // listOfNotNull turns the nullable video into zero or one loop pass.
        for (videoObject in listOfNotNull(content.video)) {
            val imageObj = videoObject.imageObj
            if (!TextUtils.isEmpty(videoObject.pic)) {
                videoObject.pic = resolvePath(prefix, videoObject.pic)
            }
            if (imageObj != null) {
                imageObj.url = resolvePath(prefix, imageObj.url)
            }
        }
    }

    private fun readOfflineContent(presenter: OfflineCommentPresenter): ContDetailPage {
        return try {
            val json = presenter.readCachedJson(presenter.contentId.toString())
            val page = Gson().fromJson(json, ContDetailPage::class.java)
            page.data.offline = true
            page.code = "200"
            // Only this path copies interactionNum into commentNum.
            page.data.content.commentNum = page.data.content.interactionNum
            presenter.resolveLocalUrls(page, presenter.cachePath!!)
            page
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure returns a page with code "0" and the J6 text instead of an error, and
            // checkCommentList2 judges it through isSuccessCode.
            ContDetailPage().apply { code = "0"; desc = presenter.getString(R.string.J6) }
        }
    }

    private fun loadOfflineCommentList(presenter: OfflineCommentPresenter): CommentList {
        // Starts as a success with an empty list, so a failed read only changes code and desc.
        val result = CommentList()
        result.code = "200"
        result.data = CommentListData().apply { commentList = arrayListOf() }
        try {
            val json = presenter.readCachedJson(presenter.contentId.toString())
            val page = Gson().fromJson(json, ContDetailPage::class.java)
            page.data.offline = true
            result.contDetailPage = page
            page.code = "200"
            presenter.resolveLocalUrls(page, presenter.cachePath!!)
        } catch (e: Exception) {
            e.printStackTrace()
            result.code = "0"
            result.desc = presenter.getString(R.string.J6)
        }
        return result
    }

    fun resolvePath(prefix: String?, url: String?): String {
        // Joins the strings directly, with no separator added: prefix "/c/" and url "img/a.jpg"
        // give "/c/img/a.jpg".
        return File("$prefix$url").absolutePath
    }

    companion object {
        fun checkCommentList2(
            contDetailPage: ContDetailPage,
            commentList: CommentList
        ): CommentList {
            // On a successful page, the page is attached to the network list; otherwise its code
            // is parsed as an Int into the thrown ApiException.
            return if (ValueChecks.isSuccessCode(contDetailPage)) {
                commentList.contDetailPage = contDetailPage
                commentList
            } else {
                throw ApiException(contDetailPage.code.toInt(), contDetailPage.desc)
            }
        }
    }
}
