/*
 * Implements Parcelable for a type with no fields, so nothing is written or read.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class QaList implements Parcelable {

    public QaList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected QaList(Parcel in) {
    }

    public static final Creator<QaList> CREATOR = new Creator<QaList>() {
        @Override
        public QaList createFromParcel(Parcel source) {
            return new QaList(source);
        }

        @Override
        public QaList[] newArray(int size) {
            return new QaList[size];
        }
    };
}
