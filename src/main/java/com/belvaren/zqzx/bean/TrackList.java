/*
 * Carries the data for a list of followed items: a total count of new entries, a list of trackers,
 * one single tracker and a list of content objects, layered on top of BaseInfo. Equality, hashing
 * and parceling each delegate to BaseInfo first and then add these four fields, so the base part
 * must be written and read before them. The static CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪关注的信息
 */
public class TrackList extends BaseInfo {

    private String allNewNum; //所有关注条数
    private List<TrackerInfo> trackerList; //跟踪列表
    private TrackerInfo tracker;//单个跟踪信息
    ArrayList<ListContObject> contList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackList)) return false;
        // Checking the base equals first means two lists with identical tracker data still differ
        // if their BaseInfo parts differ.
        if (!super.equals(o)) return false;

        TrackList trackList = (TrackList) o;

        if (getAllNewNum() != null ? !getAllNewNum().equals(trackList.getAllNewNum()) : trackList.getAllNewNum() != null)
            return false;
        if (getTrackerList() != null ? !getTrackerList().equals(trackList.getTrackerList()) : trackList.getTrackerList() != null)
            return false;
        if (getTracker() != null ? !getTracker().equals(trackList.getTracker()) : trackList.getTracker() != null)
            return false;
        return getContList() != null ? getContList().equals(trackList.getContList()) : trackList.getContList() == null;
    }

    public String getAllNewNum() {
        return allNewNum;
    }

    public ArrayList<ListContObject> getContList() {
        return contList;
    }

    public TrackerInfo getTracker() {
        return tracker;
    }

    public List<TrackerInfo> getTrackerList() {
        return trackerList;
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds in the four fields in the same order as equals, so
        // equal objects keep equal hashes; a null field contributes 0.
        int result = super.hashCode();
        result = 31 * result + (getAllNewNum() != null ? getAllNewNum().hashCode() : 0);
        result = 31 * result + (getTrackerList() != null ? getTrackerList().hashCode() : 0);
        result = 31 * result + (getTracker() != null ? getTracker().hashCode() : 0);
        result = 31 * result + (getContList() != null ? getContList().hashCode() : 0);
        return result;
    }

    public void setAllNewNum(String allNewNum) {
        this.allNewNum = allNewNum;
    }

    public void setContList(ArrayList<ListContObject> contList) {
        this.contList = contList;
    }

    public void setTracker(TrackerInfo tracker) {
        this.tracker = tracker;
    }

    public void setTrackerList(List<TrackerInfo> trackerList) {
        this.trackerList = trackerList;
    }

    public static final Parcelable.Creator<TrackList> CREATOR = new Parcelable.Creator<TrackList>() {
        @Override
        public TrackList createFromParcel(Parcel source) {
            return new TrackList(source);
        }

        @Override
        public TrackList[] newArray(int size) {
            return new TrackList[size];
        }
    };

    public TrackList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading
        // anything else. The order allNewNum, trackerList, tracker, contList must mirror the reads
        // below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.allNewNum);
        dest.writeTypedList(this.trackerList);
        dest.writeParcelable(this.tracker, flags);
        dest.writeTypedList(this.contList);
    }

    public TrackList(Parcel in) {
        super(in);
        this.allNewNum = in.readString();
        this.trackerList = in.createTypedArrayList(TrackerInfo.CREATOR);
        // The single tracker is read in writeParcelable's format, which stores a class name. The
        // lists use typed lists, read back through each element type's CREATOR.
        this.tracker = in.readParcelable(TrackerInfo.class.getClassLoader());
        this.contList = in.createTypedArrayList(ListContObject.CREATOR);
    }
}
