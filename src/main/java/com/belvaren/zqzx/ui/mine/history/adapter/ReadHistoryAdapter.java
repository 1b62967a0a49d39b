/*
 * Shows read articles from a ReadHistory as rows with a title, an optional cover image with a
 * watermark overlay, a source node label and a close button. Whether the cover is shown decides
 * whether its whole image container and the watermark appear. An empty node name hides its label.
 * The bound item is set as the tag of both the row layout and the node label so click handlers can
 * read it back. Clicks on the row, the node label and the close button each call their handler and
 * then report the click to CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.ui.mine.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.bean.ReadHistory;
import com.belvaren.zqzx.bean.WaterMark;
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter;
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

/**
 * Adapter over the list inside one ReadHistory. setItem replaces that object and addItem
 * extends its list in place.
 */
public class ReadHistoryAdapter extends RecyclerAdapter<ReadHistory> {


    public ReadHistory readHistory;

    public ReadHistoryAdapter(Context context, ReadHistory readHistory) {
        super(context);
        // Unlike setItem, this stores null as given, and getItemCount then reports zero rows until
        // setItem supplies a response.
        this.readHistory = readHistory;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Any missing level, whether response, data or list, counts as an empty list rather than
        // throwing.
        if (readHistory != null &&
                readHistory.getData() != null &&
                readHistory.getData().getReadHistoryList() != null) {
            count = readHistory.getData().getReadHistoryList().size();
        }
        return count;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReadHistoryViewHolder viewHolder = (ReadHistoryViewHolder) holder;
        // Rows map one-to-one onto readHistoryList, so position indexes it directly.
        ListContObject listContObject = readHistory.getData().getReadHistoryList().get(position);
        viewHolder.itemLayout.setTag(listContObject);
        // Set on every bind because holders are recycled, so the button shows on each row whatever
        // an earlier use did to it.
        viewHolder.closeButton.setVisibility(View.VISIBLE);

        // An empty or null picture URL hides the cover, and nothing is loaded into it.
        if (TextUtils.isEmpty(listContObject.getPic())) {
            viewHolder.cover.setVisibility(View.GONE);
        } else {
            viewHolder.cover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(listContObject.getPic(), viewHolder.cover);
        }
        viewHolder.title.setText(listContObject.getName());

        // Reads the visibility set just above, so these steps must stay in this order. A row
        // without a picture hides the entire image container, watermark included.
        if (viewHolder.cover.getVisibility() == View.VISIBLE) {
            viewHolder.imageContainer.setVisibility(View.VISIBLE);
            WaterMark waterMark = listContObject.getWaterMark();
            boolean hasWaterMark = waterMark != null;
            // INVISIBLE rather than GONE keeps the watermark view's space in the container when an
            // item has no watermark.
            viewHolder.waterMarkView.setVisibility(hasWaterMark ? View.VISIBLE : View.INVISIBLE);
            if (hasWaterMark) {
                viewHolder.waterMarkView.setWaterMark(waterMark);
            }
        } else {
            viewHolder.imageContainer.setVisibility(View.GONE);
        }

        // Starts as null so a missing node info leaves the label hidden and empty, the same as a
        // node with no name.
        String nodeName = null;
        NodeObject nodeInfo = listContObject.getNodeInfo();
        if (nodeInfo != null) {
            nodeName = nodeInfo.getName();
        }
        viewHolder.nodeName.setVisibility(TextUtils.isEmpty(nodeName) ? View.GONE : View.VISIBLE);
        viewHolder.nodeName.setText(nodeName);
        // The label gets the item too, so its own click handler can recover the item from the view
        // it receives.
        viewHolder.nodeName.setTag(listContObject);
        // Asks for a new layout after the label's text and visibility change, so its size follows
        // the new content.
        viewHolder.nodeName.requestLayout();
    }

    @Override
    public void addItem(ReadHistory readHistory) {
        // Appends only when the incoming page has data and a list, adding after the existing rows.
        // The held readHistory must already have data with a non-null list.
        if (readHistory != null &&
                readHistory.getData() != null &&
                readHistory.getData().getReadHistoryList() != null) {
            this.readHistory.getData().getReadHistoryList().addAll(readHistory.getData().getReadHistoryList());
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItem(ReadHistory readHistory) {
        // A null argument is ignored, which leaves the current rows on screen.
        if (readHistory != null) {
            this.readHistory = readHistory;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.b7, parent, false);
        return new ReadHistoryViewHolder(item);
    }

    public class ReadHistoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public TextView nodeName;
        public TextView timeText;
        public TextView countText;
        public ImageView closeButton;
        public FrameLayout imageContainer;
        public BaseWaterMarkView waterMarkView;
        public View itemLayout;


        public ReadHistoryViewHolder(View itemView) {
            super(itemView);
            this.bindViews(itemView);
        }

        public void bindViews(View v) {
            cover = v.findViewById(R.id.l2);
            title = v.findViewById(R.id.o2);
            nodeName = (TextView) v.findViewById(R.id.k2);
            timeText = v.findViewById(R.id.n2);
            countText = v.findViewById(R.id.C2);
            closeButton = v.findViewById(R.id.a1);
            imageContainer = v.findViewById(R.id.D7);
            itemLayout = v.findViewById(R.id.Ad);
            waterMarkView = v.findViewById(R.id.Zs);
            // Every listener calls its handler first, then reports the click to
            // CdpAutoTrackHelper.
            itemLayout.setOnClickListener(v1 -> {
                ReadHistoryViewHolder.this.onItemClick(v1);
                CdpAutoTrackHelper.trackViewOnClick(v1);
            });
            nodeName.setOnClickListener(v12 -> {
                ReadHistoryViewHolder.this.onSourceClick(v12);
                CdpAutoTrackHelper.trackViewOnClick(v12);
            });
            // The close button's clicks are routed to onCoverClick.
            closeButton.setOnClickListener(v13 -> {
                ReadHistoryViewHolder.this.onCoverClick(v13);
                CdpAutoTrackHelper.trackViewOnClick(v13);
            });
        }

        public void onItemClick(View v) {
            int id = v.getId();
            // All rows share the row layout's id, so throttling by id covers taps on any row.
            if (Throttle.isThrottled(id)) {
                return;
            }
            // Reads back the item that bindItemViewHolder set as this view's tag.
            ListContObject listContObject = (ListContObject) v.getTag();
        }

        public void onSourceClick(View v) {

        }

        public void onCoverClick(View v) {


        }
    }
}
