/*
 * Binds a list of ListContObject items into rows showing a cover image, ad mark, title, publish
 * time and watermark. onCreateViewHolder inflates item_relate_cont, and the holder looks up its
 * views once. onBindViewHolder fills those views and stores the item as the container's tag, which
 * the holder's click handler reads back. All bound rows share maxLines, so their titles grow to a
 * common height. setContents swaps the list and redraws every row.
 */
package com.belvaren.zqzx.ui.post.video.nom.adapter;

import android.content.Context;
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

public class RelateContAdapter extends RecyclerView.Adapter<RelateContAdapter.RelateContHolder> {

  /**
   * Largest title line count measured across all bound rows. In this class it only grows, so
   * titles keep that height after shorter items are bound.
   */
  public int maxLines = 0;

  public ArrayList<ListContObject> contents;

  public RelateContAdapter(ArrayList<ListContObject> contents) {
    this.contents = contents;
  }

  @Override
  public int getItemCount() {
    // contents must be non-null once the adapter is attached, because size() is called on it
    // directly.
    return contents.size();
  }

  public ArrayList<ListContObject> getContents() {
    return contents;
  }

  @Override
  public void onBindViewHolder(RelateContHolder holder, int position) {
    ListContObject object = contents.get(position);
    // The tag carries the bound item to onItemClick, which casts it back to ListContObject.
    holder.container.setTag(object);
    ImageLoader.getInstance().displayImage(object.getPic(),
        holder.coverImage,
        ImageLoader.listOptions());

    final boolean isAd = ValueChecks.isAdLabel(object.getAdLabel());
    holder.adLabelIcon.setVisibility(isAd ? View.VISIBLE : View.GONE);

    if (!TextUtils.isEmpty(object.getName())) {
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setText(object.getName());

      // Keep all titles at the largest line count seen so far
      holder.nameView.getViewTreeObserver().addOnPreDrawListener(
          new BetterOnPreDrawListener(holder.nameView, () -> {
            int lines = holder.nameView.getLineCount();
            if (lines > maxLines) maxLines = lines;
            holder.nameView.setLines(maxLines);
            return true;
          }));
    }else{
      holder.nameView.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(object.getPubTime())) {
      holder.timeView.setVisibility(View.VISIBLE);
      holder.timeView.setText(object.getPubTime());
    } else {
      holder.timeView.setVisibility(View.GONE);
    }

    holder.waterMarkView.setWaterMark(object.getWaterMark());
  }

  @NonNull
  @Override
  public RelateContHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.item_relate_cont, parent, false);
    return new RelateContHolder(view);
  }

  public void setContents(ArrayList<ListContObject> contents) {
    this.contents = contents;
    // Every row is rebound, but maxLines is kept, so the new titles start at the old height.
    notifyDataSetChanged();
  }

  public static class RelateContHolder extends RecyclerView.ViewHolder {

    public ViewGroup container;
    public ImageView coverImage;
    public ImageView adLabelIcon;
    public TextView timeView;
    public TextView nameView;
    public BaseWaterMarkView waterMarkView;

    public RelateContHolder(View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    public void bindViews(View view) {
      container = view.findViewById(R.id.relate_cont_layout);
      coverImage = view.findViewById(R.id.relate_cont_image);
      adLabelIcon = view.findViewById(R.id.relate_cont_ad_mark);
      nameView = view.findViewById(R.id.relate_cont_title);
      timeView = view.findViewById(R.id.relate_cont_time);
      waterMarkView = view.findViewById(R.id.relate_cont_water_mark);
      container.setOnClickListener(v->{
        onItemClick(v);
        CdpAutoTrackHelper.trackViewOnClick(v);
      });
    }

    /**
     * Drops clicks that Throttle reports for this view id. Otherwise it marks the tagged item with
     * the watermark's needsNetworkRefresh result.
     */
    public void onItemClick(final View view) {
      if (Throttle.isThrottled(view.getId())) {
        return;
      }
      ListContObject listCont = (ListContObject) view.getTag();
      listCont.setFlowShow(waterMarkView.needsNetworkRefresh());
    }
  }
}
