/*
 * Holds one post of a live room, with its text, time, top flag, image and video lists and one
 * related list item, and carries it across components as a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order and types. The lists go through typed-list calls that
 * use each element type's CREATOR. htmlList has a getter and setter but no Parcel slot, so a
 * rebuilt copy has it null.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One post of a live room.
 */
public class LiveCont implements Parcelable {
    String name;
    String pubTime;
    String pubDate;
    /**
     * topCont is sent in the Parcel as one byte, 1 for true and 0 for false.
     */
    boolean topCont;
    ArrayList<ImageObject> textImages;
    ArrayList<ImageObject> images;
    ArrayList<VideoObject> videos;
    ListContObject strongRelateCont;
    /**
     * The element type lives in the body package. It is not written in writeToParcel.
     */
    ArrayList<com.belvaren.zqzx.body.HallHtmlBody> htmlList;

    public LiveCont() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public boolean isTopCont() {
        return topCont;
    }

    public void setTopCont(boolean topCont) {
        this.topCont = topCont;
    }

    public ArrayList<ImageObject> getTextImages() {
        return textImages;
    }

    public void setTextImages(ArrayList<ImageObject> textImages) {
        this.textImages = textImages;
    }

    public ArrayList<ImageObject> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageObject> images) {
        this.images = images;
    }

    public ArrayList<VideoObject> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoObject> videos) {
        this.videos = videos;
    }

    public ListContObject getStrongRelateCont() {
        return strongRelateCont;
    }

    public void setStrongRelateCont(ListContObject strongRelateCont) {
        this.strongRelateCont = strongRelateCont;
    }

    public ArrayList<com.belvaren.zqzx.body.HallHtmlBody> getHtmlList() {
        return htmlList;
    }

    public void setHtmlList(ArrayList<com.belvaren.zqzx.body.HallHtmlBody> htmlList) {
        this.htmlList = htmlList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pubTime);
        dest.writeString(this.pubDate);
        dest.writeByte(this.topCont ? (byte) 1 : (byte) 0);
        // writeTypedList writes the size and then each element. A null list writes -1, which
        // createTypedArrayList reads back as null, and an empty list comes back empty.
        dest.writeTypedList(this.textImages);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.videos);
        // The related item is written as a full ListContObject, including its own nested objects.
        dest.writeParcelable(this.strongRelateCont, flags);
    }

    protected LiveCont(Parcel in) {
        this.name = in.readString();
        this.pubTime = in.readString();
        this.pubDate = in.readString();
        this.topCont = in.readByte() != 0;
        // textImages and images share the same element type and CREATOR, so only their order in
        // the Parcel keeps them apart.
        this.textImages = in.createTypedArrayList(ImageObject.CREATOR);
        this.images = in.createTypedArrayList(ImageObject.CREATOR);
        this.videos = in.createTypedArrayList(VideoObject.CREATOR);
        // A null strongRelateCont writes only a null marker and reads back as null here.
        this.strongRelateCont = in.readParcelable(ListContObject.class.getClassLoader());
    }

    public static final Creator<LiveCont> CREATOR = new Creator<LiveCont>() {
        @Override
        public LiveCont createFromParcel(Parcel source) {
            return new LiveCont(source);
        }

        @Override
        public LiveCont[] newArray(int size) {
            return new LiveCont[size];
        }
    };
}
