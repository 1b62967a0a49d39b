/*
 * Holds a video size kept as text and a list of accepted video type strings. Both are written to a
 * Parcel, the size first and the list second, and read back in that order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the video picker accepts.
 */
public class ConfigInfo implements Parcelable {
    String videoSize;
    ArrayList<String> videoTypes;

    public ConfigInfo() {
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public ArrayList<String> getVideoTypes() {
        return videoTypes;
    }

    public void setVideoTypes(ArrayList<String> videoTypes) {
        this.videoTypes = videoTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoSize);
        // writeStringList marks a null list with -1, and createStringArrayList turns that back
        // into null, so a missing type list survives a round trip as null rather than empty.
        dest.writeStringList(this.videoTypes);
    }

    protected ConfigInfo(Parcel in) {
        this.videoSize = in.readString();
        this.videoTypes = in.createStringArrayList();
    }

    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}
