/*
 * Binds one live-room forecast item in the hall list. bindForecast fills the start time, title and
 * description from the item's LivingRoomInfo, and shows either the book button or the booked
 * layout. The clicks wired in findViews expand or collapse the description and post booking and
 * refresh events on the default EventBus, and each click is also reported to CdpAutoTrackHelper.
 * Whether the description is expanded is held in the selected flag of expandArea, which toggleDesc
 * and toggleExpand both read.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.LivingRoomInfo;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import app.model.EventFactory;

import app.throttle.Throttle;

import liveitem.ForecastBean;

public class ForecastHolder extends BaseHolder {

    /**
     * None of these fields has an initializer, so the values findViews assigns while the
     * BaseHolder constructor runs are not cleared when this subclass's own construction continues.
     */
    public TextView startTimeView;
    public TextView bookButton;
    public LinearLayout bookedLayout;
    public TextView titleView;
    public TextView descView;
    public TextView expandText;
    public ImageView expandIcon;
    public LinearLayout descContainer;
    public View expandArea;
    public View expandToggle;
    public View cancelBookView;
    public View navigateView;

    public ForecastHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called from the BaseHolder constructor before context is assigned, so this body must not
     * read context.
     */
    @Override
    public void findViews(View view) {
        super.findViews(view);
        startTimeView = view.findViewById(R.id.tv_start_time);
        bookButton = view.findViewById(R.id.tv_book_of_forecast);
        bookedLayout = view.findViewById(R.id.ll_booked_of_forecast);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        expandText = view.findViewById(R.id.tv_expand);
        expandIcon = view.findViewById(R.id.iv_expand);
        descContainer = view.findViewById(R.id.ll_desc);
        expandArea = view.findViewById(R.id.ll_expand);
        expandToggle = view.findViewById(R.id.tv_expand_icon);
        cancelBookView = view.findViewById(R.id.tv_cancel_book);
        navigateView = view.findViewById(R.id.tv_navigate);

        expandArea.setOnClickListener(v -> {
            toggleDesc(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // Unlike expandArea, this control only opens the description; when it is already expanded,
        // a click does nothing except the tracking call.
        expandToggle.setOnClickListener(v -> {
            toggleExpand(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        bookButton.setOnClickListener(v -> {
            onBookClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        cancelBookView.setOnClickListener(v -> {
            onCancelBookClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        navigateView.setOnClickListener(v -> {
            onShareClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void bindForecast(ForecastBean forecast) {
        LivingRoomInfo livingRoomInfo = forecast.getLivingRoomInfo();
        // Without room info the holder returns before touching any view, so a recycled holder
        // keeps the text and visibility of its previous item.
        if (livingRoomInfo == null) return;
        // The tag lets other code read the bound room info back from the item view.
        itemView.setTag(livingRoomInfo);

        startTimeView.setText(livingRoomInfo.getLiveStartTime());
        final boolean booked = ValueChecks.isBooked(livingRoomInfo.getBookingStatus());
        bookButton.setVisibility(booked ? View.GONE : View.VISIBLE);
        bookedLayout.setVisibility(booked ? View.VISIBLE : View.GONE);

        titleView.setText(livingRoomInfo.getName());
        descView.setText(livingRoomInfo.getVideoLivingRoomDes());
        // An empty or null description hides both the text and its container.
        final boolean empty = TextUtils.isEmpty(livingRoomInfo.getVideoLivingRoomDes());
        descView.setVisibility(empty ? View.GONE : View.VISIBLE);
        descContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void toggleExpand(View v) {
        if (!expandArea.isSelected()) {
            // Passes expandArea rather than the clicked view, so the selected flag that tracks
            // expansion stays on one view.
            toggleDesc(expandArea);
        }
    }

    public void onShareClick(View view) {
        if (Throttle.isThrottled(view)) return;
        EventBus.getDefault().post(EventFactory.createRefreshAllEvent());
    }

    public void toggleDesc(View v) {
        // Selected means expanded: an unselected view expands to unlimited lines, a selected one
        // collapses back to one line, and the flag is flipped last.
        boolean expand = !v.isSelected();
        if (expand) {
            descView.setMaxLines(Integer.MAX_VALUE);
            expandText.setText(R.string.common_collapse);
            expandIcon.setImageResource(R.drawable.ic_expand_up);
        } else {
            descView.setMaxLines(1);
            expandText.setText(R.string.live_room_menu_desc);
            expandIcon.setImageResource(R.drawable.ic_expand_down);
        }
        v.setSelected(expand);
    }

    public void onBookClick(View view) {
        // Throttle.isThrottled decides whether this click is dropped. The visibility swap is not
        // done here; it is left to the callback sent with the subscribe event (true for booking).
        if (Throttle.isThrottled(view)) return;
        EventBus.getDefault().post(EventFactory.createSubscribeEvent(true, () -> {
            bookButton.setVisibility(View.GONE);
            bookedLayout.setVisibility(View.VISIBLE);
        }));
    }

    public void onCancelBookClick(View view) {
        if (Throttle.isThrottled(view)) return;
        // Same as onBookClick but with false, and the callback brings the book button back.
        EventBus.getDefault().post(EventFactory.createSubscribeEvent(false, () -> {
            bookButton.setVisibility(View.VISIBLE);
            bookedLayout.setVisibility(View.GONE);
        }));
    }
}
