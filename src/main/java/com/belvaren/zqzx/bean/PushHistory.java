/*
 * Carries a page of push-message records on top of BaseInfo's fields and makes it Parcelable: a
 * next-page URL, a record total and a list of ListContObject items. The Parcel constructor and
 * readFromParcel both read the base values first and then the three own fields. This mirrors
 * writeToParcel, which writes through the superclass before its own fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 推送记录
 */

public class PushHistory extends BaseInfo {
    private String nextUrl;
    private String recordTotal;
    private List<ListContObject> msgPushList;

    public PushHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ListContObject> getMsgPushList() {
        return msgPushList;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    /**
     * Refills an existing instance in place. It reads code, desc, systemTime and a fromCache byte
     * (nonzero means true) itself, so this order must stay in step with what BaseInfo writes.
     */
    public void readFromParcel(Parcel source) {
        setCode(source.readString());
        setDesc(source.readString());
        setSystemTime(source.readString());
        setFromCache(source.readByte() != 0);
        this.nextUrl = source.readString();
        this.recordTotal = source.readString();
        this.msgPushList = source.createTypedArrayList(ListContObject.CREATOR);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        // The list is written as a typed list so createTypedArrayList with ListContObject.CREATOR
        // can rebuild it, and a null list reads back as null.
        dest.writeTypedList(this.msgPushList);
    }

    public PushHistory(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        this.msgPushList = in.createTypedArrayList(ListContObject.CREATOR);
    }

    public static final Creator<PushHistory> CREATOR = new Creator<PushHistory>() {
        @Override
        public PushHistory createFromParcel(Parcel source) {
            return new PushHistory(source);
        }

        @Override
        public PushHistory[] newArray(int size) {
            return new PushHistory[size];
        }
    };
}
