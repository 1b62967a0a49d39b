/*
 * Shows picked images in a list that ends with an "add" tile while there is room: the tile is a
 * sentinel MediaItem whose path is "emptyAdd". The tile is appended when the adapter is built and
 * after replaceItems, and it is re-appended in removeItem when the list was at maxImageCount
 * before the removal. Taps never change the list directly. The holder posts EventBus events tagged
 * 1 (add, preview, delete), and list changes come back through removeItem or replaceItems.
 */
package com.belvaren.zqzx.ui.mine.leaknews.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.throttle.Throttle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import media.MediaItem;

import event.AddMediaEvent;
import event.DeleteMediaEvent;
import event.PreviewMediaEvent;

/**
 * 生成包含添加按钮的列表
 */
public class ImageLeakAdapter extends BaseLeakAdapter<ImageLeakAdapter.ImageViewHolder> {

    /**
     * Static and not final, so every instance shares one limit. The count includes the add tile
     * when it is present, so 8 images plus the tile already reaches 9.
     */
    public static int maxImageCount = 9; //最大可选数量

    public final MediaItem emptyItem = new MediaItem();

    public ImageLeakAdapter(ArrayList<MediaItem> data) {
        super(data);

        // The path must be set before addEmptyItem, because isEmptyItem recognises the tile only
        // by this path.
        emptyItem.path = "emptyAdd";
        addEmptyItem();
    }

    public final boolean isEmptyItem(MediaItem item) {
        // Matches by path rather than by identity, so any item carrying "emptyAdd" is treated as
        // the tile.
        return TextUtils.equals(item.path, "emptyAdd");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void removeItem(MediaItem item) {
        int currentItemCount = items.size();
        // The size is taken before the removal. A list at the limit may hold 9 images and no tile:
        // after removing one, 8 remain, so the tile is added back and notified. With 8 images plus
        // the tile, hasEmptyItem stays true and nothing is added.
        boolean emptyItem = currentItemCount == maxImageCount;

        super.removeItem(item);

        if (emptyItem && !hasEmptyItem()) {
            addEmptyItem();
            // The tile was appended at the end, so only that last position is reported as
            // inserted.
            notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public void replaceItems(ArrayList<MediaItem> items) {
        super.replaceItems(items);

        addEmptyItem();
        notifyDataSetChanged();
    }

    public final void addEmptyItem() {
        int currentItemCount = items.size();
        // Strict less-than: 8 items grow to 9 with the tile, but 9 items get no tile.
        if (currentItemCount < maxImageCount) {
            items.add(emptyItem);
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutRes(),
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        MediaItem item = items.get(position);

        // Holders are recycled, so the delete button and the previous bitmap are reset before the
        // branch sets this item's look.
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.image.setImageDrawable(null);

        if (isEmptyItem(item)) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageResource(getPlaceholderImageRes());
            holder.image.setClickable(true);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The placeholder drawable shows while item.uri loads into the view.
            ImageRequest request = (ImageRequest) new ImageRequest()
                    .setDot9Png(true)
                    .placeholder(R.drawable.Xb)
                    .setForceShow(true).build();

            ImageLoader.getInstance().displayImage(item.uri, holder.image, request);
        }
    }

    /**
     * These two getters are overridable hooks that choose the row layout and the add-tile image.
     */
    public int getItemLayoutRes() {
        return R.layout.U8;
    }

    public int getPlaceholderImageRes() {
        return R.drawable.Uh;
    }

    public final boolean hasEmptyItem() {
        for (MediaItem item : items) {
            if (isEmptyItem(item)) {
                return true;
            }
        }

        return false;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            this.image = itemView.findViewById(R.id.H7);
            this.deleteButton = itemView.findViewById(R.id.z7);

            deleteButton.setOnClickListener(v -> {
                onDeleteClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            this.image.setOnClickListener(v -> {
                onImageClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });


        }

        public void onImageClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to a
            // position; indexing items with it would throw.
            if (getAdapterPosition() == -1) {
                return;
            }

            //转成MediaItem
            MediaItem item = items.get(getAdapterPosition());
            if (isEmptyItem(item)) {
                //启动图片添加
                EventBus.getDefault().post(new AddMediaEvent(1));
            } else {
                //启动图片预览
                EventBus.getDefault().post(new PreviewMediaEvent(item, 1));
            }
        }

        public void onDeleteClick(View v) {
            // The throttle key is the view's string form. A throttled tap is dropped before any
            // event is posted.
            if (Throttle.isThrottled(v.toString())) {
                return;
            }
            if (getAdapterPosition() == -1) {
                return;
            }
            //删除item
            EventBus.getDefault().post(new DeleteMediaEvent(items.get(getAdapterPosition()), 1));
        }
    }
}
