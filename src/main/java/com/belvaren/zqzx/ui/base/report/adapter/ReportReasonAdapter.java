/*
 * Shows a list of report reasons with one selectable row, marked by a different icon.
 * selectedIndex holds the chosen position, and any index outside the list leaves every row
 * unselected. Tapping a row updates it, posts a SelectTypeEvent on the default EventBus and
 * redraws the list.
 */
package com.belvaren.zqzx.ui.base.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentComplaintType;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.model.SelectTypeEvent;

/**
 * 举报原因列表的适配器
 */

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ViewHolder> {

    public int selectedIndex;
    public final ArrayList<CommentComplaintType> reasons;

    public ReportReasonAdapter(Context context, ArrayList<CommentComplaintType> reasons, int selectedIndex) {
        this.reasons = reasons;
        this.selectedIndex = selectedIndex;
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        if (reasons != null) {
            return reasons.size();
        } else {
            return 0;
        }
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CommentComplaintType bean = reasons.get(position);
        // An empty name clears the row's text, so a recycled row does not keep the previous
        // item's name.
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.nameText.setText(bean.getName());
        } else {
            holder.nameText.setText("");
        }
        // Only the row at selectedIndex gets the selected icon, and every other row is reset to
        // the plain one, which recycled rows need.
        if (selectedIndex == position) {
            holder.iconImage.setImageResource(R.drawable.W3);
        } else {
            holder.iconImage.setImageResource(R.drawable.V3);
        }

        holder.itemLayout.setOnClickListener(view -> {
            // Tapping the selected row again posts nothing and keeps the selection. A new row
            // posts a 1-based type: tapping the third row (position 2) posts "3".
            if (selectedIndex != position) {
                EventBus.getDefault().post(new SelectTypeEvent(true,
                        String.valueOf(position + 1)));
                selectedIndex = position;
            }
            // Redrawing the whole list moves the selected icon from the old row to the new one,
            // and it runs even when the selection did not change.
            notifyDataSetChanged();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c7, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView iconImage;
        public RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            nameText = itemView.findViewById(R.id.D8);
            iconImage = itemView.findViewById(R.id.C8);
            itemLayout = itemView.findViewById(R.id.A8);
        }
    }
}
