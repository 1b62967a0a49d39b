/*
 * Holds what a content detail page shows (the content itself, two ad slots, live-room info,
 * recommended items, referer, cover and full-screen strings, and an offline flag) and carries it
 * through an Android Parcel. writeToParcel puts these fields in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two methods
 * must change together.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The detail page of one piece of content.
 */
public class ContDetailPageData implements Parcelable {
    ContentObject content;
    AdInfo adInfo;
    AdInfo adInfo2;
    LivingRoomInfo liveInfo;
    ArrayList<ListContObject> recommendConts;
    String referer;
    ContAdvertisement advertisement;
    String coverPic;
    String fullScreen;
    /** Read from the offline cache rather than the network (OfflineCommentPresenter). */
    boolean offline;

    public ContDetailPageData() {
    }

    public ContentObject getContent() {
        return content;
    }

    public void setContent(ContentObject content) {
        this.content = content;
    }

    public ContAdvertisement getAdvertisement() {
        return advertisement;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public boolean getOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo2() {
        return adInfo2;
    }

    public void setAdInfo2(AdInfo adInfo2) {
        this.adInfo2 = adInfo2;
    }

    public LivingRoomInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LivingRoomInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object too.
     */
    public ArrayList<ListContObject> getRecommendConts() {
        return recommendConts;
    }

    public void setRecommendConts(ArrayList<ListContObject> recommendConts) {
        this.recommendConts = recommendConts;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class so readParcelable can rebuild the
        // right type; a null field is written as null and reads back as null.
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.adInfo, flags);
        dest.writeParcelable(this.adInfo2, flags);
        dest.writeParcelable(this.liveInfo, flags);
        // A null list is written as a count of -1, which createTypedArrayList turns back into null
        // rather than an empty list.
        dest.writeTypedList(this.recommendConts);
        dest.writeString(this.referer);
        dest.writeString(this.coverPic);
        dest.writeString(this.fullScreen);
        // The flag goes as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.offline ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the write order; swapping two reads of the same kind, such as coverPic and
     * fullScreen, would silently exchange their values rather than fail.
     */
    protected ContDetailPageData(Parcel in) {
        this.content = in.readParcelable(ContentObject.class.getClassLoader());
        this.adInfo = in.readParcelable(AdInfo.class.getClassLoader());
        this.adInfo2 = in.readParcelable(AdInfo.class.getClassLoader());
        this.liveInfo = in.readParcelable(LivingRoomInfo.class.getClassLoader());
        this.recommendConts = in.createTypedArrayList(ListContObject.CREATOR);
        this.referer = in.readString();
        this.coverPic = in.readString();
        this.fullScreen = in.readString();
        this.offline = in.readByte() != 0;
    }

    public static final Creator<ContDetailPageData> CREATOR = new Creator<ContDetailPageData>() {
        @Override
        public ContDetailPageData createFromParcel(Parcel source) {
            return new ContDetailPageData(source);
        }

        @Override
        public ContDetailPageData[] newArray(int size) {
            return new ContDetailPageData[size];
        }
    };
}
