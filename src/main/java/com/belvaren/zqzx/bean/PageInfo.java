/*
 * Implements Parcelable for a type with no fields, so its Parcel form is empty and any instance is
 * equal in content to any other.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class PageInfo implements Parcelable {

    public PageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching the empty writeToParcel, so the Parcel position is left unchanged.
     */
    protected PageInfo(Parcel in) {
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel source) {
            return new PageInfo(source);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
