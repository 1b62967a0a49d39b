/*
 * Loads one content item's comments and hands them to the side comment view. The first page is
 * fetched through getPageSource when loadComments runs. Later pages are fetched through
 * getRefreshSource using a next URL. extractCacheKey pulls that next URL out of a response, and
 * isLastPage decides when paging stops. contId is parsed once in the constructor and shared by
 * both request sources.
 */
package com.belvaren.zqzx.ui.web.sidecomment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentListData;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.util.StringUtils;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

public class CommentPresenter
        extends BaseRecyclerPresenter<CommentList, SideCommentContract.View2>
        implements SideCommentContract.Presenter{

    /**
     * Numeric form of the content id. It is sent with every page request, both the first page and
     * those addressed by a next URL.
     */
    public long contId;

    public CommentPresenter(SideCommentContract.View2 view, String contId) {
        super(view);
        this.contId = StringUtils.parseLongOrZero(contId);
    }

    /** The fragment's first load: the first page, through loadComments. */
    @Override
    public void doSubscribe() {
        loadComments(String.valueOf(contId));
    }

    @Override
    public Observable<CommentList> getPageSource() {
        // The first page is requested with only the content id and a null second argument.
        return RetrofitUtil2.getInstance().getService(PaperService.class)
                .getCommentList(contId, null)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public Observable<CommentList> getRefreshSource(String nextUrl) {
        // Each following page is addressed by the next URL that the previous response supplied.
        return RetrofitUtil2.getInstance().getService(PaperService.class)
                .getCommentListNextUrl(nextUrl, contId)
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public String extractCacheKey(CommentList myCommentList) {
        // The response's next URL serves as the cache key. A response with no data yields null.
        CommentListData data = myCommentList.getData();
        if (data != null) {
            return data.getNextUrl();
        }
        return null;
    }

    @Override
    public boolean isLastPage(CommentList myCommentList) {
        CommentListData data = myCommentList.getData();
        // Missing data, a missing list or an empty list all count as the last page. For example, a
        // page with zero comments ends paging even if it carries a next URL.
        if (data == null || data.getCommentList() == null || data.getCommentList().isEmpty()) {
            return true;
        }
        return false;
    }

    public void loadComments(String contId) {
        getPageSource().compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<CommentList>() {
                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        // Tracking the subscription in mCompositeDisposable ties it to the
                        // presenter's other subscriptions.
                        if(disposable != null)
                            mCompositeDisposable.add(disposable);

                        viewCall(view -> view.switchState(1));
                    }

                    @Override
                    public void doNext(CommentList model) {
                        // The key from this first page (refresh flag false) is stored so that the
                        // next page request can use its next URL.
                        cacheKey = resolveCacheKey(model, false);
                        viewCall(view -> {
                            view.showData(model);
                            view.switchState(4);
                        });
                    }

                    @Override
                    public void doError(@NonNull ApiException e) {
                        super.doError(e);
                        // Errors for which isApi() is true switch the view to state 5, and all
                        // others to state 2. In both cases the exception is passed along.
                        viewCall(view -> view.switchState(e.isApi()? 5 : 2, e));
                    }
                });
    }
}
