/*
 * Declares no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing. A
 * round trip through a Parcel only yields a new empty instance, and CREATOR is what lets the type
 * travel where a Parcelable is expected.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class CommodityList implements Parcelable {

    public CommodityList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CommodityList(Parcel in) {
    }

    public static final Creator<CommodityList> CREATOR = new Creator<CommodityList>() {
        @Override
        public CommodityList createFromParcel(Parcel source) {
            return new CommodityList(source);
        }

        @Override
        public CommodityList[] newArray(int size) {
            return new CommodityList[size];
        }
    };
}
