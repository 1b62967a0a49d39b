/*
 * Holds one image's text metadata, its size and rotation as strings, four integer origin values
 * and a shown flag, and parcels fourteen of its sixteen fields. The write order differs from the
 * field order, with url first and id and author last, so the Parcel constructor follows
 * writeToParcel rather than the declarations. The scale type and the parent list exist in memory
 * only and never enter the parcel.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import android.widget.ImageView;
import java.util.ArrayList;

/**
 * One image of a piece of content: address, size as the server gives it, and where a preview zooms from.
 */
public class ImageObject implements Parcelable {
    String id;
    String url;
    String name;
    String desc;
    String author;
    String tags;
    /**
     * width, height and isRotate stay as strings, so any size arithmetic needs parsing first and
     * must allow for null.
     */
    String width;
    String height;
    String isRotate;
    /**
     * The origin ints default to 0 when never set, and that 0 is what gets parceled and read back.
     */
    int originX;
    int originY;
    int originW;
    int originH;
    /**
     * hasShowed is parceled as a single byte, so it survives being passed between components,
     * unlike the two transient fields below.
     */
    boolean hasShowed;
    /**
     * Both fields are transient, and neither is written by writeToParcel, so after a round trip
     * scaleType and parentList are both null.
     */
    transient ImageView.ScaleType scaleType;
    transient ArrayList<ImageObject> parentList;

    public ImageObject() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIsRotate() {
        return isRotate;
    }

    public void setIsRotate(String isRotate) {
        this.isRotate = isRotate;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public int getOriginW() {
        return originW;
    }

    public void setOriginW(int originW) {
        this.originW = originW;
    }

    public int getOriginH() {
        return originH;
    }

    public void setOriginH(int originH) {
        this.originH = originH;
    }

    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ArrayList<ImageObject> getParentList() {
        return parentList;
    }

    public void setParentList(ArrayList<ImageObject> parentList) {
        this.parentList = parentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url leads the parcel even though id is declared first, and id and author come last; the
        // constructor must keep this exact sequence.
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.tags);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.isRotate);
        dest.writeInt(this.originX);
        dest.writeInt(this.originY);
        dest.writeInt(this.originW);
        dest.writeInt(this.originH);
        // The flag becomes byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.hasShowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.author);
    }

    protected ImageObject(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.tags = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.isRotate = in.readString();
        this.originX = in.readInt();
        this.originY = in.readInt();
        this.originW = in.readInt();
        this.originH = in.readInt();
        this.hasShowed = in.readByte() != 0;
        // These last two reads match the final two writes; reading author before id would swap
        // their values without any error.
        this.id = in.readString();
        this.author = in.readString();
    }

    public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel source) {
            return new ImageObject(source);
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };
}
