/*
 * Has no fields of its own, so parceling writes and reads nothing, and createFromParcel simply
 * returns a new empty DateInfo. newArray sizes the arrays needed when a typed array of them is
 * unparceled.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class DateInfo implements Parcelable {

    public DateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DateInfo(Parcel in) {
    }

    public static final Creator<DateInfo> CREATOR = new Creator<DateInfo>() {
        @Override
        public DateInfo createFromParcel(Parcel source) {
            return new DateInfo(source);
        }

        @Override
        public DateInfo[] newArray(int size) {
            return new DateInfo[size];
        }
    };
}
