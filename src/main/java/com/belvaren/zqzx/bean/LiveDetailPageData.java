/*
 * Holds one page of a live room, made of the room info, the pinned posts, the posts grouped by day
 * and a URL string for the next page. Writes and reads the four fields in one fixed order through
 * Parcel calls. Room info goes through writeParcelable with its class name, and the two lists go
 * through typed-list calls with their element CREATORs.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of a live room.
 */
public class LiveDetailPageData implements Parcelable {
    LivingRoomInfo liveInfo;
    /**
     * topList holds single posts, while list holds day groups, each with its own post list.
     */
    ArrayList<LiveCont> topList;
    ArrayList<LiveData> list;
    /**
     * nextUrl is only stored and returned here; no loading happens in this class.
     */
    String nextUrl;

    public LiveDetailPageData() {
    }

    public LivingRoomInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LivingRoomInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public ArrayList<LiveCont> getTopList() {
        return topList;
    }

    public void setTopList(ArrayList<LiveCont> topList) {
        this.topList = topList;
    }

    public ArrayList<LiveData> getList() {
        return list;
    }

    public void setList(ArrayList<LiveData> list) {
        this.list = list;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Room info is written first, then pinned posts, day groups and nextUrl, and the
        // constructor reads them in that order.
        dest.writeParcelable(this.liveInfo, flags);
        dest.writeTypedList(this.topList);
        dest.writeTypedList(this.list);
        dest.writeString(this.nextUrl);
    }

    protected LiveDetailPageData(Parcel in) {
        this.liveInfo = in.readParcelable(LivingRoomInfo.class.getClassLoader());
        // topList must use LiveCont.CREATOR and list must use LiveData.CREATOR, matching what each
        // list holds.
        this.topList = in.createTypedArrayList(LiveCont.CREATOR);
        this.list = in.createTypedArrayList(LiveData.CREATOR);
        this.nextUrl = in.readString();
    }

    public static final Creator<LiveDetailPageData> CREATOR = new Creator<LiveDetailPageData>() {
        @Override
        public LiveDetailPageData createFromParcel(Parcel source) {
            return new LiveDetailPageData(source);
        }

        @Override
        public LiveDetailPageData[] newArray(int size) {
            return new LiveDetailPageData[size];
        }
    };
}
