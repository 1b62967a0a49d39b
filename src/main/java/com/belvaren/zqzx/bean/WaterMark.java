/*
 * Three strings, type, value and videoSize, kept with getters and setters and sent through a
 * parcel in that fixed order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mark drawn over a card picture: its type and value (a duration, a count), and the video size.
 */
public class WaterMark implements Parcelable {
    String type;
    String value;
    String videoSize;

    public WaterMark() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor below: type, value, videoSize. A field added later
        // has to go in the same place on both sides.
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.videoSize);
    }

    /**
     * Each readString gives null where writeString got null, so unset fields stay unset after the
     * trip.
     */
    protected WaterMark(Parcel in) {
        this.type = in.readString();
        this.value = in.readString();
        this.videoSize = in.readString();
    }

    public static final Creator<WaterMark> CREATOR = new Creator<WaterMark>() {
        @Override
        public WaterMark createFromParcel(Parcel source) {
            // The platform calls this with a parcel positioned at this object's data.
            return new WaterMark(source);
        }

        @Override
        public WaterMark[] newArray(int size) {
            return new WaterMark[size];
        }
    };
}
