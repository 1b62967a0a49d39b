/*
 * Describes a live room with its name, type, start time, booking status, description, top picture
 * and video source list, plus flags and a praise count kept as strings. It can be copied with
 * clone and carried as a Parcel. The Parcel order differs from the declaration order: isFavorited,
 * closePraise, praiseTimes and hideVideoFlag are written after the source list, and the
 * constructor reads them in that same order. clone makes a shallow copy, so a copy and the
 * original share the same top picture and source list.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A live room: name, cover, start time, booking and its video sources.
 */
public class LivingRoomInfo implements Parcelable, Cloneable {
    String name;
    /**
     * Four string fields are declared on one line. closePraise and praiseTimes have getters but no
     * setters, so only the Parcel constructor or same-package code sets them.
     */
    String isFavorited, closePraise, praiseTimes, hideVideoFlag;
    String liveType;
    String liveStartTime;
    String bookingStatus;
    String videoLivingRoomDes;
    ImageObject topPic;
    /**
     * Each source is a VideoLivingRoomSrc and goes through that type's CREATOR in the Parcel.
     */
    ArrayList<VideoLivingRoomSrc> videoLivingRoomSrcs;

    public LivingRoomInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getVideoLivingRoomDes() {
        return videoLivingRoomDes;
    }

    public void setVideoLivingRoomDes(String videoLivingRoomDes) {
        this.videoLivingRoomDes = videoLivingRoomDes;
    }

    public ImageObject getTopPic() {
        return topPic;
    }

    public void setTopPic(ImageObject topPic) {
        this.topPic = topPic;
    }

    public ArrayList<VideoLivingRoomSrc> getVideoLivingRoomSrcs() {
        return videoLivingRoomSrcs;
    }

    public void setVideoLivingRoomSrcs(ArrayList<VideoLivingRoomSrc> videoLivingRoomSrcs) {
        this.videoLivingRoomSrcs = videoLivingRoomSrcs;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getClosePraise() {
        return closePraise;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public String getHideVideoFlag() {
        return hideVideoFlag;
    }

    public void setHideVideoFlag(String hideVideoFlag) {
        this.hideVideoFlag = hideVideoFlag;
    }

    /**
     * super.clone copies each field by reference. A change inside the cloned videoLivingRoomSrcs
     * list or topPic also shows in the original, while reassigning a field on the clone does not.
     */
    @Override
    public LivingRoomInfo clone() {
        try {
            return (LivingRoomInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception cannot occur here; turning it into
            // AssertionError keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.liveType);
        dest.writeString(this.liveStartTime);
        dest.writeString(this.bookingStatus);
        dest.writeString(this.videoLivingRoomDes);
        dest.writeParcelable(this.topPic, flags);
        // The source list is written here, before the four trailing strings, and a null list
        // writes -1.
        dest.writeTypedList(this.videoLivingRoomSrcs);
        dest.writeString(this.isFavorited);
        dest.writeString(this.closePraise);
        dest.writeString(this.praiseTimes);
        dest.writeString(this.hideVideoFlag);
    }

    protected LivingRoomInfo(Parcel in) {
        this.name = in.readString();
        this.liveType = in.readString();
        this.liveStartTime = in.readString();
        this.bookingStatus = in.readString();
        this.videoLivingRoomDes = in.readString();
        this.topPic = in.readParcelable(ImageObject.class.getClassLoader());
        // This read sits between the description and topPic reads before it and the four flag
        // strings after it, matching the write order exactly.
        this.videoLivingRoomSrcs = in.createTypedArrayList(VideoLivingRoomSrc.CREATOR);
        this.isFavorited = in.readString();
        this.closePraise = in.readString();
        this.praiseTimes = in.readString();
        // hideVideoFlag is the last slot, so an object written after this one in the same Parcel
        // starts right after it.
        this.hideVideoFlag = in.readString();
    }

    public static final Creator<LivingRoomInfo> CREATOR = new Creator<LivingRoomInfo>() {
        @Override
        public LivingRoomInfo createFromParcel(Parcel source) {
            return new LivingRoomInfo(source);
        }

        @Override
        public LivingRoomInfo[] newArray(int size) {
            return new LivingRoomInfo[size];
        }
    };
}
