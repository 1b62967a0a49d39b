/*
 * Carries one page of reading-history entries and the URL of the next page on top of the BaseInfo
 * fields, and moves them through an Android Parcel. Writing puts the BaseInfo fields first, then
 * nextUrl, then the list. The Parcel constructor and readFromParcel read them back in that same
 * order, so all three must stay aligned.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

import java.util.ArrayList;

public class ReadHistoryData extends BaseInfo {

    public String                      nextUrl;
    public ArrayList<ListContObject>   readHistoryList;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance instead of building a new one. It reads the base values itself
     * (code, desc, system time, then a byte where any nonzero value means fromCache), so this
     * sequence must match what BaseInfo.writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        setCode(source.readString());
        setDesc(source.readString());
        setSystemTime(source.readString());
        setFromCache(source.readByte() != 0);
        this.nextUrl = source.readString();
        this.readHistoryList = source.createTypedArrayList
                (ListContObject.CREATOR);
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ArrayList<ListContObject> getReadHistoryList() {
        return readHistoryList;
    }

    public void setReadHistoryList(ArrayList<ListContObject>
                                           readHistoryList) {
        this.readHistoryList = readHistoryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        // Must stay last, since both read paths expect the list after nextUrl; a null list comes
        // back as null.
        dest.writeTypedList(this.readHistoryList);
    }

    public static final Creator<com.belvaren.zqzx.bean.ReadHistoryData> CREATOR =
            new Creator<com.belvaren.zqzx.bean.ReadHistoryData>() {
                @Override
                public com.belvaren.zqzx.bean.ReadHistoryData createFromParcel
                        (Parcel source) {
                    return new com.belvaren.zqzx.bean.ReadHistoryData(source);
                }

                @Override
                public com.belvaren.zqzx.bean.ReadHistoryData[]
                newArray(int size) {
                    return new com.belvaren.zqzx.bean.ReadHistoryData[size];
                }
            };

    public ReadHistoryData() {
    }

    public ReadHistoryData(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.readHistoryList = in.createTypedArrayList(ListContObject.CREATOR);
    }
}
