/*
 * Base view holder for the live hall list: it looks up optional top and bottom margin views and
 * lets the adapter show or hide them.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;

public class BaseHolder extends RecyclerView.ViewHolder {
    public Context context;

    /**
     * 上下边距的 View
     */
    @Nullable
    public View topMarginView, bottomMarginView;

    public BaseHolder(View itemView) {
        super(itemView);
        // findViews runs before context is assigned, so subclass overrides see a null context.
        findViews(itemView);
        context = itemView.getContext();
    }

    /**
     * 设置上下边距的可见性
     *
     * @param topVisible    上边距是否可见
     * @param bottomVisible 下边距是否可见
     */
    public void setMargins(boolean topVisible, boolean bottomVisible) {
        // Layouts without these ids leave the fields null, and the checks make the call a no-op
        // for them.
        if (topMarginView != null) topMarginView.setVisibility(topVisible ? View.VISIBLE : View.GONE);
        if (bottomMarginView != null)
            bottomMarginView.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
    }

    public void findViews(View view) {
        topMarginView = view.findViewById(R.id.top_margin);
        bottomMarginView = view.findViewById(R.id.bottom_margin);
    }
}
