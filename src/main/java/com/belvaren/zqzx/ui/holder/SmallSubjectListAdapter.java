/*
 * ViewPager adapter with one page per entry that survives filtering. The constructor filters the
 * given list into the adapter's own items list, and getCount reports that list's size. Each page
 * view is inflated fresh, wrapped in a SmallSubjectItemViewHolder and added to the container. The
 * page view itself is the key object: isViewFromObject compares it by identity, and destroyItem
 * removes it.
 */
package com.belvaren.zqzx.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.util.ValueChecks;

import java.util.ArrayList;

public class SmallSubjectListAdapter extends PagerAdapter {

    public final LayoutInflater inflater;
    /**
     * Owned by the adapter; getItems returns this same list, so changes made through it also
     * change the page count.
     */
    public ArrayList<ListContObject> items = new ArrayList<>();
    public NodeBody node;

    public SmallSubjectListAdapter(Context context, NodeBody node, ArrayList<ListContObject> items) {
        inflater = LayoutInflater.from(context);
        this.node = node;

        filterItems(items);
    }

    public ArrayList<ListContObject> getItems() {
        return items;
    }

    public void filterItems(ArrayList<ListContObject> items) {
        // Null or empty input returns before clearing, so any earlier items stay in place.
        if (items == null || items.size() <= 0)
            return;

        this.items.clear();
        for (ListContObject item : items) {
            // 判断是否是有效的小主题项目
            if (!ValueChecks.isCardMode55(item.getCardMode()) || item.getAdInfo() != null) {
                this.items.add(item);
            }
        }
    }

    private View createPageView(ViewGroup container) {
        return inflater.inflate(R.layout.P5, container, false);
    }

    public final void bindItem(SmallSubjectItemViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createPageView(container);
        SmallSubjectItemViewHolder holder = new SmallSubjectItemViewHolder(view);
        // The holder is not stored anywhere; the view returned below is what the pager tracks.
        bindItem(holder, position);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
