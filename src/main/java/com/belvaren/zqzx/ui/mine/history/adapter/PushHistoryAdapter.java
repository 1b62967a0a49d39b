/*
 * Shows the messages inside one PushHistoryResponse as rows with a title, a summary text and a
 * time, and hides each view whose value is empty. The adapter holds a single response object.
 * setItem replaces that object whole, while addItem appends a later page's messages to its list,
 * and both then redraw every row. Each row's item is stored as the tag of its container so the
 * click handler can read it back.
 */
package com.belvaren.zqzx.ui.mine.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.PushHistoryResponse;
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class PushHistoryAdapter extends RecyclerAdapter<PushHistoryResponse> {

    /**
     * Current response. getItemCount treats a null response, null data or null list as zero rows,
     * but bindItemViewHolder and addItem read the list directly and so rely on all three being
     * present.
     */
    public PushHistoryResponse pushHistory;

    /**
     * A null response is ignored, so the adapter shows no rows until setItem supplies one.
     */
    public PushHistoryAdapter(Context context, PushHistoryResponse pushMessage) {
        super(context);
        if (pushMessage != null) {
            pushHistory = pushMessage;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each null check short-circuits the next, so a missing level at any depth yields 0
        // instead of throwing.
        if (pushHistory != null &&
                pushHistory.getData() != null &&
                pushHistory.getData().getMsgPushList() != null) {
            count = pushHistory.getData().getMsgPushList().size();
        }
        return count;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushHistoryViewHolder viewHolder = (PushHistoryViewHolder) holder;
        // Rows map one-to-one onto msgPushList, so position is used directly as the list index.
        ListContObject listContObject = pushHistory.getData().getMsgPushList().get(position);
        // The item is kept on the container because the click listener gets only the view and
        // recovers the item through getTag.
        viewHolder.container.setTag(listContObject);
        boolean hasTitle = !TextUtils.isEmpty(listContObject.getName());

        viewHolder.title.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        viewHolder.title.setText(listContObject.getName());

        boolean hasSummary = !TextUtils.isEmpty(listContObject.getContent());
        // Content ending in a newline, such as "Hello\n", is matched by the "\n$" pattern and
        // stored as the item's summary "Hello", while getContent itself keeps the newline.
        if (hasSummary) {
            if (listContObject.getContent().endsWith("\n")) {
                listContObject.setSummary(listContObject.getContent().replaceAll("\n$", ""));
            }
        }
        viewHolder.content.setVisibility(hasSummary ? View.VISIBLE : View.GONE);
        // The shown text is trimmed again from the content, so "Hello\n" displays as "Hello".
        // Empty or null content is passed through unchanged to a view that is already hidden.
        viewHolder.content.setText(hasSummary ? listContObject.getContent().replaceAll("\n$", "") : listContObject.getContent());

        boolean hasTime = !TextUtils.isEmpty(listContObject.getPubTime());
        viewHolder.time.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.time.setText(listContObject.getPubTime());
    }

    @Override
    public void addItem(PushHistoryResponse pushMessage) {
        // Appends only when the incoming page carries data and a list, adding its messages after
        // those already held, so pushHistory must already have data with a non-null list.
        if (pushMessage != null &&
                pushMessage.getData() != null &&
                pushMessage.getData().getMsgPushList() != null) {
            pushHistory.getData().getMsgPushList().addAll(pushMessage.getData().getMsgPushList());
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItem(PushHistoryResponse pushMessage) {
        // A null response is ignored, and the rows already shown stay as they are.
        if (pushMessage != null) {
            this.pushHistory = pushMessage;
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.a7, parent, false);
        return new PushHistoryViewHolder(item);
    }

    public class PushHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView content;
        public TextView time;
        public LinearLayout container;

        public PushHistoryViewHolder(View itemView) {
            super(itemView);
            this.bindViews(itemView);
        }

        public void bindViews(View v) {
            title = v.findViewById(R.id.fi);
            content = v.findViewById(R.id.di);
            time = v.findViewById(R.id.ei);
            container = v.findViewById(R.id.bi);
            // The handler runs first, then the click is reported to CdpAutoTrackHelper for
            // tracking.
            container.setOnClickListener(v1 -> {
                PushHistoryViewHolder.this.onItemClick(v1);
                CdpAutoTrackHelper.trackViewOnClick(v1);
            });
        }

        public void onItemClick(View v) {
            int id = v.getId();
            // Every row inflates the same layout, so all rows share one container id, and a
            // throttled id drops taps on any row, not just the one tapped before.
            if (Throttle.isThrottled(id)) {
                return;
            }
            ListContObject listContObject = (ListContObject) v.getTag();
        }

    }
}
