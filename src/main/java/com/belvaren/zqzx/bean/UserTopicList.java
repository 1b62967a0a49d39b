/*
 * Carries no state and meets the Parcelable contract with empty write and read steps, so
 * parcelling adds no bytes of its own and CREATOR simply makes a new instance.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data.
 */
public class UserTopicList implements Parcelable {

    public UserTopicList() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in it is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserTopicList(Parcel in) {
    }

    public static final Creator<UserTopicList> CREATOR = new Creator<UserTopicList>() {
        @Override
        public UserTopicList createFromParcel(Parcel source) {
            return new UserTopicList(source);
        }

        @Override
        public UserTopicList[] newArray(int size) {
            return new UserTopicList[size];
        }
    };
}
