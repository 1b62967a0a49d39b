/*
 * Implements Parcelable for a type that has no fields, so writing and reading move no bytes.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class LiveNodeInfo implements Parcelable {

    /**
     * With no fields, every instance holds the same empty state.
     */
    public LiveNodeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching the empty writeToParcel, so a following object in the same Parcel
     * starts where this one began.
     */
    protected LiveNodeInfo(Parcel in) {
    }

    public static final Creator<LiveNodeInfo> CREATOR = new Creator<LiveNodeInfo>() {
        @Override
        public LiveNodeInfo createFromParcel(Parcel source) {
            return new LiveNodeInfo(source);
        }

        @Override
        public LiveNodeInfo[] newArray(int size) {
            return new LiveNodeInfo[size];
        }
    };
}
