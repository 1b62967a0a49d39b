/*
 * Binds a date row in the live hall list, showing the item's publish date and hiding the date
 * container when that date is today.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.LiveCont;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;
import com.belvaren.zqzx.util.ValueChecks;

import liveitem.DateItem;

public class ContentDateHolder extends BaseHolder {

    public LinearLayout dateContainer;
    public TextView dateView;
    public ContentDateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        dateContainer = itemView.findViewById(R.id.live_date_container);
        dateView = itemView.findViewById(R.id.live_date);
    }

    /**
     * ValueChecks.isToday decides visibility, so a date separator only appears for dates other
     * than today; the text is set either way.
     */
    public void bindDate(DateItem dateBean) {
        LiveCont liveCont = dateBean.getCont();
        String pubDate = liveCont.getPubDate();
        dateView.setText(pubDate);
        dateContainer.setVisibility(ValueChecks.isToday(pubDate) ? View.GONE : View.VISIBLE);
    }
}
