/*
 * Binds a list of reporter users to rows in a RecyclerView. The item count and each bound row come
 * directly from the list reference passed in. Every row uses the item_norm_reporter layout, whose
 * views NormReporterViewHolder looks up and fills.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.reporters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.UserBody;
import com.belvaren.zqzx.ui.post.news.base.adapter.reporters.holder.NormReporterViewHolder;

import java.util.ArrayList;

public class NormReporterAdapter extends RecyclerView.Adapter<NormReporterViewHolder> {
    public final ArrayList<UserBody> reporters;

    public NormReporterAdapter(ArrayList<UserBody> reporterObjects) {
        this.reporters = reporterObjects;
    }

    @Override
    public int getItemCount() {
        return reporters.size();
    }

    @Override
    public void onBindViewHolder(NormReporterViewHolder holder, int position) {
        holder.bindData(reporters.get(position));
    }

    @Override
    public NormReporterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, so the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_norm_reporter, parent, false);
        return new NormReporterViewHolder(itemView);
    }
}
