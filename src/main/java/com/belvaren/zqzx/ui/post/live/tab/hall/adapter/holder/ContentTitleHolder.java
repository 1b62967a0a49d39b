/*
 * Fills the header of a live entry. A pinned entry shows a top bar with its date and time, and any
 * other entry shows only its publish time. The entry name appears only when it is present.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.LiveCont;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;

public class ContentTitleHolder extends BaseHolder {

    public TextView nameView;
    public View topBar;
    public TextView pubTimeView;
    public TextView pubDateView;
    public LinearLayout titleContainer;

    public ContentTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        pubTimeView = itemView.findViewById(R.id.live_pub_time);
        pubDateView = itemView.findViewById(R.id.live_pub_date);
        topBar = itemView.findViewById(R.id.live_top_bar);
        nameView = itemView.findViewById(R.id.live_name);
    }

    public void bindTitle(LiveCont liveCont) {
        // Both optional views are hidden first, since a reused holder may still show the other
        // layout. Only the branch that is taken turns its view back on.
        topBar.setVisibility(View.GONE);
        pubTimeView.setVisibility(View.GONE);
        if (liveCont.isTopCont()) {
            String pubDate = liveCont.getPubDate();
            String pubTime = liveCont.getPubTime();
            // Without a date, the top bar shows only the time. Otherwise the string resource
            // live_top_date_time formats the date and then the time.
            if (TextUtils.isEmpty(pubDate)) {
                pubDate = pubTime;
            } else {
                pubDate = context.getResources().getString(R.string.live_top_date_time, pubDate, pubTime);
            }
            pubDateView.setText(pubDate);
            topBar.setVisibility(View.VISIBLE);
        } else {
            pubTimeView.setText(liveCont.getPubTime());
            pubTimeView.setVisibility(View.VISIBLE);
        }
        nameView.setText(liveCont.getName());
        // An empty or null name hides the view instead of leaving a blank row.
        nameView.setVisibility(TextUtils.isEmpty(liveCont.getName()) ? View.GONE : View.VISIBLE);
    }
}
