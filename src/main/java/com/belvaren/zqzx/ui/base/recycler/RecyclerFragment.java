/*
 * Serves as a base fragment for a list with pull-to-refresh and load-more. The subclass supplies
 * the presenter, created in onCreate, and the adapter, created on the first showData.
 * setupSwipeBack wires the state layout, refresh layout and layout manager. Loading starts either
 * there or in onLazyInitView, depending on isRefreshEnabled. Results come back through showData,
 * onLoadResult, onLoadMoreFinished and switchState, and the loadingMore flag keeps onLoadMore,
 * setProgress and scrolling from overlapping a running load-more. When isAdapterShown is false,
 * the content adapter is wrapped in an EmptyAdapter that draws the empty state inside the list.
 */
package com.belvaren.zqzx.ui.base.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.control.VideoControl;
import app.lifecycle.ToastUtils;
import app.lifecycle2.LifecycleCallback;
import app.ui.VideoPlayerHelper;

import crash.RxUtils;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.belvaren.zqzx.smartrefresh.footer.EmptyFooterView;
import com.belvaren.zqzx.smartrefresh.footer.PaperClassicsFooter;
import com.belvaren.zqzx.smartrefresh.header.EmptyHeaderView;
import com.belvaren.zqzx.smartrefresh.header.PaperClassicsHeader;
import com.belvaren.zqzx.ui.base.recycler.adapter.EmptyAdapter;
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.bratetia.player.view.PPAutoTinyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import sk.VideoUtils;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * @describe 带下拉刷新, 上拉加载更多的RecyclerView列表
 */
