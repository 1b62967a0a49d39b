/*
 * Lists selected videos, each with a thumbnail and an upload status overlay built from its
 * MediaItem's uploadState and progress. The add tile uses the same "emptyAdd" sentinel as the
 * image list. Since ensureEmptyItem appends nothing, the tile appears only if it is already in the
 * data handed to the constructor or to replaceItems. The holder turns taps into EventBus events
 * tagged 2. The add tile posts an add request, and a failed item posts a retry instead of a
 * preview. Other items open a preview that also carries the tapped view, and the delete button
 * posts a delete.
 */
package com.belvaren.zqzx.ui.mine.leaknews.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.throttle.Throttle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import media.MediaItem;

import event.DeleteMediaEvent;
import event.AddMediaEvent;
import event.RetryUploadEvent;
import event.PreviewMediaEvent;

/**
 * 视频列表适配器
 */
public class VideoLeakAdapter extends BaseLeakAdapter<VideoLeakAdapter.ViewHolder> {

    /**
     * Final and set to 10, unlike the image list's mutable static limit of 9.
     */
    public static final int maxVideoCount = 10; //最大视频数量

    public final MediaItem emptyItem = new MediaItem();

    public VideoLeakAdapter(ArrayList<MediaItem> data) {
        super(data);

        // The path is set here so that isEmptyItem can tell the sentinel from real videos.
        emptyItem.path = "emptyAdd";
        ensureEmptyItem();
    }

    private boolean isEmptyItem(MediaItem item) {
        return TextUtils.equals(item.path, "emptyAdd");
    }

    private void ensureEmptyItem() {
        //视频列表不追加添加按钮
        items.size();
    }

    private boolean hasEmptyItem() {
        for (MediaItem item : items) {
            if (isEmptyItem(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void removeItem(MediaItem item) {
        int size = items.size();
        // The size is taken before super.removeItem so the full-list case can be detected
        // afterwards.
        boolean withEmptyItem = size == maxVideoCount;

        super.removeItem(item);

        if (withEmptyItem && !hasEmptyItem()) {
            ensureEmptyItem();
            // The insert is only notified when a tile really exists. Since ensureEmptyItem adds
            // nothing, this normally fires no notification.
            if (hasEmptyItem()) {
                notifyItemInserted(items.size() - 1);
            }
        }
    }

    @Override
    public void replaceItems(ArrayList<MediaItem> items) {
        super.replaceItems(items);

        ensureEmptyItem();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.V8, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaItem item = items.get(position);

        // Every overlay is hidden first and the progress drawable is put back to pj. This stops a
        // recycled holder from keeping a previous item's state, such as the failure drawable set
        // in the FAIL case.
        holder.deleteButton.setVisibility(View.GONE);
        holder.maskView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.failedView.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.completedView.setVisibility(View.GONE);

        holder.progressBar.setProgressDrawable(holder.loadDrawable(R.drawable.pj));
        holder.image.setImageDrawable(null);

        if (isEmptyItem(item)) {
            // The add tile only shows its own drawable; no upload overlay applies to it.
            holder.image.setImageDrawable(ContextCompat.getDrawable(holder.image.getContext(), R.drawable.xd));
            holder.image.setClickable(true);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            ImageRequest request = (ImageRequest) new ImageRequest()
                    .setDot9Png(true)
                    .placeholder(R.drawable.Xb)
                    .setForceShow(true);
            // The thumbnail is loaded from the video's own path, not from item.uri as in the image
            // list.
            ImageLoader.getInstance().displayImage(item.videoItem.path, holder.image, request);

            // Progress is rounded to a whole number, so 42.6 becomes 43. It is set before the
            // switch, so a failed upload shows the bar where it stopped.
            holder.progressBar.setProgress(Math.round(item.progress));
            // A switch on an enum needs a non-null value, so every real video item must carry an
            // uploadState. States without a case here show only the thumbnail and the delete
            // button.
            switch (item.uploadState) {
                case WAIT:
                    holder.statusText.setText(R.string.cc);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.maskView.setVisibility(View.VISIBLE);
                    break;
                case UPLOADING:
                    // For example, a progress of 42.6 is shown as "43%".
                    holder.statusText.setText(Math.round(item.progress) + "%");
                    //显示进度条
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.maskView.setVisibility(View.VISIBLE);
                    break;
                case FAIL:
                    holder.statusText.setText(R.string.l1);
                    // The failure state swaps in a different progress drawable; the reset at the
                    // top of the bind restores pj for the next item.
                    holder.progressBar.setProgressDrawable(holder.loadDrawable(R.drawable.qj));
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.failedView.setVisibility(View.VISIBLE);
                    holder.maskView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case COMPLETED:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.completedView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView deleteButton;
        public View maskView;
        public ProgressBar progressBar;
        public View failedView;
        public TextView statusText;
        public View completedView;

        public ViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            image = itemView.findViewById(R.id.us);

            deleteButton = itemView.findViewById(R.id.es);
            maskView = itemView.findViewById(R.id.ps);
            progressBar = itemView.findViewById(R.id.ns);
            failedView = itemView.findViewById(R.id.gs);
            statusText = itemView.findViewById(R.id.ss);
            completedView = itemView.findViewById(R.id.rs);

            deleteButton.setOnClickListener(v -> {
                onDeleteClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            image.setOnClickListener(v -> {

                onImageClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });

        }

        /**
         * Formats the string resource with the given arguments through the row's context.
         */
        public String getStringRes(@StringRes int resId, Object... formatParams) {
            return itemView.getContext().getString(resId, formatParams);
        }

        public Drawable loadDrawable(@DrawableRes int id) {
            //替换进度条的drawable
            Resources resources = itemView.getContext().getResources();
            // Each call loads a fresh drawable from resources, and onBindViewHolder calls it on
            // every bind.
            return resources.getDrawable(id);
        }

        /**
         * 点击图片时
         */
        public void onImageClick(View v) {
            // The throttle key is the image view id, which is the same for every row, unlike the
            // image list's per-view string key.
            if (Throttle.isThrottled(R.id.us)) {
                return;
            }

            if (getAdapterPosition() == -1) {
                return;
            }

            //转成MediaItem
            MediaItem item = items.get(getAdapterPosition());
            if (isEmptyItem(item)) {
                EventBus.getDefault().post(new AddMediaEvent(2));
            } else {
                // Tapping a failed item asks for a retry instead of a preview; the tile's failed
                // overlay marks this case.
                if (item.uploadState == UploadState.FAIL) {
                    EventBus.getDefault().post(new RetryUploadEvent(item, 2));
                } else {
                    // The tapped view is passed along with the item and the list tag.
                    EventBus.getDefault().post(new PreviewMediaEvent(item, 2, v));
                }
            }
        }

        public void onDeleteClick(View v) {
            // The delete button uses its own id as the key, separate from the image tap's key.
            if (Throttle.isThrottled(R.id.es)) {
                return;
            }
            if (getAdapterPosition() == -1) {
                return;
            }
            //删除item
            EventBus.getDefault().post(new DeleteMediaEvent(items.get(getAdapterPosition()), 2));
        }
    }
}
