/*
 * Drives a paged list in which each response supplies the key for the next request. doSubscribe
 * loads the first page through getInitialSource, reload re-fetches through getPageSource, and
 * loadMore requests getRefreshSource with the stored cacheKey. Each successful response is handed
 * to the view first and then to resolveCacheKey, which replaces cacheKey and opens or closes the
 * footer. An empty cacheKey means there is no next page, so hasMore and loadMore both test it.
 * Every subscriber adds its Disposable to mCompositeDisposable, so unSubscribe can cancel pending
 * requests.
 */
package com.belvaren.zqzx.ui.base.recycler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.utils.ApiUtils;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.BaseInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;

/**
 * 适用于带缓存的分页结构
 */
public abstract class BaseRecyclerPresenter<B extends BaseInfo, V extends RecyclerContract.View2<B>> extends BasePresenter<V> implements RecyclerContract.Presenter {
    public static final String TAG = "b";
    /** 缓存键值 */
    public String cacheKey;

    public BaseRecyclerPresenter(V rootView) {
        super(rootView);
    }

    /**
     * Returning null or an empty string marks data as the last keyed page, which closes the footer
     * and makes hasMore false and loadMore stop.
     */
    public abstract String extractCacheKey(B data);

    /**
     * Read only by renderResult to pick the view state; hasMore and loadMore look at the key
     * alone, so the two methods are evaluated independently.
     */
    public abstract boolean isLastPage(B data);
    /** 获取刷新源 */
    public abstract Observable<B> getRefreshSource(String cacheKey);
    /** 获取获取分页资源 */
    public abstract Observable<B> getPageSource();
    /** 获取初始化页面源 */
    public Observable<B> getInitialSource() {
        // By default the first load and reload use the same source unless a subclass overrides
        // this.
        return getPageSource();
    }
    /** 渲染结果 */
    public void renderResult(boolean isFirstPage, B data, RecyclerContract.View2<B> view) {
        // The first page replaces the content through showData, and reload results go through
        // onLoadResult(true, data) instead.
        if (isFirstPage) {
            view.showData(data);
        } else {
            view.onLoadResult(true, data);
        }
        // State 3 carries data on the last page; otherwise state 4 is sent without it.
        if (isLastPage(data)) {
            view.switchState(3, data);
        } else {
            view.switchState(4);
        }
    }

    @Override
    public boolean hasMore() {
        // Null and "" both give false, so a key cleared by resolveCacheKey ends paging.
        return !TextUtils.isEmpty(cacheKey);
    }

    /**
     * 修改缓存键
     */
    public String resolveCacheKey(B data, final boolean notify) {
        // Stores the key itself and also returns it; notify is true only on the loadMore path, and
        // false after the first page and reload.
        String key = extractCacheKey(data);
        cacheKey = key;
        viewCall(view -> view.setFooterOpen(!TextUtils.isEmpty(key), notify));
        return key;
    }

    @Override
    public void doSubscribe() {
        loadFirstPage2();
    }

    /**
     *  请求第一页刷新的数据.
     */
    public void loadFirstPage2(){
       // Like the other two requests, the source is composed with RxUtils.ioToMainThreadScheduler
       // before subscribing.
       getInitialSource()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new FirstPageSubscriber());
    }

    @Override
    public void reload() {
        // Uses LoadMoreSubscriber, so data is rendered with isFirstPage false and the loading
        // state 1 is never shown.
        getPageSource()
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new LoadMoreSubscriber());
    }

    @Override
    public void loadMore() {
        // With no key, onLoadMoreFinished is sent and no request is made.
        if (!TextUtils.isEmpty(cacheKey)) {
            //使用当前key请求数据
            getRefreshSource(cacheKey)
                    .compose(RxUtils.ioToMainThreadScheduler())
                    .subscribe(new ApiSubscriber<B>() {
                        @Override
                        public void doNext(B data) {
                            // The view gets the page before cacheKey moves on, so the footer
                            // update follows the rows.
                            viewCall(view -> view.onLoadResult(false, data));
                            //处理缓存键
                            cacheKey = resolveCacheKey(data, true);
                        }

                        @Override
                        public void doError(@NonNull ApiException exception) {
                            // cacheKey is left unchanged on error, so the next loadMore retries
                            // the same key.
                            super.doError(exception);
                            //错误的时候不修改cache和状态
                            viewCall(view -> view.onLoadResult(false, null));
                        }

                        @Override
                        public void onPreExecute(@Nullable Disposable disposable) {
                            super.onPreExecute(disposable);
                            if (disposable != null) {
                                mCompositeDisposable.add(disposable);
                            }
                        }
                    });
        } else {
            //当前无下一页
            viewCall(RecyclerContract.View2::onLoadMoreFinished);
        }
    }

    @Override
    public void unSubscribe() {
        // clear() disposes every registered request but keeps the container usable for later
        // subscriptions.
        mCompositeDisposable.clear();
    }

    /** 初始化请求订阅器 */
    public class FirstPageSubscriber extends ApiSubscriber<B> {

        /**
         * Registers first and then switches the view to state 1 as the request starts.
         */
        @Override
        public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) {
                mCompositeDisposable.add(disposable);
            }
            viewCall(view -> view.switchState(1));
        }

        @Override
        public void onPostExecute() {
            super.onPostExecute();
        }

        /**
         * Rendering runs before the key is resolved, so isLastPage is checked against the new data
         * while the footer still reflects the old key.
         */
        @Override
        public void doNext(B data) {
            //设置并绑定数据
            viewCall(view -> renderResult(true, data, view));
            //修改缓存键
            cacheKey = resolveCacheKey(data, false);
        }

        @Override
        public void doError(@NonNull ApiException exception) {
            super.doError(exception);
            // API errors map to state 5 and any other error to state 2; the exception is passed
            // along in both cases.
            viewCall(view -> view.switchState(ApiUtils.isApiThrowable(exception) ? 5 : 2, exception));
        }
    }

    /** 分页请求订阅器 */
    public class LoadMoreSubscriber extends ApiSubscriber<B> {

        /**
         * Registers for cancellation only; unlike the first-page path, it does not switch state.
         */
        @Override
        public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) {
                mCompositeDisposable.add(disposable);
            }
        }

        @Override
        public void doNext(B data) {
            viewCall(view -> renderResult(false, data, view));
            //修改缓存键
            cacheKey = resolveCacheKey(data, false);
        }

        @Override
        public void doError(@NonNull ApiException exception) {
            super.doError(exception);
            // Non-API errors produce no call to the view here.
            if (ApiUtils.isApiThrowable(exception)) {
                viewCall(view -> view.onLoadResult(true, null));
            }
        }
    }
}
