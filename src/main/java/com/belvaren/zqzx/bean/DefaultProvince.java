/*
 * Carries no data: writeToParcel leaves the Parcel untouched and the Parcel constructor consumes
 * nothing. Any instance read back through CREATOR therefore matches one made with the no-argument
 * constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class DefaultProvince implements Parcelable {

    public DefaultProvince() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DefaultProvince(Parcel in) {
    }

    public static final Creator<DefaultProvince> CREATOR = new Creator<DefaultProvince>() {
        @Override
        public DefaultProvince createFromParcel(Parcel source) {
            return new DefaultProvince(source);
        }

        @Override
        public DefaultProvince[] newArray(int size) {
            return new DefaultProvince[size];
        }
    };
}
