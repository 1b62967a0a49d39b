/*
 * Wraps one PushHistory as the data payload of a BaseInfo response and makes the pair Parcelable.
 * The nested object goes through writeParcelable and readParcelable, so on reading its class is
 * found by name and its CREATOR rebuilds it.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送历史
 */

public class PushHistoryResponse extends BaseInfo {
    private PushHistory data;

    public PushHistoryResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PushHistory getData() {
        return data;
    }

    /**
     * Like the Parcel constructor, this reads the base fields itself in the order code, desc,
     * systemTime, fromCache, then the nested object. It therefore relies on BaseInfo writing
     * exactly those values first.
     */
    public void readFromParcel(Parcel source) {
        setCode(source.readString());
        setDesc(source.readString());
        setSystemTime(source.readString());
        setFromCache(source.readByte() != 0);
        // PushHistory's class loader is passed so the nested class can be resolved, and a null
        // data value reads back as null.
        this.data = source.readParcelable(PushHistory.class.getClassLoader());
    }

    public void setData(PushHistory data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public PushHistoryResponse(Parcel in) {
        super(in);
        this.data = in.readParcelable(PushHistory.class.getClassLoader());
    }

    public static final Creator<PushHistoryResponse> CREATOR = new Creator<PushHistoryResponse>() {
        @Override
        public PushHistoryResponse createFromParcel(Parcel source) {
            return new PushHistoryResponse(source);
        }

        @Override
        public PushHistoryResponse[] newArray(int size) {
            return new PushHistoryResponse[size];
        }
    };
}
