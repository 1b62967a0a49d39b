/*
 * Shows a paged ChannelContList in a RecyclerFragment, with back and share buttons and a state
 * layout whose retry reloads the list. AllJiuphPresenter is created with this fragment as its view
 * and calls showList, showData and showEmptyMessage. showEmptyMessage passes the result code to
 * the empty adapter and switches pull-to-refresh and load-more on the refreshLayout. Between
 * onViewCreated and onDestroyView the fragment is registered with UserManager, and each user state
 * change reloads the first page.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.ui.base.recycler.RecyclerFragment;
import com.belvaren.zqzx.ui.base.recycler.adapter.EmptyAdapter;
import com.belvaren.zqzx.ui.post.alljiupaihao.adapter.AllJiuphAdapter;
import com.belvaren.zqzx.ui.post.alljiupaihao.adapter.holder.AllJphContEmptyAdapter;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.throttle.Throttle;
import app.user.UserManager;

public class AllJiuphFragment
        extends RecyclerFragment<ChannelContList, AllJiuphAdapter, AllJiuphContract.Presenter>
        implements AllJiuphContract.View2, UserManager.UserStateListener {

    public View headerView;
    public ImageView backButton;
    public ImageView shareButton;
    public ViewGroup container;

    /**
     * Sets an empty arguments Bundle; nothing in this fragment reads from it.
     */
    public static AllJiuphFragment newInstance() {
        Bundle args = new Bundle();
        AllJiuphFragment fragment = new AllJiuphFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // These lookups need R.layout.r1 to hold all four ids, because a null backButton or
        // shareButton would throw on the setters just below.
        headerView = rootView.findViewById(R.id.l4);
        backButton = rootView.findViewById(R.id.om);
        shareButton = rootView.findViewById(R.id.Lm);
        container = rootView.findViewById(R.id.sm);

        shareButton.setVisibility(View.VISIBLE);
        // Each click runs the handler first and then reports the view to CdpAutoTrackHelper, even
        // when the handler returns early because of throttling.
        backButton.setOnClickListener(
            v -> {
                onBackClicked(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        shareButton.setOnClickListener(
            v -> {
                onShareClicked(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });

        // The state layout's own back button also goes through onBackClicked, so it shares the
        // same throttle and the same onBackPressed call.
        this.stateLayout.setBackButton(true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void showList(ChannelContList data) {
        showData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.r1;
    }

    @Override
    public AllJiuphAdapter createAdapter(ChannelContList rl) {
        return new AllJiuphAdapter(getContext(), rl);
    }

    @Nullable
    @Override
    public AllJiuphContract.Presenter createPresenter() {
        return new AllJiuphPresenter(this);
    }

    @Override
    public void handleLoadResult(boolean pullToRefreshOrLoadMore, ChannelContList item) {
        super.handleLoadResult(pullToRefreshOrLoadMore, item);
    }

    public void onShareClicked(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
    }

    @Override
    public void showData(ChannelContList data) {
        super.showData(data);
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // Tapping the error view calls doSubscribe, which fetches the first page again and hands
        // it to RefreshObserver rather than LoadObserver.
        this.stateLayout.setErrorClickListener(
            v -> {
                presenter.doSubscribe();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
    }

    public void onBackClicked(View view) {
        // Throttle is keyed by view id, so quick repeated taps on the same button are dropped.
        // getActivity is dereferenced without a check, so this relies on the fragment still being
        // attached.
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * This only acts when the empty adapter is the one made by createEmptyAdapter. Code "10304"
     * turns setEnableRefresh and setEnableLoadMore off on refreshLayout. "6" and every other code turn them on, including the
     * empty string sent after a successful load.
     */
    @Override
    public void showEmptyMessage(String resultCode) {
        if (this.emptyAdapter instanceof AllJphContEmptyAdapter) {
            ((AllJphContEmptyAdapter) this.emptyAdapter).setResultCode(resultCode);

            // Example: a refresh that fails with "10304" turns both gestures off here. They stay
            // off until a later call with any other code, or a login through userStateChange,
            // turns them back on.
            if (TextUtils.equals(resultCode, "6")) {
                this.refreshLayout.setEnableRefresh(true);
                this.refreshLayout.setEnableLoadMore(true);
            } else if (TextUtils.equals(resultCode, "10304")) {
                this.refreshLayout.setEnableRefresh(false);
                this.refreshLayout.setEnableLoadMore(false);
            } else {
                this.refreshLayout.setEnableRefresh(true);
                this.refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public EmptyAdapter createEmptyAdapter(Context ctx) {
        // Returning AllJphContEmptyAdapter is what lets showEmptyMessage pass its instanceof
        // check.
        return new AllJphContEmptyAdapter(ctx);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onViewCreated, so the listener is held
        // only while the view exists.
        UserManager.unregisterStateListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserManager.registerStateListener(this);
    }

    @Override
    public void userStateChange(boolean isLogin) {
        // A logout leaves the refresh and load-more flags as they are, but the first page is
        // reloaded for both login and logout.
        if (isLogin) {
            this.refreshLayout.setEnableRefresh(true);
            this.refreshLayout.setEnableLoadMore(true);
        }
        presenter.loadFirstPage();
    }
}
