/*
 * Shows channel tabs over a ViewPager of pages and can jump to one channel picked by node id. A
 * presenter created in onCreate is subscribed at lazy init and unsubscribed when the view is
 * destroyed. It calls back showNodes and switchState. showNodes builds the tab list and creates or
 * refreshes the pager adapter. A pending target (pendingNodeSelect with targetNodeId) is turned
 * into a page index once: when the adapter is first built, or later on resume or visibility. Until
 * switchState gets state 4, the content container stays invisible.
 */
package com.belvaren.zqzx.ui.post.myguanz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.AllNodes;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.post.myguanz.adapter.MyGuanzPagerAdapter;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.constants.RouterUtils;
import app.throttle.Throttle;

import java.util.ArrayList;

/**
 * 标签列表，不同频道.
 */
public class MyGuanzFragment extends BaseFragment implements MyGuanzContract.MyGuanzView, TabLayout.OnTabSelectedListener {

    public MyGuanzContract.MyGuanzPresenter presenter;

    public ViewGroup contentContainer;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public StateSwitchLayout stateLayout;
    public View header;
    public ImageView backButton;
    public ImageView publishButton;
    public TextView titleText;

    public MyGuanzPagerAdapter pagerAdapter;
    public ArrayList<NodeObject> nodes;
    public String targetNodeId;
    /**
     * True while a jump to the tab whose node id equals targetNodeId is still owed;
     * findTargetNodeIndex clears it.
     */
    public boolean pendingNodeSelect;

    /** Set once onLazyInitView has run. */
    public boolean lazyLoaded;

    public boolean isLazyLoaded() {
        return lazyLoaded;
    }

    public static MyGuanzFragment newInstance() {
        Bundle args = new Bundle();
        MyGuanzFragment fragment = new MyGuanzFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //<editor-fold desc="Override Method" defaultState="collapsed">
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view does, so the view callbacks below can use it.
        presenter = new MyGuanzPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.k2;
    }

    @Override
    public void initView(View bindSource) {
        super.initView(bindSource);
        contentContainer = bindSource.findViewById(R.id.sm);
        tabLayout = bindSource.findViewById(R.id.ul);
        viewPager = bindSource.findViewById(R.id.r6);
        stateLayout = bindSource.findViewById(R.id.Qk);
        header = bindSource.findViewById(R.id.l4);
        backButton = bindSource.findViewById(R.id.om);
        publishButton = bindSource.findViewById(R.id.Lm);
        titleText = bindSource.findViewById(R.id.Qm);
        titleText.setText(getString(R.string.Z5));
        publishButton.setVisibility(View.GONE);

        backButton.setOnClickListener(view -> {
            onBackClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
            });
        stateLayout.setBackButton(true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
                CdpAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        lazyLoaded = true;
        presenter.doSubscribe();
        if (pagerAdapter != null){
            // If nodes arrived before the lazy init, the offscreen limit is set to the page count
            // so every page stays alive. This runs after 50 ms, only while the fragment is still
            // added.
            runDelayedIfAdded(() -> viewPager.setOffscreenPageLimit(pagerAdapter.getCount()), 50);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and becoming visible both retry the pending tab jump, whichever comes first.
        syncTabSelection();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        syncTabSelection();
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // The content container is hidden here and shown again only by switchState with state 4.
        contentContainer.setVisibility(View.INVISIBLE);
        // Error, server-message and empty states all retry by subscribing the presenter again.
        stateLayout.setErrorClickListener(v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);});
        stateLayout.setSvrMsgClickListener(v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);});
        stateLayout.setEmptyClickListener(v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);});
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the tab that is already selected asks the adapter to resume its current page.
        if (pagerAdapter != null)pagerAdapter.resumeCurrent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unSubscribe();
    }
    //</editor-fold>
    public void syncTabSelection() {
        if (pendingNodeSelect && isVisible()) {
            // Runs only while a jump is pending and the fragment is visible. The presenter runs it
            // after 100 ms under the key "TabSwitch".
            presenter.delayRun("TabSwitch", 100L, () -> {
                // Checked again inside the task, since the flag may already be consumed by the
                // time the delayed code runs.
                if (pagerAdapter != null && pendingNodeSelect) {
                    int index = findTargetNodeIndex();
                    // The page is set only if it changes, and false turns off the page-change
                    // animation.
                    if (index != viewPager.getCurrentItem()) {
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
        }
    }

    /**
     * 根据 TargetNodeId 查找索引
     */
    public final int findTargetNodeIndex() {
        if (pendingNodeSelect) {
            // Reading the target consumes the flag, so a second call returns 0. Example: with
            // pages ordered by node id "2", "3", "1", target "1" gives index 2. An unmatched id,
            // or no pending jump, gives 0.
            pendingNodeSelect = false;

            for (int i = 0; i < nodes.size(); i++) {
                if (TextUtils.equals(nodes.get(i).getNodeId(), targetNodeId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void switchState(int state, Object obj) {
        super.switchState(state, obj);
        stateLayout.switchState(state);
        // For state 5 with a Throwable, its message is shown in the layout's server-message view.
        if (state == 5 && obj instanceof Throwable) {
            stateLayout.setSvrMsgContent(((Throwable) obj).getMessage());
        }
        if (state == 4) {
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNodes(AllNodes nodes) {
        // The tabs are a fixed set of three nodes named from string resources, ordered by node id
        // 2, 3, then 1.
        ArrayList<NodeObject> onceNodes = new ArrayList<>();

        NodeObject node = new NodeObject();
        node.setName(getString(R.string.ec));
        node.setNodeId("1");

        NodeObject kxNode = new NodeObject();
        kxNode.setName(getString(R.string.D0));
        kxNode.setNodeId("2");

        NodeObject xcNode = new NodeObject();
        xcNode.setName(getString(R.string.k4));
        xcNode.setNodeId("3");

        onceNodes.add(kxNode);
        onceNodes.add(xcNode);
        onceNodes.add(node);


        if (!onceNodes.isEmpty()) {
            // A list equal to the current one leaves the pager and its pages untouched.
            if (!onceNodes.equals(this.nodes)) {
                this.nodes = onceNodes;

                // The first delivery creates the adapter and opens the pending target page, or
                // page 0. It tells the adapter that start page before attaching it to the pager.
                // Later deliveries only swap the node list.
                if (this.pagerAdapter == null) {
                    this.pagerAdapter = new MyGuanzPagerAdapter(getChildFragmentManager(), onceNodes);
                    int index = findTargetNodeIndex();
                    this.pagerAdapter.setInitPrimaryItemPosition(index);
                    viewPager.setAdapter(this.pagerAdapter);
                    viewPager.setCurrentItem(index, false);
                } else {
                    this.pagerAdapter.setNodes(onceNodes);
                }
                // Before the lazy load the limit is applied in onLazyInitView instead.
                if (isLazyLoaded()) {
                    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                }
            }
        } else if (this.pagerAdapter == null) {
            // With no tabs and no adapter yet, the layout is switched to state 3.
            switchState(3);
        }
    }

    //<editor-fold desc="Click" defaultState="collapsed">
    public void onPublishClick(View view) {
        // Both click handlers throttle on the clicked view's id, so a quick second tap is dropped.
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        RouterUtils.openAllJiuph();
    }

    public void onBackClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        getActivity().onBackPressed();
    }
    //</editor-fold>
}
