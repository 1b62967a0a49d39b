/*
 * Abstract presenter for a video detail page identified by contId. It fetches the content page and
 * the first page of comments, zips them into one CommentList, and passes results to the view
 * through viewCall. doSubscribe starts the combined load through loadVideoPage, whose results
 * CommentSubscriber handles by way of the static accessors. getPageSource and getRefreshSource
 * feed the recycler base class, which pages with getNextUrl and tests emptiness with isDataEmpty.
 * Subscriptions made by loadContent and loadComments are added to mCompositeDisposable, which
 * unSubscribe clears.
 */
package com.belvaren.zqzx.ui.post.video.base;

import static crash.RxUtils.ioToMainThreadScheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;
import com.belvaren.zqzx.ui.post.video.base.VideoContract.CommentView;
import com.belvaren.zqzx.ui.post.video.base.VideoContract.Presenter;
import com.belvaren.zqzx.util.ValueChecks;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import mvp.ViewAction;

public abstract class VideoPresenter<BV extends CommentView>
        extends BaseRecyclerPresenter<CommentList, BV> implements Presenter {

      /**
       * Content id used by every request; string-taking requests get it as "" + contId.
       */
      public final long contId;

      /**
       * Starts as the constructor's value; updateVideoType can only change it to 1.
       */
      public int videoType;

    /**
     * Null when the three-argument constructor is used; when present, its referer is sent with the
     * content and combined requests.
     */
    public final ReportObject reportObject;

      public VideoPresenter(BV view, long contId, int videoType) {
            this(view, contId, null, videoType);
      }

      public VideoPresenter(BV view, long contId, ReportObject reportObject, int videoType) {
            super(view);
            this.contId = contId;
            this.videoType = videoType;
            this.reportObject = reportObject;
      }

      // Accessors used by CommentSubscriber, which lives outside this class.
      public static CompositeDisposable getVideoDisposables(VideoPresenter presenter) {
            return presenter.mCompositeDisposable;
      }

      /**
       * This and the other ViewAction helpers below have identical bodies that forward to
       * viewCall, so the name does not change what happens.
       */
      public static void showLoadingState(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      public static String getStringRes(VideoPresenter presenter, int resId) {
            return presenter.getString(resId);
      }

      /**
       * Writes the base class's cacheKey directly, as loadComments does through resolveCacheKey.
       */
      public static void setCacheKey(VideoPresenter presenter, String key) {
            presenter.cacheKey = key;
      }

      public static String computeCacheKey(VideoPresenter presenter, BaseInfo info, boolean flag) {
            return presenter.resolveCacheKey(info, flag);
      }

      public static void showLoadingDialogFor(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      public static void notifyCommentsReceived(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      public static void notifyLoadError(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      public static void showErrorPrompt(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      public static void hideLoadingOnError(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      public static void hideLoadingOnComplete(VideoPresenter presenter, ViewAction<CommentView> action) {
            presenter.viewCall(action);
      }

      /**
       * Always loads with both flags false; CommentSubscriber receives them unchanged.
       */
      @Override public void doSubscribe() {
            final boolean isOther = false;
            final boolean isFullScreen = false;
            loadVideoPage(contId, isOther, isFullScreen);
      }

    @Override
    public Observable<CommentList> getRefreshSource(String path) {
        return RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getCommentListNextUrl(path, contId)
                .compose(ioToMainThreadScheduler());
    }

    @Override
    public Observable<CommentList> getPageSource() {
        // The first page is the zipped content-plus-comments result, so it carries the
        // ContDetailPage that isDataEmpty checks.
        return requestVideoWithComments("" + contId);
    }

    @Override
    public String getNextUrl(CommentList commentList) {
        // commentList.getData() must be non-null here.
        return commentList.getData().getNextUrl();
    }

    @Override
    public boolean isDataEmpty(CommentList commentList) {
        // Emptiness is judged by the attached content page, not by the number of comments; only
        // requestVideoWithComments attaches a page in this class.
        return commentList.getContDetailPage() == null;
    }

    @Override
      public int getVideoType() {
            return videoType;
      }

      @Override
      public void updateVideoType(ListContObject cont, boolean isFullScreen) {
            // Only a forward type accepted by isForwardTypeOne switches videoType to 1; otherwise
            // the value is kept, and isFullScreen does not affect the result.
            boolean forwardable = ValueChecks.isForwardTypeOne(cont.getForwordType());
          if (forwardable) {
                  videoType = 1;

            }
      }

      @Override public void unSubscribe() {
            // clear disposes the tracked subscriptions but leaves the container usable, so later
            // loads can add to it again.
            mCompositeDisposable.clear();
      }

      /**
       * Uses the contId argument rather than the field; the result goes to CommentSubscriber
       * together with this presenter and both flags.
       */
      public void loadVideoPage(long contId, final boolean isOther, final boolean isFullScreen) {
           requestVideoWithComments("" + contId)
                  .compose(ioToMainThreadScheduler())
                  .subscribe(new CommentSubscriber(this, isOther, isFullScreen));
      }

    public Observable<ContDetailPage> requestVideoContent(String contId) {
        Observable<ContDetailPage> contentObs;

        // Without a report object no referer is sent; otherwise the report object's referer goes
        // with the request.
        if(reportObject == null){
            contentObs = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(contId,null)
                    .compose(ioToMainThreadScheduler());
        }else{

            contentObs = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(contId,reportObject.getReferer())
                    .compose(ioToMainThreadScheduler());
        }
        return contentObs;
    }
    /**
     * Fetches the first comment page with a null referer, even when reportObject is set.
     */
    public Observable<CommentList> requestCommentList() {
        return RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getCommentList(contId, null)
                .compose(ioToMainThreadScheduler());
    }
      // Loads the content page and its comments together; fails if the page reports an error code.
      public Observable<CommentList> requestVideoWithComments(String contId) {
          Observable<ContDetailPage> contentObs;
          Observable<CommentList> commentObs;

        if(reportObject == null){
            contentObs = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(contId,null)
                    .compose(ioToMainThreadScheduler());
            // contId must be a decimal string for Long.parseLong; strings built as "" + a long
            // always parse.
            commentObs = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getCommentList(Long.parseLong(contId), null)
                    .compose(ioToMainThreadScheduler());
        }else{
            contentObs = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getVideoContent(contId,reportObject.getReferer())
                    .compose(ioToMainThreadScheduler());
            commentObs = RetrofitUtil2.getInstance()
                    .getService(PaperService.class)
                    .getCommentList(Long.parseLong(contId), reportObject.getReferer())
                    .compose(ioToMainThreadScheduler());
        }


            // zip pairs one emission from each request, so the result waits for both, and the
            // combined stream fails if either request fails.
            return Observable.zip(contentObs, commentObs, (page, commentList) -> {
                  // A page without a success code becomes an ApiException from its code and desc;
                  // page.getCode() must be a numeric string for Integer.parseInt.
                  if (!ValueChecks.isSuccessCode(page)) {
                        throw new ApiException(Integer.parseInt(page.getCode()), page.getDesc());
                  }

                  // The comment list carries the page onward so isDataEmpty and the adapter can
                  // read it.
                  commentList.setContDetailPage(page);
                  return commentList;
            });
      }

      @Override public void loadContent() {
            requestVideoContent("" + contId)
                    .compose(ioToMainThreadScheduler())
                    .subscribe(new ApiSubscriber<ContDetailPage>() {
                          @Override public void doNext(ContDetailPage cont) {
                                viewCall((ViewAction<CommentView>) view -> view.showContent(cont));
                          }

                          // The subscription is kept so unSubscribe can cancel it; a null
                          // Disposable is skipped.
                          @Override public void onPreExecute(@Nullable Disposable d) {
                                super.onPreExecute(d);
                                if (d != null) {
                                      mCompositeDisposable.add(d);
                                }
                          }
                    });
      }

      @Override public void loadComments() {
            requestCommentList()
                    .compose(ioToMainThreadScheduler())
                    .subscribe(new ApiSubscriber<CommentList>() {
                          @Override public void doNext(CommentList list) {
                                // The cache key is recomputed from each successful list before the
                                // view shows it.
                                cacheKey = resolveCacheKey(list, false);
                                viewCall((ViewAction<CommentView>) view -> view.showComments(list));
                          }

                          @Override public void doError(@NonNull ApiException e) {
                                super.doError(e);
                                // API errors switch the view to state 5 and all other errors to
                                // state 2, after the base handling in super.doError.
                                viewCall((ViewAction<CommentView>) view -> view.switchState(
                                        e.isApi() ? 5 : 2, e));
                          }

                          @Override public void onPreExecute(@Nullable Disposable d) {
                                super.onPreExecute(d);
                                if (d != null) {
                                      mCompositeDisposable.add(d);
                                }
                          }
                    });
      }

}
