/*
 * Shows a paged recycler list of users for one node, with GuanzContPresenterImpl fetching pages
 * and AllJiuphAdapter drawing each list. newInstance stores the NodeObject in the arguments, and
 * initData reads it back into nodeObject. createPresenter passes that field on as it stands when
 * called, so the presenter gets null if it is created before initData runs.
 */
package com.belvaren.zqzx.ui.post.myguanz.guanzcont;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.base.recycler.RecyclerFragment;
import com.belvaren.zqzx.ui.post.alljiupaihao.adapter.AllJiuphAdapter;
import com.belvaren.zqzx.util.BundleUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class GuanzContFragment extends RecyclerFragment<ChannelContList, AllJiuphAdapter, GuanzContContract.GuanzContPresenter>
        implements GuanzContContract.GuanzContView {
    public NodeObject nodeObject;

    /**
     * The key "key_node_object" must match the one initData reads, or nodeObject comes back null.
     */
    public static GuanzContFragment newInstance(NodeObject nodeObject) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_node_object", nodeObject);
        GuanzContFragment fragment = new GuanzContFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void initData(@Nullable Bundle arg) {
        super.initData(arg);
        // This reads getArguments() rather than arg, so the node always comes from the bundle that
        // newInstance built.
        nodeObject = BundleUtils.getParcelableCompat(getArguments(), "key_node_object", NodeObject.class);
    }

    @Override
    public AllJiuphAdapter createAdapter(ChannelContList list) {
        return new AllJiuphAdapter(getContext(), list);
    }

    @Override
    public GuanzContContract.GuanzContPresenter createPresenter() {
        // The presenter calls getNodeId on this object in both request builders, so a null here
        // fails on the first load.
        return new GuanzContPresenterImpl(this, nodeObject);
    }

    @Override
    public void handleLoadResult(boolean isLoadMore, ChannelContList items) {
        super.handleLoadResult(isLoadMore, items);
    }

    @Override
    public void showData(ChannelContList items) {
        super.showData(items);
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle arg) {
        super.setupSwipeBack(arg);
        // Tapping the error state retries through presenter.doSubscribe; the first load starts
        // from onLazyInitView. lazyLoad is the status bar hook, left empty for a page in a pager.
        stateLayout.setErrorClickListener(v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void lazyLoad() {

    }

}
