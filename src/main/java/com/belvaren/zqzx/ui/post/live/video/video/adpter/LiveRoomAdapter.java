/*
 * Shows the video sources of one live room as a selectable row list and reports which one the user
 * picks. Rows are read from the shared LivingRoomInfo, and the row at selectedPosition is drawn as
 * selected. A tap on a row's click area, handled in its view holder, moves selectedPosition and
 * rebinds every row. It then scrolls a partly hidden row into view and posts the chosen source on
 * the default EventBus.
 */
package com.belvaren.zqzx.ui.post.live.video.video.adpter;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.LivingRoomInfo;
import com.belvaren.zqzx.bean.VideoLivingRoomSrc;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import app.model.RoomSrcHolder;
import app.image.ImageLoader;
import app.throttle.Throttle;

public class LiveRoomAdapter extends RecyclerView.Adapter {
    public final LivingRoomInfo livingRoomInfo;
    /**
     * Index into the source list of the highlighted row; it starts at the first source and changes
     * only through item clicks.
     */
    public int selectedPosition = 0;

    public LiveRoomAdapter(LivingRoomInfo livingRoomInfos) {
        this.livingRoomInfo = livingRoomInfos;
    }

    @Override
    public int getItemCount() {
        // A room with one source or none shows no rows at all: 1 source gives 0 rows, 3 sources
        // give 3.
        int size = livingRoomInfo.getVideoLivingRoomSrcs() == null
                ? 0 : livingRoomInfo.getVideoLivingRoomSrcs().size();
        return size > 1 ? size : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        VideoLivingRoomSrc item = livingRoomInfo.getVideoLivingRoomSrcs().get(position);
        itemHolder.title.setText(item.getVideoName());
        ImageLoader.getInstance().displayImage(item.getCltImageUrl(), itemHolder.cover, ImageLoader.listOptions());
        // The row stores its own position so the click handler can read it back from the view.
        itemHolder.itemView.setSelected(selectedPosition == position);
        itemHolder.itemView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.p6, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView cover;
        public View clickArea;

        //<editor-fold desc="Auto Init,You can call it manual" defaultState="collapsed">
        public ItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View bindSource) {
            title = bindSource.findViewById(R.id.tj);
            cover = bindSource.findViewById(R.id.sj);
            clickArea = bindSource.findViewById(R.id.rj);
            clickArea.setOnClickListener(view -> {
                onItemClick(view);
                CdpAutoTrackHelper.trackViewOnClick(view);
                });
        }
        //</editor-fold>

        public void onItemClick(View view) {
            // The throttle key is the click-area id that every row shares, so quick taps on
            // different rows are throttled together.
            if (Throttle.isThrottled(R.id.rj)) {
                return;
            }

            selectedPosition = (int) view.getTag();
            // A whole-list refresh is used because both the old and the new row must be redrawn
            // for the highlight to move.
            notifyDataSetChanged();
            scrollToCenter(view);
            EventBus.getDefault().post(new RoomSrcHolder(livingRoomInfo.getVideoLivingRoomSrcs().get(selectedPosition)));
        }

        public void scrollToCenter(View item) {
            // Compares the item's full focus rect with its visible part to measure how much of it
            // the list clips.
            RecyclerView parent = (RecyclerView) item.getParent();
            Rect rectLocal = new Rect();
            Rect rectOffset = new Rect();
            Rect rectParent = new Rect();
            Rect rectFocused = new Rect();

            item.getLocalVisibleRect(rectLocal);
            item.getGlobalVisibleRect(rectOffset);
            parent.getGlobalVisibleRect(rectParent);
            item.getFocusedRect(rectFocused);

            // Example: a 120 px item with 80 px visible gives dh = 40, and the list scrolls by 40;
            // a fully visible item gives 0 and nothing scrolls.
            int dh = rectFocused.height() - rectLocal.height();
            if (dh > 0) {
                // If the item's visible bottom sits on the list's bottom edge, the hidden part is
                // below and the list scrolls down; otherwise it scrolls up.
                final boolean scrollToDirection = rectOffset.bottom == rectParent.bottom;
                // The list's tag holds the last animated value, starting at 0, so each frame
                // scrolls only by the change since the previous frame.
                parent.setTag(0);

                ValueAnimator animator = ValueAnimator.ofInt(scrollToDirection ? dh : -dh);
                animator.addUpdateListener(animation -> {
                    final int value = (int) animation.getAnimatedValue();
                    final int lastValue = (int) parent.getTag();

                    parent.setTag(value);
                    parent.scrollBy(0, value - lastValue);
                });
                animator.setInterpolator(new LinearInterpolator());
                // The scroll runs for 200 ms at a constant rate.
                animator.setDuration(200).start();
            }
        }
    }
}
