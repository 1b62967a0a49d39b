/*
 * Groups the live posts for one publication date into an ordered list and carries them as a
 * Parcel. The list is written as a typed list whose elements use LiveCont's own Parcel code. The
 * date must be written and read before the list.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The posts of a live room on one day.
 */
public class LiveData implements Parcelable {
    String pubDate;
    ArrayList<LiveCont> contentList;

    public LiveData() {
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public ArrayList<LiveCont> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<LiveCont> contentList) {
        this.contentList = contentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pubDate);
        // Each LiveCont is written in list order. A null list writes -1 and reads back as null,
        // not as an empty list.
        dest.writeTypedList(this.contentList);
    }

    protected LiveData(Parcel in) {
        this.pubDate = in.readString();
        // The CREATOR given here must be the element type's, or every post would be read with the
        // wrong layout.
        this.contentList = in.createTypedArrayList(LiveCont.CREATOR);
    }

    public static final Creator<LiveData> CREATOR = new Creator<LiveData>() {
        @Override
        public LiveData createFromParcel(Parcel source) {
            return new LiveData(source);
        }

        @Override
        public LiveData[] newArray(int size) {
            return new LiveData[size];
        }
    };
}
