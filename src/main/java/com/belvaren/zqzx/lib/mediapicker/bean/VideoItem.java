/*
 * Holds one video's id, name, path, Uri, size, MIME type, dimensions, add time, duration,
 * thumbnail and rotation, and carries them across components as a Parcelable. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them. CREATOR uses that
 * constructor to rebuild items, and sizes arrays for them. Identity rests on path alone: equals
 * and hashCode ignore id and every other field.
 */
package com.belvaren.zqzx.lib.mediapicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

/**
 * One video found by the media picker, with its length, thumbnail and rotation.
 */
public class VideoItem implements Parcelable {

    /**
     * Kept apart from identity, so two items with different ids but the same path are still equal.
     */
    public long id;
    public String name;
    public String path;
    public Uri uri;
    public long size;
    public String mimeType;
    public int width;
    public int height;
    public long addTime;
    public long duration;
    public String thumb;
    /**
     * Only 90 and 270 count as rotated. A value of 0, 180, or any other value such as -90 makes
     * isRotated return false.
     */
    public int rotation;
    public boolean formatSupport;

    public VideoItem() {
    }

    /**
     * Fields are read in write order: id, name, path, uri, size, mimeType, width, height, addTime,
     * duration, thumb, rotation, then the flag byte. A mismatch shifts every later value.
     */
    protected VideoItem(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        addTime = in.readLong();
        duration = in.readLong();
        thumb = in.readString();
        rotation = in.readInt();
        // Any nonzero byte reads back as true, while writeToParcel only writes 1 or 0.
        formatSupport = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isFormatSupport() {
        return formatSupport;
    }

    public void setFormatSupport(boolean formatSupport) {
        this.formatSupport = formatSupport;
    }

    /** A video turned by 90 or 270 degrees shows with width and height swapped. */
    public boolean isRotated() {
        // For example, a 1920x1080 video with rotation 90 returns true, and one with rotation 180
        // returns false because its width and height keep their orientation.
        return rotation == 90 || rotation == 270;
    }

    /** Two items are the same file when their paths match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two items with null paths are equal under TextUtils.equals, and hashCode returns 0 for
        // both, keeping the contract.
        return o instanceof VideoItem && TextUtils.equals(path, ((VideoItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(addTime);
        dest.writeLong(duration);
        dest.writeString(thumb);
        dest.writeInt(rotation);
        dest.writeByte((byte) (formatSupport ? 1 : 0));
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            // newArray only allocates the array; its entries stay null until they are filled.
            return new VideoItem[size];
        }
    };
}
