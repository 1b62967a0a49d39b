/*
 * Wraps one UserInfo so it can be compared and sent in a parcel; equality, hashing and the parcel
 * form all depend on that single field.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server data of a login answer: the signed-in user.
 */
public class UserInfoData implements Parcelable {

    private UserInfo userInfo;

    public UserInfoData() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses instanceof rather than comparing classes, a subclass instance compares
        // equal when its userInfo matches.
        if (!(o instanceof UserInfoData)) return false;
        UserInfoData that = (UserInfoData) o;
        // Two wrappers that both hold null are equal, which agrees with hashCode giving 0 for a
        // null userInfo.
        return userInfo != null ? userInfo.equals(that.userInfo) : that.userInfo == null;
    }

    @Override
    public int hashCode() {
        return userInfo != null ? userInfo.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
    }

    protected UserInfoData(Parcel in) {
        // The UserInfo class loader lets readParcelable find the class whose name writeParcelable
        // stored ahead of the fields; a null written there reads back as null.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Creator<UserInfoData> CREATOR = new Creator<UserInfoData>() {
        @Override
        public UserInfoData createFromParcel(Parcel source) {
            return new UserInfoData(source);
        }

        @Override
        public UserInfoData[] newArray(int size) {
            return new UserInfoData[size];
        }
    };
}
