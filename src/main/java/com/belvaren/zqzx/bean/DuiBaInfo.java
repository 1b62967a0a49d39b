/*
 * Declares no fields, so its Parcelable methods write and read nothing. CREATOR lets the type be
 * passed where a Parcelable is required, and it always rebuilds an empty instance.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class DuiBaInfo implements Parcelable {

    public DuiBaInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DuiBaInfo(Parcel in) {
    }

    public static final Creator<DuiBaInfo> CREATOR = new Creator<DuiBaInfo>() {
        @Override
        public DuiBaInfo createFromParcel(Parcel source) {
            return new DuiBaInfo(source);
        }

        @Override
        public DuiBaInfo[] newArray(int size) {
            return new DuiBaInfo[size];
        }
    };
}
