package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A live room: name, cover, start time, booking and its video sources.
 */
public class LivingRoomInfo implements Parcelable {
    String name;
    String liveType;
    String liveStartTime;
    String bookingStatus;
    String videoLivingRoomDes;
    ImageObject topPic;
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
        dest.writeTypedList(this.videoLivingRoomSrcs);
    }

    protected LivingRoomInfo(Parcel in) {
        this.name = in.readString();
        this.liveType = in.readString();
        this.liveStartTime = in.readString();
        this.bookingStatus = in.readString();
        this.videoLivingRoomDes = in.readString();
        this.topPic = in.readParcelable(ImageObject.class.getClassLoader());
        this.videoLivingRoomSrcs = in.createTypedArrayList(VideoLivingRoomSrc.CREATOR);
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
