/*
 * Supplies looping banner pages, one per entry of contLists, each an inflated picture item bound
 * through PictureViewHolder together with the shared node. Pages removed by destroyItem are parked
 * in recycledViews and handed back out by instantiateItem, so the two calls share that list and a
 * view is only reused after it has left the container. bindVisibleItems lets the pager rebind the
 * children it currently shows, finding each one's position from the ListContObject stored on its
 * picture.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.HorizontallyBannerViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.holder.PictureViewHolder;
import com.belvaren.zqzx.widget.loop.LoopPagerAdapter;

import java.util.ArrayList;

public class BannerBroadcastPagerAdapter extends LoopPagerAdapter {

    public static final String TAG = "BannerBroadcastPagerAdapter";
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * 回收的view列表
     */
    public final ArrayList<View> recycledViews = new ArrayList<>();
    public ArrayList<ListContObject> contLists;
    public NodeObject node;

    public BannerBroadcastPagerAdapter(Context context, NodeObject node, ArrayList<ListContObject> contLists) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contLists = contLists;
        this.node = node;
    }

    private View createItemView(ViewGroup container) {
        return inflater.inflate(R.layout.T5, container, false);
    }

    @Override
    public void bindVisibleItems(HorizontallyBannerViewPager horizontallyBannerViewPager) {
        // With no content there is nothing to bind, so the current children are left as they are.
        if (getCount() == 0) {
            return;
        }
        for (int i = 0; i < horizontallyBannerViewPager.getChildCount(); i++) {
            View childView = horizontallyBannerViewPager.getChildAt(i);
            Object tag = childView.getTag();
            // Children without a PictureViewHolder tag, or whose picture carries no
            // ListContObject, are skipped. The rebinding position comes from the content object
            // itself rather than the child index, so the third child may rebind tab position 0.
            if (tag instanceof PictureViewHolder) {
                PictureViewHolder holder = (PictureViewHolder) tag;
                Object picTag = holder.picture.getTag();
                if (picTag instanceof ListContObject) {
                    bindHolder(holder, ((ListContObject) picTag).getTabPosition());
                }
            }
        }
    }

    public final void bindHolder(PictureViewHolder holder, int position) {
        holder.bind(position, contLists, node);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return contLists.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        // The oldest parked view is reused first. A recycled view must carry its PictureViewHolder
        // as its tag, because the else branch casts it without checking.
        if (!recycledViews.isEmpty()) {
            view = recycledViews.remove(0);
        }
        PictureViewHolder holder;
        if (view == null) {
            view = createItemView(container);
            holder = new PictureViewHolder(view);
        } else {
            holder = (PictureViewHolder) view.getTag();
        }
        bindHolder(holder, position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
