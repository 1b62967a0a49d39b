/*
 * Supplies vertically looping pages, one per entry of contLists, each inflated from the k6 layout
 * and bound through DateTextViewHolder with the shared node. destroyItem and instantiateItem share
 * recycledViews: a page removed from the container is stored there, and the next instantiateItem
 * takes it back before inflating a new one.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.ui.holder.DateTextViewHolder;
import com.belvaren.zqzx.widget.loop.LoopVerticalPagerAdapter;

import java.util.ArrayList;

public class LiveForecastBroadcastPagerAdapter extends LoopVerticalPagerAdapter {
    public static final String TAG = "LiveForecastBroadcastPagerAdapter";
    public final LayoutInflater inflater;
    public final Context context;
    public final ArrayList<View> recycledViews = new ArrayList<>();
    public ArrayList<ListContObject> contLists;
    public NodeObject node;

    public LiveForecastBroadcastPagerAdapter(Context context, NodeObject node, ArrayList<ListContObject> contLists) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contLists = contLists;
        this.node = node;
    }

    public final View createItemView(ViewGroup container) {
        return inflater.inflate(R.layout.k6, container, false);
    }

    @Override
    public int getCount() {
        // The page count is the raw list size, so an empty list yields zero pages.
        return contLists.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        // Views come back in the order they were destroyed. A recycled view is cast to
        // DateTextViewHolder from its tag, so every view put into recycledViews has to hold one.
        if (!recycledViews.isEmpty()) {
            view = recycledViews.remove(0);
        }
        DateTextViewHolder holder;
        if (view == null) {
            view = createItemView(container);
            holder = new DateTextViewHolder(view);
        } else {
            holder = (DateTextViewHolder) view.getTag();
        }
        bindHolder(holder, position);
        container.addView(view);
        return view;
    }

    public final void bindHolder(DateTextViewHolder holder, int position) {
        holder.bind(position, contLists, node);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is kept after removal rather than discarded, so the next instantiateItem can
        // rebind it instead of inflating again.
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
