/*
 * Fetches the follow-user list from PaperService with the argument "2", runs the request on an io
 * thread and delivers the result on the main thread to the View2. loadFirstPage sends the response
 * to LoadObserver, and doSubscribe, used by the error-view retry, sends it to RefreshObserver.
 * Both observers add their Disposable to mCompositeDisposable and push either data or an error
 * state to the view. Codes that isErrorCode accepts are passed on to showEmptyMessage.
 * getRefreshSource fetches a page by its next url, and extractCacheKey reads that url from a
 * loaded item.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import crash.RxUtils;

import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;
import com.belvaren.zqzx.util.ValueChecks;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

public class AllJiuphPresenter
        extends BaseRecyclerPresenter<ChannelContList, AllJiuphContract.View2>
        implements AllJiuphContract.Presenter {

    public AllJiuphPresenter(AllJiuphContract.View2 view2) {
        super(view2);
    }

    @Override
    public boolean isLastPage(ChannelContList item) {
        // Paging stops when item, its data or its userList is null, or when the list is empty. For
        // example, a response whose data holds an empty userList counts as the last page.
        return item == null || item.getData() == null
                || item.getData().getUserList() == null || item.getData().getUserList().isEmpty();
    }

    /**
     * A code matches when either ValueChecks test accepts it, and matching codes go to the
     * fragment's showEmptyMessage instead of only switching state.
     */
    public final boolean isErrorCode(String resultCode) {
        return ValueChecks.isResultCode6(resultCode)
                || ValueChecks.isResultCode10304(resultCode);
    }

    @Override
    public Observable<ChannelContList> getRefreshSource(String nextUrl) {
        // The next url is requested with the same "2" as the first page, so later pages come from
        // the same list.
        return RetrofitUtil2.getInstance().getService(PaperService.class)
                .getFollowUserListNextUrl(nextUrl,"2")
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public Observable<ChannelContList> getPageSource() {
        return RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getFollowUserList("2")
                .compose(RxUtils.ioToMainThreadScheduler());
    }

    @Override
    public void loadFirstPage() {
        Observable<ChannelContList> result = getPageSource();
        result.subscribe(new LoadObserver());
    }

    @Override
    public void doSubscribe() {
        // This is the same request as getPageSource, but the result goes to RefreshObserver.
        Observable<ChannelContList> result = RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getFollowUserList("2")
                .compose(RxUtils.ioToMainThreadScheduler());
        result.subscribe(new RefreshObserver());
    }

    @Override
    public String extractCacheKey(ChannelContList item) {
        // Requires item and item.getData() to be non-null.
        return item.getData().getNextUrl();
    }

    // Receives the list requested by doSubscribe and shows it as the page content.
    public class RefreshObserver extends ApiSubscriber<ChannelContList> {

        @Override
        public void doNext(final ChannelContList result) {
            // The resolved key is not stored here, unlike in LoadObserver, which keeps it in
            // cacheKey.
            resolveCacheKey(result, false);
            // Sending an empty code first makes the fragment turn refresh and load-more back on
            // before the new data is shown.
            viewCall(view -> view.showEmptyMessage(""));
            viewCall(view -> {
                view.showData(result);
                view.switchState(4);
            });
        }

        @Override
        public void doError(@NonNull final ApiException e) {
            super.doError(e);
            // State 5 is used when e.isApi() is true, and state 2 otherwise.
            final int state = e.isApi() ? 5 : 2;

            viewCall(view -> view.switchState(state, e));

            // The numeric code becomes text so it can be matched against string codes; for
            // example, 10304 becomes "10304".
            final String resultCode = "" + e.getCode();

            if (isErrorCode(resultCode)) {
                // A matching code renders with true and no data, where LoadObserver passes false.
                viewCall(view -> renderResult(true, null, view));
                viewCall(view -> view.showEmptyMessage(resultCode));
            } else {
                // Other codes only repeat the state switch made above, so showEmptyMessage is not
                // called and the refresh flags keep their last values.
                viewCall(view -> view.switchState(state, e));
            }
        }

        @Override
        public void onPreExecute(@Nullable final Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) {
                // Each request's Disposable joins the presenter's shared mCompositeDisposable, and
                // a null one is skipped.
                mCompositeDisposable.add(disposable);
            }
        }
    }

    // Receives the list requested by loadFirstPage and stores the next page url.
    public class LoadObserver extends ApiSubscriber<ChannelContList> {

        @Override
        public void doNext(final ChannelContList result) {
            // The data is shown first, then the empty code turns refresh and load-more back on,
            // and then renderResult gets the same result with false.
            viewCall(view -> view.showList(result));
            viewCall(view -> view.showEmptyMessage(""));
            viewCall(view -> renderResult(false, result, view));
            // The resolved url is kept in cacheKey for later paging.
            cacheKey = resolveCacheKey(result, false);
        }

        @Override
        public void doError(@NonNull final ApiException e) {
            super.doError(e);
            viewCall(view -> view.switchState(e.isApi() ? 5 : 2, e));

            final String resultCode = String.valueOf(e.getCode());

            if (isErrorCode(resultCode)) {
                // A matching code renders with false and no data here, and non-matching codes
                // again repeat the switch to state 5 or 2.
                viewCall(view -> renderResult(false, null, view));
                viewCall(view -> view.showEmptyMessage(resultCode));
            } else {
                viewCall(view -> view.switchState(e.isApi() ? 5 : 2, e));
            }
        }

        @Override
        public void onPreExecute(@Nullable final Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) {
                mCompositeDisposable.add(disposable);
            }
        }
    }
}
