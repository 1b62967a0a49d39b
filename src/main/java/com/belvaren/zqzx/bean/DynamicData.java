/*
 * Has an empty body apart from Parcelable support: nothing is written to or read from the Parcel,
 * so reading one back through CREATOR gives a blank DynamicData whatever was sent.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class DynamicData implements Parcelable {

    public DynamicData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DynamicData(Parcel in) {
    }

    public static final Creator<DynamicData> CREATOR = new Creator<DynamicData>() {
        @Override
        public DynamicData createFromParcel(Parcel source) {
            return new DynamicData(source);
        }

        @Override
        public DynamicData[] newArray(int size) {
            return new DynamicData[size];
        }
    };
}