public abstract class RecyclerFragment<B extends BaseInfo, A extends RecyclerAdapter<B>, P extends RecyclerContract.Presenter>
        extends BaseFragment implements RecyclerContract.View2<B>, LifecycleCallback, VideoControl {

    
    public RecyclerView recyclerView;
    
    public SmartRefreshLayout refreshLayout;
    
    public StateSwitchLayout stateLayout;

    /**
     * Null until the first showData, which is why scrolling and result handling check it.
     */
    public A   adapter;
    public P presenter;

    public LinearLayoutManager layoutManager;
    public RefreshFooter                paperFooter;
    public RefreshFooter                emptyFooter;
    /**
     * Created only when isAdapterShown() is false; otherwise it stays null.
     */
    public EmptyAdapter       emptyAdapter;
    /**
     * Set true just before presenter.loadMore and reset by handleLoadResult, a null onLoadResult,
     * or onLoadMoreFinished; while true, scroll requests are ignored.
     */
    public boolean            loadingMore;
    /**
     * Toggled in onPause and onResume and read by the delayed task in onSupportVisible.
     */
    public boolean            paused;

    public abstract P createPresenter();

    public boolean isRefreshEnabled() {
        return true;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * 创建重新加载的点击监听器
     * @return OnClickListener
     */
    public View.OnClickListener createReloadListener() {
        // The empty-state listener calls reload, while the error and server-message listeners
        // below call doSubscribe.
        return v -> {
            presenter.reload();
            CdpAutoTrackHelper.trackViewOnClick(v);
        };
    }

    public View.OnClickListener createErrorClickListener() {
        return v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);
        };
    }

    public View.OnClickListener createSvrMsgClickListener() {
        return v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);
        };
    }

    public abstract A createAdapter(B info);

    @Override
    public boolean isPrepared() {
        return false;
    }

    public void initLayoutManager() {
        layoutManager = new FocusForbidLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // With change animations off and zero duration, rebinding after setItem does not crossfade
        // rows or leave isAnimating() true, which would block scrollToPositionInternal.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setChangeDuration(0L);
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
    }

    public void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refresh) {
                if (App.isNetConnected()) {
                    presenter.reload();
                } else {
                    // Offline: the header is finished as failed at once so it does not stay open
                    // waiting for a load.
                    refresh.finishRefresh(false);
                    ToastUtils.showRes(R.string.u6);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout load) {
                if (App.isNetConnected()) {
                    // Extra onLoadMore callbacks during one request do not call loadMore again.
                    if (!loadingMore) {
                        loadingMore = true;
                        presenter.loadMore();
                    }
                } else {
                    load.finishLoadMore(false);
                    ToastUtils.showRes(R.string.u6);
                }
            }
        });
        refreshLayout.setHeaderHeight(50.0F);
        refreshLayout.setFooterHeight(50.0F);
        refreshLayout.setEnableLoadMore(isFooterEnabled());
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
    }

    public void initStateLayout() {
        // Only when the adapter is shown directly does the state layout's empty view need its own
        // reload click, either on the whole view or on child R.id.Z3.
        if (isAdapterShown()) {
            if (isEmptyViewInList()) {
                stateLayout.setEmptyClickListener(createReloadListener());
            } else {
                stateLayout.setChildClickListener(R.id.Z3, createReloadListener());
            }
        }
        stateLayout.setErrorClickListener(createErrorClickListener());
        stateLayout.setSvrMsgClickListener(createSvrMsgClickListener());
    }

    public boolean isEmptyViewInList() {
        return false;
    }

    @Override
    public void initView(View container) {
        super.initView(container);
        recyclerView = container.findViewById(R.id.Hi);
        refreshLayout = container.findViewById(R.id.Ni);
        stateLayout = container.findViewById(R.id.Qk);
    }

    public boolean isAdapterShown() {
        return false;
    }

    public boolean isFooterEnabled() {
        return true;
    }

    public void handleLoadResult(boolean isRefresh, B item) {
        if (isRefresh) {
            if (adapter != null) {
                adapter.setItem(item);
                refreshScrollBar();
            }
            refreshLayout.finishRefresh(true);

        } else {
            // Captured before reset: if loadingMore was still true, the footer finishes after a 90
            // ms delay as successful and not out of data; if onLoadMoreFinished already cleared
            // it, the footer finishes at once.
            boolean hasMore = loadingMore;
            loadingMore = false;

            if (adapter != null)
                adapter.addItem(item);
            if (hasMore) {
                refreshLayout.finishLoadMore(90, true, false);
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * 滚动到指定位置
     * @param position 指定的位置
     */
    public void scrollToPosition(int position) {
        scrollToPositionInternal(position, false, false);
    }

    public void scrollToPositionIgnoreAnimation(int position, boolean ignoreAnimation) {
        scrollToPositionInternal(position, false, ignoreAnimation);
    }

    public void scrollToPositionInternal(int position, boolean refresh, boolean ignoreAnimation) {
        // A scroll is dropped silently when there is no adapter, the header is opening, a
        // load-more is running, or items are animating (unless ignoreAnimation is set).
        if (adapter != null
                && !refreshLayout.getState().isOpening
                && !loadingMore
                && (ignoreAnimation || !recyclerView.isAnimating())) {
            recyclerView.stopScroll();
            layoutManager.scrollToPositionWithOffset(position, 0);
            if (refresh) {
                // With refresh, autoRefresh runs 50 ms after the jump, through runDelayedIfAdded,
                // so the refresh starts from the top.
                runDelayedIfAdded(new Runnable() {
                    @Override
                    public void run() {
                        autoRefresh();
                    }
                }, 50L);
            }
        }
    }

    public void scrollToTop(boolean refresh) {
        scrollToPositionInternal(0, refresh, false);
    }

    public void handleLoadMoreFailure() {
        if (!App.isNetConnected()) {
            ToastUtils.showRes(R.string.u6);
        } else {
            // Online failures show a toast only when stateLayout.isShowingErrorState() is false, an adapter exists
            // and the list content is not empty.
            if (!stateLayout.isShowingErrorState() && adapter != null) {
                if (emptyAdapter == null || !emptyAdapter.isContentEmpty()) {
                    ToastUtils.showRes(R.string.D6);
                }
            }
        }
        // The footer is always finished as failed, whichever toast was shown.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onPrepare() {
        // onPrepare, onRelease and onRefresh subscribe again when stateLayout.needsReload() is true, and
        // otherwise scroll to the top.
        if (stateLayout != null && stateLayout.needsReload()) {
            presenter.doSubscribe();
        } else {
            scrollToTop(true);
        }
    }

    @Override
    public void onRelease() {
        if (stateLayout != null && stateLayout.needsReload()) {
            presenter.doSubscribe();
        } else {
            scrollToTop(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.p1;
    }

    @Override
    public int getProgress() {
        return 5;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Exactly one of onLazyInitView and setupSwipeBack calls loadData, decided by
        // isRefreshEnabled().
        super.onLazyInitView(savedInstanceState);
        if (isRefreshEnabled()) {
            loadData();
        }
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // Layouts and the layout manager are configured before the non-lazy loadData below, so an
        // early result finds them ready.
        initStateLayout();
        initRefreshLayout();
        initLayoutManager();
        attachScrollBar();
        if (!isRefreshEnabled()) {
            loadData();
        }
    }

    @Override
    public void setProgress(int progress) {
        // Returns early for a BetterSmartRefreshLayout whose pure scroll is off; the posted task
        // checks network and loadingMore again, because either may change before it runs.
        if (((refreshLayout instanceof BetterSmartRefreshLayout)
                && !((BetterSmartRefreshLayout) refreshLayout).isPureScrollEnabled()))
            return;

        if (!refreshLayout.getState().isOpening && !loadingMore) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // 满足条件滑动到底部, 加载更多
                    if (App.isNetConnected() && !loadingMore) {
                        loadingMore = true;
                        presenter.loadMore();
                    }
                }
            });
        }
    }

    @Override
    public void showData(B data) {
        if (adapter == null) {
            // The first result creates the adapter; when it is wrapped, the EmptyAdapter is
            // installed on the RecyclerView instead. Later results only replace the item.
            adapter = createAdapter(data);
            adapter.setLoadMoreCallback(this);
            if (!isAdapterShown()) {
                emptyAdapter = createEmptyAdapter(getContext());
                emptyAdapter.setContentAdapter(adapter);
                emptyAdapter.setEmptyClickListener(isEmptyViewInList(), createReloadListener());
            }
            recyclerView.setAdapter(isAdapterShown() ? adapter : emptyAdapter);
        } else {
            adapter.setItem(data);
            refreshScrollBar();
        }
    }

    public EmptyAdapter createEmptyAdapter(Context context) {
        return new EmptyAdapter(context);
    }

    @Override
    public final void onLoadResult(boolean isRefresh, @Nullable B data) {
        // Null data is a failure: a refresh closes its header, and a load-more also clears
        // loadingMore so the next attempt is allowed.
        if (data != null) {
            handleLoadResult(isRefresh, data);
        } else if (isRefresh) {
            ToastUtils.showRes(R.string.s6);
            refreshLayout.finishRefresh(false);
        } else {
            loadingMore = false;
            ToastUtils.showRes(R.string.s6);
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onRefresh() {
        if (stateLayout != null && stateLayout.needsReload()) {
            presenter.doSubscribe();
        } else {
            // Waits 800 ms and then scrolls to the top and starts a refresh.
            presenter.delayRun(800, () -> scrollToTop(true));
        }
    }

    @Override
    public void setRefreshHeader() {
        // Clears the refresh callback set in initRefreshLayout and swaps in an empty header.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setRefreshHeader(new EmptyHeaderView(getContext()));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs 100 ms later and skips the tiny-view hide if the fragment paused in the meantime.
        RxUtils.runDelayedMillis(100, () -> {
            if (!paused) refreshScrollBar();
        });
    }

    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean onBackPressedSupport() {
        // A showing video is dismissed first and consumes the back press.
        return VideoPlayerHelper.dismissVideo(context) || super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view callback uses it; its subscriptions end in
        // onDestroyView.
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        presenter.unSubscribe();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void loadData() {
        presenter.doSubscribe();
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(listener);
        // Whatever the listener setter changed, the final load-more setting comes from
        // isFooterEnabled().
        refreshLayout.setEnableLoadMore(isFooterEnabled());
        refreshLayout.setRefreshFooter(new PaperClassicsFooter(getContext()));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setRefreshHeader(new PaperClassicsHeader(getContext()));
    }

    @Override
    public void onLoadMoreFinished() {
        loadingMore = false;
        // A footer still in its loading state when the presenter ends means no result arrived, so
        // it is handled as a failure.
        if (refreshLayout.getState().isFooter) {
            handleLoadMoreFailure();
        }
    }

    /***
     * 将列表中的小窗播放器绑定到列表的父容器
     */
    public final void attachScrollBar() {
        PPAutoTinyView view = VideoUtils.findTinyView(recyclerView);
        // recyclerView is checked after the lookup and is null if views are not yet bound.
        if (view != null && recyclerView != null) {
            VideoPlayerHelper.bindTinyViewToHeader(recyclerView.getParent(), view);
        }
    }

    @Override
    public void switchState(int state, Object args) {
        super.switchState(state, args);
        // 如果是list展示错误状态则展示
        if (state == StateSwitchLayout.STATE_EMPTY) {
            if (isAdapterShown()) {
                stateLayout.setContentView(recyclerView);
            } else {
                state = StateSwitchLayout.STATE_CONTENT;
            }
        }
        stateLayout.switchState(state);
        // For a server message, the throwable's message becomes the displayed text.
        if (state == StateSwitchLayout.STATE_SVR_MSG && args instanceof Throwable) {
            stateLayout.setSvrMsgContent(((Throwable) args).getMessage());
        }
    }

    @Override
    public void removeFooter() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
        refreshLayout.setEnableLoadMore(false);
        // Load-more stays disabled and an empty footer replaces the classic one.
        refreshLayout.setRefreshFooter(new EmptyFooterView(getContext()));
    }

    public final void refreshScrollBar() {
        VideoUtils.hideTinyView(recyclerView);
    }

    @Override
    public void setFooterOpen(boolean open, boolean delay) {
        RefreshFooter currentFooter = refreshLayout.getRefreshFooter();
        // The first call caches the current footer, or a new classic one, as the open footer, and
        // pairs it with an empty footer.
        if (paperFooter == null || emptyFooter == null) {
            paperFooter = currentFooter != null ? currentFooter : new PaperClassicsFooter(mActivity);
            emptyFooter = new EmptyFooterView(getContext(), this);
        }
        refreshLayout.setEnableLoadMore(isFooterEnabled() && open);
        RefreshFooter target = open ? paperFooter : emptyFooter;
        int height = paperFooter.getView().getHeight();
        // An unmeasured footer (height 0) falls back to -2, the wrap-content value; for example, a
        // 150 px open footer swapped to closed installs the empty footer at 150 px, 300 ms later
        // when delay is set.
        if (height == 0) height = -2;
        // The footer is replaced only when the target differs, avoiding a redundant swap.
        if (target != currentFooter) {
            int footerHeight = height;
            refreshLayout.postDelayed(() -> refreshLayout.setRefreshFooter(target, -1, footerHeight), delay ? 300 : 0);
        }
    }
}
