/*
 * Feeds a RecyclerView grid of videos whose first entry is a null placeholder shown as an add
 * tile; its click posts the event from createEmptyEvent. displayItems is what is drawn,
 * selectedItems holds the picks in order and is capped by maxCount, initialItems holds picks
 * passed in that can never be unchecked, and currentItem is the highlighted item. Holder clicks
 * change these shared lists, post EventBus events and then redraw the whole list. setItems or
 * addItem must run before binding so that the placeholder exists, because the constructor leaves
 * displayItems empty.
 */
package com.belvaren.zqzx.lib.mediapicker.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.lifecycle.ToastUtils;
import app.model.EventFactory;
import app.util2.ActivityUtils;

import crash.RxUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.mediapicker.data.MediaDataSource;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import sk.VideoUtils;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType: a null entry in displayItems maps to ITEM_TYPE_ADD,
     * and any other entry maps to ITEM_TYPE_VIDEO.
     */
    public static final int ITEM_TYPE_ADD = 4;
    public static final int ITEM_TYPE_VIDEO = 8;

    /**
     * Only appendSelected checks this cap; the constructor copies the passed picks without it.
     */
    public final int maxCount;
    /**
     * 显示的数据集合
     */
    public final ArrayList<VideoItem> displayItems = new ArrayList<>();
    /**
     * 已经被选中的项
     */
    public final ArrayList<VideoItem> selectedItems = new ArrayList<>();
    /**
     * 初始化时已经被选中的项
     */
    public ArrayList<VideoItem> initialItems;
    /**
     * 预览里面的当前"项"
     */
    public VideoItem currentItem;

    public VideoAdapter(ArrayList<VideoItem> items, int count) {
        if (items != null) {
            initialItems = items;
            selectedItems.addAll(items);
        }
        this.maxCount = count;
    }

    /**
     * Only drops the item from the selection; it stays in displayItems and remains currentItem.
     */
    public void removeCurrent() {
        selectedItems.remove(currentItem);//删除列表里数据
        notifyDataSetChanged();//刷新
    }

    /**
     * A null list changes nothing. The leading null is the add tile, so adapter position p shows
     * items.get(p - 1); for example, three videos give four entries. An empty list keeps the
     * previous currentItem.
     */
    public void setItems(Context context, ArrayList<VideoItem> items) {
        if (items != null) {
            displayItems.clear();
            displayItems.add(null);
            displayItems.addAll(items);

            if (items.size() > 0)
                currentItem = items.get(0);

            // Runs asynchronously, so the refresh below draws the old thumbnails and
            // resolveMissingPaths redraws once it has finished.
            resolveMissingPaths(context, items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (displayItems.get(position) == null) return ITEM_TYPE_ADD;
        return ITEM_TYPE_VIDEO;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add-tile holders need no per-position binding; their click is wired in
        // CameraViewHolder.
        if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.Y5, parent, false);
            return new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.J7, parent, false);
            return new VideoViewHolder(view);
        }
    }

    /**
     * Inserts at index 1, right after the add tile, so the newest video is shown first; the tile
     * is created first if the list is empty. If the selection is full, appendSelected shows a
     * toast, but the item is still displayed and made current.
     */
    public void addItem(VideoItem imageItem) {
        if (displayItems.size() == 0) {
            displayItems.add(null);
        }

        displayItems.add(1, imageItem);
        currentItem = imageItem;//保存要操作的视频

        appendSelected(imageItem);
        notifyDataSetChanged();
    }

    /**
     * 增加一个标记到已经选中项,注意最大数不能超过最大数
     *
     * @param imageItem 视频项
     */
    public final void appendSelected(VideoItem imageItem) {
        // With maxCount 9 and nine already picked, a tenth pick is not added and the toast text is
        // formatted with "9".
        if (selectedItems.size() < maxCount) {
            selectedItems.add(imageItem);
        } else {
            ToastUtils.showToast(ActivityUtils.getApp().getString(R.string.S5, String.valueOf(maxCount)));
        }
    }

    public VideoItem getCurrentItem() {
        return currentItem;
    }

    public ArrayList<VideoItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * 获取从1开始的选择索引
     */
    public final String getSelectionIndex(VideoItem item) {
        // The third selected item gives "3"; an item that is not selected gives an empty string,
        // so the index view shows nothing.
        int index = selectedItems.indexOf(item);
        return (index >= 0) ? String.valueOf(index + 1) : "";
    }

    public final boolean isInInitial(VideoItem item) {
        return initialItems != null && initialItems.contains(item);
    }

    public final boolean isCurrentItem(VideoItem item) {
        return currentItem != null && currentItem.equals(item);
    }

    public final boolean isSelected(VideoItem item) {
        return selectedItems.contains(item);
    }

    /**
     * 为缩略图为空或文件已不存在的项重新生成缩略图
     *
     * @param itemList 源数据
     */
    public final void resolveMissingPaths(final Context context, final ArrayList<VideoItem> itemList) {
        // Only items with an empty thumbPath or a missing thumbnail file are regenerated, and
        // setThumb changes the shared items in place. The list is redrawn if at least one item
        // was regenerated, and also on an error so items regenerated before it show their new
        // thumbnails.
        Observable.fromIterable(itemList)
                .filter(item -> TextUtils.isEmpty(item.thumb) || !new File(item.thumb).exists())
                .doOnNext(videoItem -> videoItem.setThumb(MediaDataSource.getThumbnailPath(context, videoItem)))
                .compose(RxUtils.ioToMainThreadScheduler())
                .toList().subscribe(items -> {
            if (items.size() > 0) {
                notifyDataSetChanged();
            }
        }, e -> {
            notifyDataSetChanged();
        });
    }

    /**
     * The selected and enabled flags on indexView mark the item as picked in this session or as
     * initial, and onCheckClick reads them back to choose between unchecking and appending. The
     * item is stored as the view tag so the click handlers can recover it.
     */
    public final void bindVideoHolder(VideoViewHolder holder, int position) {
        VideoItem item = displayItems.get(position);
        ImageLoader.getInstance().displayImage(item.getThumb(), holder.thumbView, new ImageRequest().setForceShow(true));
        holder.indexView.setSelected(isSelected(item) && !isInInitial(item));
        holder.indexView.setEnabled(isInInitial(item));
        holder.indexView.setText(getSelectionIndex(item));
        holder.selectedMarkView.setVisibility(isCurrentItem(item) ? View.VISIBLE : View.GONE);
        // The duration is narrowed to int before formatting.
        holder.durationView.setText(VideoUtils.formatDurationMsLong((int) item.getDuration()));
        holder.itemView.setTag(item);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public View selectedMarkView;
        public TextView durationView;
        public TextView indexView;
        public View checkBoxView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            thumbView = itemView.findViewById(R.id.U6);
            selectedMarkView = itemView.findViewById(R.id.V6);
            durationView = itemView.findViewById(R.id.Ka);
            indexView = itemView.findViewById(R.id.W6);
            checkBoxView = itemView.findViewById(R.id.X6);

            // Listeners are set once when the holder is created and read the item from the item
            // view's tag, so they act on whichever item was bound last.
            checkBoxView.setOnClickListener((v) -> {
                onCheckClick();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            thumbView.setOnClickListener(v -> {
                onThumbClick();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Makes the tapped item current, posts its holder event, then redraws every row so the
         * current marker moves.
         */
        public void onThumbClick() {
            VideoItem item = (VideoItem) itemView.getTag();
            currentItem = item;
            EventFactory eventFactory = new EventFactory();
            EventBus.getDefault().post(eventFactory.createVideoItemHolder(item));
            notifyDataSetChanged();//更新当前项的显示
        }

        /**
         * A picked item that is not initial is removed from the selection, and no holder event is
         * posted for it. An initial item is kept but still posts the holder event. An unpicked
         * item is appended, or a toast is shown if the selection is full. In every case the item
         * becomes current, a play event is posted and the list is redrawn.
         */
        public void onCheckClick() {
            VideoItem item = (VideoItem) itemView.getTag();
            boolean shouldRefresh = true;

            if (indexView.isSelected() || indexView.isEnabled()) {
                // under no circumstance can we uncheck initial items
                if (!isInInitial(item)) {
                    selectedItems.remove(item);
                    shouldRefresh = false;
                }
            } else {
                appendSelected(item);
            }

            currentItem = item;

            if (shouldRefresh) {
                EventFactory eventFactory = new EventFactory();
                EventBus.getDefault().post(eventFactory.createVideoItemHolder(item));
            }
            EventBus.getDefault().post(new EventFactory().createPlayEvent());
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the add tile at position 0; it needs no per-item data.
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder {
        public View clickView;

        public CameraViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        public void bindViews(View v) {
            clickView = v.findViewById(R.id.u8);

            clickView.setOnClickListener(v1 -> {
                openCamera();
                CdpAutoTrackHelper.trackViewOnClick(v1);
            });
        }

        public void openCamera() {
            EventBus.getDefault().post(new EventFactory().createEmptyEvent());
        }
    }

}
