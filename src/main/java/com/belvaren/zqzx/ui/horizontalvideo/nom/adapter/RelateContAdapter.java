/*
 * Fills a horizontal list of related content items, where each row shows a picture, an optional ad
 * marker, a title, a publish time and a watermark view. onCreateViewHolder inflates a row, and its
 * holder binds the subviews and the click listener once. onBindViewHolder then pushes one
 * ListContObject into those views and stores it as the container's tag. The click handler reads
 * that tag back, so the tag set during binding is what ties a tap to its item. Titles across all
 * rows share one line count held in the adapter.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom.adapter;

import android.text.TextUtils;
import android.view.BetterOnPreDrawListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class RelateContAdapter extends RecyclerView.Adapter<RelateContAdapter.RelateContViewHolder> {

    /**
     * Backing list, replaced by reference in updateConts; it must not be null because getItemCount
     * calls size on it.
     */
    public ArrayList<ListContObject> conts;

    /**
     * Largest title line count measured so far across all bound rows. It only grows and
     * updateConts does not reset it, so a new list keeps the height of the old tallest title.
     */
    public int maxLineCount = 0;

    public RelateContAdapter(ArrayList<ListContObject> relateConts) {
        this.conts = relateConts;
    }

    @Override
    public int getItemCount() {
        return conts.size();
    }

    public ArrayList<ListContObject> getConts() {
        return conts;
    }

    @Override
    public void onBindViewHolder(RelateContViewHolder holder, int position) {
        ListContObject cont = conts.get(position);

        // onItemClick reads this tag back to find the tapped item, so it has to be set on every
        // bind or a recycled row would report its previous item.
        holder.container.setTag(cont);

        ImageLoader.getInstance().displayImage(cont.getPic(), holder.picture, ImageLoader.listOptions());

        // 广告标识
        final boolean isAd = ValueChecks.isAdLabel(cont.getAdLabel());
        holder.adIcon.setVisibility(isAd ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(cont.getName())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(cont.getName());

            // 标题行数统一取已出现的最大行数，保持对齐
            holder.titleView.getViewTreeObserver().addOnPreDrawListener(new BetterOnPreDrawListener(
                    holder.titleView,
                    () -> {
                        // Runs just before the title draws, when its line count is known. For
                        // example, if one row's title wraps to 1 line and another to 3,
                        // maxLineCount becomes 3 and each row bound afterwards reserves 3 lines,
                        // keeping titles the same height. Returning true lets the pending draw go
                        // ahead.
                        int lineCount = holder.titleView.getLineCount();
                        if (lineCount > maxLineCount) {
                            maxLineCount = lineCount;
                        }
                        holder.titleView.setLines(maxLineCount);
                        return true;
                    }
            ));

        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cont.getPubTime())) {
            holder.pubTimeView.setVisibility(View.VISIBLE);
            holder.pubTimeView.setText(cont.getPubTime());
        } else {
            holder.pubTimeView.setVisibility(View.GONE);
        }
        holder.waterMarkView.setWaterMark(cont.getWaterMark());
    }

    @NonNull
    @Override
    public RelateContViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelateContViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.Ga, parent, false));
    }

    public static class RelateContViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;

        public ImageView picture;
        public ImageView adIcon;
        public TextView titleView;
        public TextView pubTimeView;

        public BaseWaterMarkView waterMarkView;

        public RelateContViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View bindSource) {
            container = bindSource.findViewById(R.id.W2);

            picture = bindSource.findViewById(R.id.V2);
            adIcon = bindSource.findViewById(R.id.U2);
            titleView = bindSource.findViewById(R.id.Y2);
            pubTimeView = bindSource.findViewById(R.id.kj);
            waterMarkView = bindSource.findViewById(R.id.lj);

            container.setOnClickListener((view) -> {
                onItemClick(view);
                CdpAutoTrackHelper.trackViewOnClick(view);
            });
        }

        /**
         * 相关推荐
         */
        public void onItemClick(View view) {
            if (Throttle.isThrottled(view.getId())) {
                return;
            }
            // Reads the item stored as the tag in onBindViewHolder and marks it with the watermark
            // view's needsNetworkRefresh result. The throttle check above drops the click when
            // Throttle reports this view id as throttled.
            ListContObject cont = (ListContObject) view.getTag();
            cont.setFlowShow(waterMarkView.needsNetworkRefresh());
        }

    }

    /**
     * Swaps in the new list by reference and redraws every row with notifyDataSetChanged, since no
     * per-item change is computed.
     */
    public void updateConts(ArrayList<ListContObject> relateConts) {
        this.conts = relateConts;
        notifyDataSetChanged();
    }

}
