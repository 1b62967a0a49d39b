/*
 * Presenter for a video detail screen that loads the video's content page and its comments, pushes
 * them to the view, and pages further comments through the recycler base class.
 * loadContentAndComments, run by doSubscribe, zips both requests into one CommentList carrying the
 * content page and hands it to CommentSubscriber. loadVideoContent and loadComments fetch each
 * part on its own. Every subscription's Disposable goes into the inherited mCompositeDisposable,
 * which unSubscribe clears. The static helpers at the end let CommentSubscriber and the anonymous
 * subscribers reach the given presenter's viewCall, cacheKey, getString and mCompositeDisposable.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;
import com.belvaren.zqzx.util.ValueChecks;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import mvp.ViewAction;

public abstract class BaseVideoPresenter<BV extends VideoContract.VideoDetailView>
        extends BaseRecyclerPresenter<CommentList, BV> implements VideoContract.VideoPresenter {
    /**
     * Fixed id used by doSubscribe and by every comment request built here; the id passed to
     * loadContentAndComments can differ from it.
     */
    public final long contentId;
    /**
     * Set by the constructor and switched to 1 by applyVideoType, so it is not final.
     */
    public int videoType;
    /**
     * May be null; when null, every request is sent with a null referer, otherwise with this
     * object's referer.
     */
    public final ReportObject reportObject ;

    public BaseVideoPresenter(BV view, long contentId, int videoType) {
        this(view, contentId, null, videoType);
    }

    public BaseVideoPresenter(BV view, long contentId, ReportObject reportObject, int videoType) {
        super(view);
        this.contentId = contentId;
        this.videoType = videoType;
        this.reportObject = reportObject;
    }

    /**
     * 同时加载视频内容和评论列表
     */
    public void loadContentAndComments(long contentId, final boolean isNestedInList, final boolean isFullScreen) {
        // The id is turned into a String because fetchVideoWithComments takes one and parses it
        // back to long for the comment request. isNestedInList becomes CommentSubscriber's isOther
        // flag, which chooses between whole-page state switching and a loading dialog.
        fetchVideoWithComments(contentId + "")
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new CommentSubscriber(this,isNestedInList,isFullScreen));


    }

    @Override
    public Observable<CommentList> getRefreshSource(String url) {
        // Loads the comment page at a next-page url handed over by the paging base class, still
        // scoped to contentId.
        return RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getCommentListNextUrl(url,contentId)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public String extractCacheKey(CommentList data) {
        // The next-page url of a loaded page is its cache key, so the key of one page is the
        // address of the page that follows it.
        return data.getData().getNextUrl();
    }

    @Override
    public Observable<CommentList> getPageSource() {
        // Same zipped request as loadContentAndComments but without a subscriber; the caller
        // subscribes.
        return fetchVideoWithComments(contentId+"");
    }

    @Override
    public boolean isLastPage(CommentList data) {
        // fetchVideoWithComments sets a content page on every list it emits, so those first pages
        // are never treated as last. Only pages without one end the paging.
        return data.getContDetailPage() == null;
    }





    @Override
    public void loadVideoContent() {
        // Only the content page is loaded and passed to showVideoDetail. Errors fall to
        // ApiSubscriber's own doError, because it is not overridden here.
        fetchVideoContent(contentId+"")
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<ContDetailPage>() {

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        if (disposable != null) {
                            // Registering the disposable lets unSubscribe cancel the request while
                            // it is still running.
                            getVideoDisposables(BaseVideoPresenter.this).add(disposable);
                        }
                    }

                    @Override
                    public void doNext(ContDetailPage data) {
                        showVideoDetailAction(BaseVideoPresenter.this, httpResult -> httpResult.showVideoDetail(data));
                    }
                });
    }

    @Override
    public void loadComments() {
        fetchCommentList()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<CommentList>() {

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        if (disposable != null) {
                            getCommentDisposables(BaseVideoPresenter.this).add(disposable);
                        }
                    }

                    @Override
                    public void doNext(CommentList data) {
                        // Resolves the next-page key through resolveCacheKey and stores it in
                        // cacheKey before the comments are shown, so later paging continues after
                        // this page.
                        setCommentUrl(BaseVideoPresenter.this, resolveCommentUrl(BaseVideoPresenter.this, data, false));
                        showCommentsAction(BaseVideoPresenter.this,
                                httpResult -> httpResult.showComments(data));
                    }

                    @Override
                    public void doError(@NonNull ApiException e) {
                        super.doError(e);
                        // Errors the ApiException marks as API errors give state 5, all others
                        // state 2. CommentSubscriber uses the same mapping.
                        showCommentError(BaseVideoPresenter.this, httpResult -> httpResult.switchState(e.isApi() ? 5 : 2, e));
                    }
                });
    }

    @Override
    public void doSubscribe() {
        // The first load uses the presenter's own contentId, not nested in a list, so
        // CommentSubscriber switches the page to state 1 rather than showing a dialog.
        loadContentAndComments(contentId,false,false);
    }

    @Override
    public int getVideoType() {
        return videoType;
    }

    @Override
    public void applyVideoType(ListContObject newsListBean, boolean isFullScreen) {
        // The type is only ever set to 1, when the item's forward type passes isForwardTypeOne;
        // otherwise the current type is kept.
        if (ValueChecks.isForwardTypeOne(newsListBean.getForwordType())) {
            videoType = 1;
        }
    }


    @Override
    public void unSubscribe() {
        // CompositeDisposable.clear disposes every registered request but leaves the container
        // usable for later subscriptions.
        mCompositeDisposable.clear();
    }

    public Observable<CommentList> fetchCommentList() {
        // Always passes a null referer, whether or not reportObject is set.
        return RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getCommentList(contentId, null)
                .compose(RxUtils.ioToMainThreadScheduler());
    }



    public Observable<ContDetailPage> fetchVideoContent(String cId) {
        if (reportObject == null) {
            return RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(cId, null)
                    .compose(RxUtils.ioToMainThreadScheduler());
        } else {
            return RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(cId, reportObject.getReferer())
                    .compose(RxUtils.ioToMainThreadScheduler());
        }
    }

    /**
     * Long.parseLong throws NumberFormatException for a non-numeric cId; the callers here build
     * cId from a long, so it parses.
     */
    public Observable<CommentList> fetchVideoWithComments(String cId){
        Observable<ContDetailPage> contDetailPageObservable;
        Observable<CommentList> commentListObservable;
        if (reportObject == null ){
            contDetailPageObservable = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(cId, null)
                    .compose(RxUtils.ioToMainThreadScheduler());
            commentListObservable = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getCommentList(Long.parseLong(cId), null)
                    .compose(RxUtils.ioToMainThreadScheduler());
        }else {
            contDetailPageObservable = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(cId, reportObject.getReferer())
                    .compose(RxUtils.ioToMainThreadScheduler());
            commentListObservable = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getCommentList(Long.parseLong(cId), reportObject.getReferer())
                    .compose(RxUtils.ioToMainThreadScheduler());
        }

        // zip emits once both requests have emitted, and fails if either fails. A content page
        // that fails isSuccessCode is turned into an ApiException with its parsed code and desc,
        // which reaches the subscriber's doError. A non-numeric code makes parseInt throw
        // NumberFormatException instead. On success the content page is attached to the comment
        // list, and that list is the single result.
        return Observable.zip(contDetailPageObservable, commentListObservable, (contDetailPage, commentList) -> {
            if (!ValueChecks.isSuccessCode(contDetailPage)) {
                throw new ApiException(Integer.parseInt(contDetailPage.getCode()), contDetailPage.getDesc());
            }
            commentList.setContDetailPage(contDetailPage);
            return commentList;
        });
    }


    /**
     * These static helpers take the presenter explicitly, so code outside this instance, such as
     * CommentSubscriber, can reach its inherited members.
     */
    public static String resolveCommentUrl(BaseVideoPresenter presenter, BaseInfo data, boolean isBanner) {
        return presenter.resolveCacheKey(data, isBanner);
    }

    public static void showCommentsAction(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }

    public static void showCommentError(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> viewAction) {
        presenter.viewCall(viewAction);
    }

    /**
     * Writes the presenter's cacheKey and returns the same value so the call can be chained.
     */
    public static String setCommentUrl(BaseVideoPresenter presenter, String nextUrl) {
        presenter.cacheKey = nextUrl;
        return nextUrl;
    }

    public static String getPresenterString(BaseVideoPresenter presenter, int id) {
        return presenter.getString(id);
    }

    public static void showPromptMessage(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }

    public static void showLoadingState(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }

    /**
     * This method and the two after it return the same container, so disposables from every load
     * path end up in one place that unSubscribe clears.
     */
    public static CompositeDisposable getVideoDisposables(BaseVideoPresenter presenter) {
        return presenter.mCompositeDisposable;
    }


    public static CompositeDisposable getCommentDisposables(BaseVideoPresenter presenter) {
        return presenter.mCompositeDisposable;
    }

    public static CompositeDisposable getCompositeDisposable4(BaseVideoPresenter presenter) {
        return presenter.mCompositeDisposable;
    }

    public static void showVideoDetailAction(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action){
        presenter.viewCall(action);
    }


    public static void showLoadingDialog(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }

    public static void dismissLoadingOnError(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }


    public static void dismissLoadingOnComplete(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }

    /**
     * Same lookup as resolveCommentUrl, used by CommentSubscriber.
     */
    public static String resolvePendingCommentUrl(BaseVideoPresenter presenter, BaseInfo data, boolean isBanner) {
        return presenter.resolveCacheKey(data, isBanner);
    }

    /**
     * Same write as setCommentUrl: it overwrites cacheKey.
     */
    public static String setPendingCommentUrl(BaseVideoPresenter presenter, String nextUrl) {
        presenter.cacheKey = nextUrl;
        return nextUrl;
    }

    public static void showCommentsLoaded(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }
    public static void showCommentFailure(BaseVideoPresenter presenter, ViewAction<VideoContract.VideoDetailView> action) {
        presenter.viewCall(action);
    }

}
