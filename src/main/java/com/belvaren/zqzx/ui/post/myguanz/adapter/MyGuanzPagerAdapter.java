/*
 * Shows one followed-content page per node in a fragment pager and tracks which page fragment is
 * currently active. getItem builds each page from the node at that position, and that node travels
 * in the fragment's arguments. getItemPosition reads the node back out, so that setNodes can keep,
 * move or drop existing pages by node id. setPrimaryItem fills currentView, and resumeCurrent,
 * pauseCurrent and getCurrentFragment all act on that shared field. When initPrimaryItemPosition
 * is set, currentView is only taken once the pager makes that page primary.
 */
package com.belvaren.zqzx.ui.post.myguanz.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SafeFragmentStatePagerAdapter;

import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.post.myguanz.guanzcont.GuanzContFragment;

import java.util.ArrayList;

import app.lifecycle2.LifecycleCallback;

/**
 * 我的关注的adapter
 */
public class MyGuanzPagerAdapter extends SafeFragmentStatePagerAdapter {
    /**
     * Holds the list reference it is given, without copying it. It must be non-null, because
     * getCount, getItem and getPageTitle read it directly.
     */
    public ArrayList<NodeObject> nodes;

    // 记录当前加载的fragment
    public LifecycleCallback currentView;

    // The page the pager opens on; until it becomes primary, other pages do not take currentView.
    public int initPrimaryItemPosition = -1;

    public void setInitPrimaryItemPosition(int position) {
        this.initPrimaryItemPosition = position;
    }

    public MyGuanzPagerAdapter(FragmentManager fm, ArrayList<NodeObject> nodeObjects) {
        super(fm);
        this.nodes = nodeObjects;
    }

    public void resumeCurrent() {
        if (currentView != null) {
            currentView.onPrepare();
        }
    }

    public void pauseCurrent() {
        if (currentView != null) {
            currentView.onRelease();
        }
    }

    /**
     * Casts the tracked callback to BaseFragment, so any LifecycleCallback stored here must also
     * be a BaseFragment. Returns null until a primary item has been recorded.
     */
    public BaseFragment getCurrentFragment() {
        if (currentView != null) {
            return (BaseFragment) currentView;
        }
        return null;
    }


    /**
     * notifyDataSetChanged makes the pager call getItemPosition for each live fragment against the
     * new list.
     */
    public void setNodes(ArrayList<NodeObject> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for each position, carrying the node under "key_node_object",
        // which getItemPosition later reads.
        return GuanzContFragment.newInstance(nodes.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Looks up the fragment's node id in the current list. For example, if nodes go from
        // [A,B,C] to [C,A], A's fragment returns 1 and B's returns POSITION_NONE, so B's page is
        // removed. TextUtils.equals also treats two null ids as a match.
        BaseFragment fragment = (BaseFragment) object;
        // 取出携带的NodeObject对象判断当前的节点是否在数据源中
        NodeObject targetNode = (NodeObject) fragment.getArguments().get("key_node_object");
        if (targetNode != null) {
            for (NodeObject node : nodes) {
                if (TextUtils.equals(targetNode.getNodeId(), node.getNodeId())) {
                    return nodes.indexOf(node);
                }
            }
        }

        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nodes.get(position).getName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The superclass call runs before the filter, so the pager's own primary-item handling
        // happens even for ignored positions.
        super.setPrimaryItem(container, position, object);
        // Example: with initPrimaryItemPosition 2, a call for position 0 is skipped. The call for
        // 2 resets it to -1, and from then on every primary fragment that implements
        // LifecycleCallback replaces currentView.
        if (initPrimaryItemPosition != -1 && position != initPrimaryItemPosition) {
            return;
        }
        initPrimaryItemPosition = -1;
        if (object instanceof LifecycleCallback) {
            this.currentView = (LifecycleCallback) object;
        }
    }
}
