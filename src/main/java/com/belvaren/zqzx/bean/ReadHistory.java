/*
 * Wraps the reading history answer, adding one ReadHistoryData object to the BaseInfo fields, and
 * carries both as a Parcel. The parent fields come first on both the write and the read side,
 * followed by the nested data with its class name.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reading history page.
 */
public class ReadHistory extends BaseInfo implements Parcelable {
    ReadHistoryData data;

    public ReadHistory() {
    }

    public ReadHistoryData getData() {
        return data;
    }

    public void setData(ReadHistoryData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent part must be written before data because super(in) in the constructor reads
        // it first.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected ReadHistory(Parcel in) {
        super(in);
        // ReadHistoryData's class loader resolves the written class name, and a null data field
        // reads back as null.
        this.data = in.readParcelable(ReadHistoryData.class.getClassLoader());
    }

    public static final Creator<ReadHistory> CREATOR = new Creator<ReadHistory>() {
        @Override
        public ReadHistory createFromParcel(Parcel source) {
            return new ReadHistory(source);
        }

        @Override
        public ReadHistory[] newArray(int size) {
            return new ReadHistory[size];
        }
    };
}
