/*
 * Feeds a ViewPager with one inflated subject item page per ListContObject in its own items list.
 * setItems copies the given objects into that list, dropping those that ValueChecks.isCardMode55
 * marks but that carry no ad info. instantiateItem creates each page view, wraps it in a
 * BigSubjectItemViewHolder, adds it to the container and returns it as its own key.
 * isViewFromObject compares that key by identity, and destroyItem removes it.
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

public class BigSubjectListAdapter extends PagerAdapter {

    public ArrayList<ListContObject> items = new ArrayList<>();

    public final LayoutInflater inflater;
    public NodeBody nodeBody;

    public BigSubjectListAdapter(Context context, NodeBody nodeObject, ArrayList<ListContObject> contObjects) {
        this.inflater = LayoutInflater.from(context);
        this.nodeBody = nodeObject;
        this.setItems(contObjects);
    }

    private View createItemView(ViewGroup container) {
        // attachToRoot is false because instantiateItem adds the view to the container itself.
        View newConvertView = this.inflater.inflate(
                R.layout.L5, container, false);

        return newConvertView;
    }

    public final void bindItem(BigSubjectItemViewHolder vh, int position) {
    }

    public ArrayList<ListContObject> getItems() {
        return items;
    }

    public void setItems(ArrayList<ListContObject> items) {
        // A null or empty list is ignored and leaves the current items in place rather than
        // clearing them.
        if (items != null && items.size() > 0) {
            this.items.clear();

            for (ListContObject item : items) {
                // 没有广告信息的广告卡片不加入
                if (ValueChecks.isCardMode55(item.getCardMode())) {
                    if (item.getAdInfo() == null) {
                        continue;
                    }
                }
                // Only the references are added; the caller's list itself is not kept.
                this.items.add(item);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = this.createItemView(container);

        final BigSubjectItemViewHolder vh = new BigSubjectItemViewHolder(itemView);
        this.bindItem(vh, position);

        container.addView(itemView);

        // The view is its own page key, matching the identity check in isViewFromObject.
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
