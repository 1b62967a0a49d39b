/*
 * Shows image folders in a list with a check mark on the current folder, and tells other code
 * about a tap on a folder through an EventBus event. The folder at position 0 acts as the folder
 * of all images: addImage creates it when the list is empty, or puts a new image at the front of
 * it, and getAllImagesFolder returns it. setFolders replaces the whole list but keeps the current
 * folder by equality. Each row's view carries its folder as a tag, so the click handler can find
 * which folder was tapped.
 */
package com.belvaren.zqzx.lib.mediapicker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageFolder;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;

import app.imageloader.ImageRequest;

import app.model.EventFactory;

import app.throttle.Throttle;

import app.util2.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Compared by equals in onBindViewHolder to choose which row shows the check mark.
     */
    public ImageFolder currentFolder;
    public final ArrayList<ImageFolder> folders = new ArrayList<>();

    /**
     * With no folders yet, a first folder is built with the item as both cover and only image.
     * Otherwise the item is placed at the front of the first folder's images and the cover stays
     * the same. Either way the first folder becomes current.
     */
    public void addImage(ImageItem item) {
        if (folders.size() == 0) {
            ImageFolder newAllImagesFolder = new ImageFolder();
            newAllImagesFolder.name = ActivityUtils.getApp().getString(R.string.H5);
            newAllImagesFolder.path = "/";
            newAllImagesFolder.cover = item;

            ArrayList<ImageItem> images = new ArrayList<>();
            images.add(item);
            newAllImagesFolder.images = images;
            currentFolder = newAllImagesFolder;

            folders.add(newAllImagesFolder);
        } else {
            ImageFolder allImagesFolder = folders.get(0);
            allImagesFolder.getImages().add(0, item);

            currentFolder = allImagesFolder;
        }

        notifyDataSetChanged();
    }

    public ImageFolder getAllImagesFolder() {
        // Throws if no folder has been added or set yet.
        return folders.get(0);
    }

    public ImageFolder getCurrentFolder() {
        return currentFolder;
    }

    public void setCurrentFolder(ImageFolder folder) {
        // Skips the rebind when an equal folder is already current. The argument must not be null,
        // because equals is called on it.
        if (!folder.equals(currentFolder)) {
            currentFolder = folder;
            notifyDataSetChanged();
        }
    }

    public void setFolders(ArrayList<ImageFolder> newFolders) {
        if (newFolders != null) {
            int oldCount = folders.size();
            int newCount = newFolders.size();
            folders.clear();
            folders.addAll(newFolders);
            if (currentFolder != null) {
                for (ImageFolder folder : newFolders) {
                    // Points currentFolder at the equal instance from the new list, so later reads
                    // of it see the new data.
                    if (folder.equals(currentFolder)) currentFolder = folder;
                }
            }
            // When no folder was current, the first new folder is chosen.
            if (currentFolder == null) currentFolder = newFolders.get(0);

            // When the list grows, the old positions are refreshed and those from the old count
            // onward are inserted, e.g. 3 to 5 changes 0 to 2 and inserts 3 and 4. Otherwise the
            // whole list is refreshed.
            if (newCount > oldCount) {
                notifyItemRangeChanged(0, oldCount);
                notifyItemRangeInserted(oldCount, newCount - oldCount);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.W5, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;

        ImageFolder folder = folders.get(position);
        boolean current = folder.equals(currentFolder);
        viewHolder.checkView.setVisibility(current ? View.VISIBLE : View.GONE);

        // Uses the folder's first image as its cover, so every folder must hold at least one
        // image.
        ImageLoader.getInstance().displayImage(folder.getImages().get(0).uri, viewHolder.coverView,
                new ImageRequest().setForceShow(true));

        viewHolder.nameView.setText(folder.getName());
        viewHolder.countView.setText(String.valueOf(folder.getImages().size()));

        // The tag is how onClick finds the folder for this row.
        viewHolder.itemView.setTag(folder);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView coverView;
        public TextView nameView;
        public TextView countView;
        public View checkView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            itemView.setOnClickListener(this);
        }

        public void bindViews(View view) {
            coverView = view.findViewById(R.id.R6);
            nameView = view.findViewById(R.id.S6);
            countView = view.findViewById(R.id.Q6);
            checkView = view.findViewById(R.id.T6);
        }

        @Override
        public void onClick(View view) {
            // A throttled click is still tracked but does nothing else.
            if (Throttle.isThrottled(view.getId())) {
                CdpAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ImageFolder folder = (ImageFolder) view.getTag();
            // Posts the folder before marking it current, so subscribers hear of the tap before
            // the list redraws its check mark.
            EventBus.getDefault().post(new EventFactory().createImageFolderHolder(folder));
            setCurrentFolder(folder);
            CdpAutoTrackHelper.trackViewOnClick(view);
        }
    }

}
