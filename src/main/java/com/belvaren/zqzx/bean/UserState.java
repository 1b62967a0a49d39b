/*
 * A parcelable with no fields: writeToParcel writes nothing and the parcel constructor reads
 * nothing, so any instance rebuilt through CREATOR is just a fresh empty object.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class UserState implements Parcelable {

    public UserState() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserState(Parcel in) {
    }

    public static final Creator<UserState> CREATOR = new Creator<UserState>() {
        @Override
        public UserState createFromParcel(Parcel source) {
            return new UserState(source);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };
}
