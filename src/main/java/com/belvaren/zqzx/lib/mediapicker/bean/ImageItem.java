/*
 * Holds one picture's name, path, Uri, size, MIME type, dimensions, add time and orientation, and
 * passes them between components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order and types, since each read takes the next value written. CREATOR calls
 * that constructor to rebuild items. equals and hashCode both depend only on path, so two items
 * for one path match in sets and lists even if their other fields differ.
 */
package com.belvaren.zqzx.lib.mediapicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

/**
 * One picture found by the media picker.
 */
public class ImageItem implements Parcelable {

    public String name;
    public String path;
    public Uri uri;
    public long size;
    public String mimeType;
    public int width;
    public int height;
    public long addTime;
    /**
     * orientation is parceled but has no getter or setter, so it is read and written directly as a
     * public field.
     */
    public int orientation;
    /** The picture's address once it is on the server (or the cropped copy's file path). */
    public String picUrl;
    /** Whether the picker could decode the picture; only decodable pictures can be selected. */
    public boolean formatSupport;

    public ImageItem() {
    }

    /**
     * Reads must mirror writeToParcel exactly. Adding a field means adding it at the same position
     * in both methods, or every later value shifts.
     */
    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        // The Uri is read with Uri's own class loader so the Parcel can find Uri's CREATOR.
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        addTime = in.readLong();
        orientation = in.readInt();
        picUrl = in.readString();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        formatSupport = in.readByte() != 0;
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

    public boolean isFormatSupport() {
        return formatSupport;
    }

    public void setFormatSupport(boolean formatSupport) {
        this.formatSupport = formatSupport;
    }

    /** Two items are the same file when their paths match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // TextUtils.equals treats two null paths as equal, so items without a path all match each
        // other. hashCode gives 0 for them, which keeps the two methods consistent.
        return o instanceof ImageItem && TextUtils.equals(path, ((ImageItem) o).path);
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
        dest.writeString(name);
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(addTime);
        dest.writeInt(orientation);
        dest.writeString(picUrl);
        dest.writeByte((byte) (formatSupport ? 1 : 0));
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
