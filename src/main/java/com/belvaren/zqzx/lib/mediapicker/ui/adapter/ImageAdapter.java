/*
 * Backs an image grid whose position 0 is a camera tile, held as a null entry in images. Selection
 * is an ordered list capped at limit, and each selected image shows its 1-based place in that
 * list. Preselected items become fixed when editing is not allowed, and fixed items cannot be
 * deselected. The current item gets a mask overlay. Taps update these lists and post EventBus
 * events, and any change triggers notifyDataSetChanged, which redraws every tile's number, mask
 * and enabled state.
 */
package com.belvaren.zqzx.lib.mediapicker.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;

import app.lifecycle.ToastUtils;

import app.model.EventFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * These view types come only from whether an entry is null, not from the values themselves.
     */
    public static final int TYPE_CAMERA = 4;
    public static final int TYPE_IMAGE = 8;

    public ImageItem currentItem;
    /**
     * The most items that can be selected at once. Above 1 the tiles also show numbered badges.
     */
    public final int limit;
    public final ArrayList<ImageItem> images = new ArrayList<>();
    public final ArrayList<ImageItem> selectedItems = new ArrayList<>();
    /**
     * Not final, since the constructor may replace it with the caller's preselected list itself.
     */
    public ArrayList<ImageItem> fixedItems = new ArrayList<>();

    public ImageAdapter(ArrayList<ImageItem> selectedPreviewData, int limit, boolean canEditeAlready) {
        if (selectedPreviewData != null) {
            // The selection starts as a copy of the preselected items. When they cannot be edited,
            // the same list object also becomes fixedItems.
            selectedItems.addAll(selectedPreviewData);
            if (!canEditeAlready) fixedItems = selectedPreviewData;
        }
        this.limit = limit;
    }

    public void setImages(ArrayList<ImageItem> newImages) {
        if (newImages != null) {
            images.clear();
            // The camera tile is always at position 0, so real images start at index 1. newImages
            // must be non-empty, because its first item becomes current.
            images.add(null);// camera
            images.addAll(newImages);
            currentItem = newImages.get(0);
            notifyDataSetChanged();
        }
    }

    public void updateImages(ArrayList<ImageItem> newImages) {
        if (newImages != null) {
            int oldCount = images.size();
            // Both counts include the camera tile. With 10 old images, oldCount is 11; with 15 new
            // images, newCount is 16, and 5 rows are inserted from position 11. Existing rows are
            // not notified.
            int newCount = newImages.size() + 1;
            images.clear();
            images.add(null);// camera
            images.addAll(newImages);
            currentItem = newImages.get(0);
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        }
    }

    public void addCapturedItem() {
        // Takes the image just after the camera tile. If it is not yet selected, it is selected,
        // made current and posted.
        ImageItem imageItem = images.get(1);
        if (!selectedItems.contains(imageItem)) {
            selectedItems.add(imageItem);
            currentItem = imageItem;
            notifyDataSetChanged();
            EventBus.getDefault().post(new EventFactory().createImageItemEvent(currentItem, true));
        }
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the camera tile, and every other entry is an image.
        return (images.get(position) == null) ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.Y5, parent, false);
            return new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.X5, parent, false);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only image tiles are bound, because the camera tile has nothing per-position to show.
        if (holder instanceof ImageViewHolder) {
            bindImageViewHolder((ImageViewHolder) holder, position);
        }
    }

    public final void bindImageViewHolder(ImageViewHolder holder, int position) {
        final ImageItem item = images.get(position);

        // The outcome of the load sets the item's format flag, which onItemSelectClick checks
        // before allowing a selection.
        ImageLoader.getInstance().displayImage(item.uri, holder.imageView,
                ImageLoader.circleOptions()
                        .setFailureListener(() -> item.setFormatSupport(false))
                        .setCompleteListener(() -> item.setFormatSupport(true)));

        // Numbered badges appear only when more than one item may be selected, and fixed items get
        // a different background.
        if (limit > 1) {
            holder.numberText.setText(getSelectedNumber(item));
            if (fixedItems.contains(item)) {
                holder.numberText.setBackgroundResource(R.drawable.kd);
            } else {
                holder.numberText.setBackgroundResource(R.drawable.jd);
            }
        } else {
            holder.numberText.setBackgroundResource(R.drawable.jd);
        }
        holder.numberText.setSelected(isSelected(item));
        holder.maskView.setVisibility(getCurrentMarkVisibility(item));

        // Fixed items have their select view disabled.
        holder.selectView.setEnabled(!isFixed(item));

        holder.itemView.setTag(item);
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {

        public CameraViewHolder(View itemView) {
            super(itemView);

            bindCameraView(itemView);
        }

        public View cameraView;

        public void bindCameraView(View view) {
            cameraView = view.findViewById(R.id.u8);
            cameraView.setOnClickListener(v -> {
                onCameraClick();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onCameraClick() {
            // Posts a refresh event only while fewer than limit items are selected. At the limit
            // it shows a toast with the limit.
            if (selectedItems.size() < limit) {
                EventBus.getDefault().post(new EventFactory().createRefreshEvent());
            } else {
                ToastUtils.showToast(itemView.getContext().getString(R.string.K5, String.valueOf(limit)));
            }
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public View selectView;
        public ImageView imageView;
        public TextView numberText;
        public View maskView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            imageView = view.findViewById(R.id.U6);
            numberText = view.findViewById(R.id.W6);
            maskView = view.findViewById(R.id.V6);
            selectView = view.findViewById(R.id.X6);

            selectView.setOnClickListener(v -> {
                onItemSelectClick();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            imageView.setOnClickListener(v -> {
                // An image tap forwards to the select view's listener through callOnClick, so
                // tapping the picture toggles selection just like the select control.
                selectView.callOnClick();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onItemPreview() {
            // Takes the item from the row tag set in bindImageViewHolder, so a rebound row
            // previews the item it currently shows.
            currentItem = (ImageItem) itemView.getTag();
            EventBus.getDefault().post(new EventFactory().createImageItemEvent(currentItem, true));
            notifyDataSetChanged();
        }

        public void onItemSelectClick() {
            // set when the item was not deselected, so the current item is re-posted
            boolean refresh = false;
            ImageItem currentItem = (ImageItem) itemView.getTag();

            // The badge's selected state, set in bindImageViewHolder, decides whether this tap
            // deselects or selects.
            if (numberText.isSelected()) {
                if (!isFixed(currentItem)) {
                    // Deselecting a non-fixed item leaves refresh false, so no item event is
                    // posted.
                    selectedItems.remove(currentItem);
                    numberText.setSelected(false);
                } else {
                    refresh = true;
                }
            } else {
                // A selection needs room under limit, a format flag set by a successful image
                // load, and a size of at most 20971520 bytes (20 × 1024 × 1024). Every failed
                // attempt ends in a toast.
                if (selectedItems.size() < limit) {
                    if (currentItem.isFormatSupport()) {
                        if (currentItem.size > 20971520) {
                            ToastUtils.showToast("不允许添加大于20MB的图片");
                        } else {
                            selectedItems.add(currentItem);
                            numberText.setSelected(true);
                        }
                    } else {
                        ToastUtils.showWarningResource(R.string.S7);
                    }
                } else {
                    ToastUtils.showToast(imageView.getContext().getString(R.string.K5, String.valueOf(limit)));
                }
                // Any tap on an unselected item re-posts it, whether or not it was added.
                refresh = true;
            }
            // The outer field is set explicitly, because the local variable shadows it.
            ImageAdapter.this.currentItem = currentItem;
            EventBus.getDefault().post(new EventFactory().createClearEvent());
            if (refresh)
                EventBus.getDefault().post(new EventFactory().createImageItemEvent(ImageAdapter.this.currentItem, false));
            // Rebinding all rows renumbers the badges. With A, B and C selected, deselecting A
            // makes B show 1 and C show 2.
            notifyDataSetChanged();
        }

    }

    public final String getSelectedNumber(ImageItem item) {
        // Uses indexOf, so the item is matched by equals, and an unselected item shows an empty
        // badge.
        int index = selectedItems.indexOf(item);
        return (index >= 0) ? String.valueOf(index + 1) : "";
    }

    public final boolean isFixed(ImageItem item) {
        // Guards against a null fixedItems, since that field can be replaced by whatever list the
        // constructor was given.
        return fixedItems != null && fixedItems.contains(item);
    }

    public final boolean isCurrentItem(ImageItem item) {
        Uri uri = item.uri;
        Uri currentUri = currentItem.uri;
        // Items match by URI string, and a null URI on either side never matches. currentItem must
        // already be set.
        return (currentUri != null && uri != null && currentUri.toString().equals(uri.toString()));
    }

    public final boolean isSelected(ImageItem item) {
        boolean selected = false;
        // Matches selected items by URI string rather than equals. The loop checks every entry and
        // reports whether any matched.
        for (int i = 0; i < selectedItems.size(); i++) {
            Uri uri = selectedItems.get(i).uri;
            Uri mediaItemUri = item.uri;
            if (uri != null && mediaItemUri != null && uri.toString().equals(mediaItemUri.toString()))
                selected = true;
        }
        return selected;
    }

    public final int getCurrentMarkVisibility(ImageItem mediaItem) {
        // Only the current item shows the mask. Every other tile has it removed from the layout.
        return isCurrentItem(mediaItem) ? View.VISIBLE : View.GONE;
    }

}
