/*
 * A user entry of three strings that round-trips through a parcel. The reading constructor must
 * take userId, pic and name in the order writeToParcel writes them, or the values land in the
 * wrong fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user in a reward list.
 */
public class UserList implements Parcelable {
    String userId;
    String pic;
    String name;

    public UserList() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed here, because writeString records a null marker and readString
        // returns null for it.
        dest.writeString(this.userId);
        dest.writeString(this.pic);
        dest.writeString(this.name);
    }

    protected UserList(Parcel in) {
        this.userId = in.readString();
        this.pic = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray only makes
     * an array of nulls.
     */
    public static final Creator<UserList> CREATOR = new Creator<UserList>() {
        @Override
        public UserList createFromParcel(Parcel source) {
            return new UserList(source);
        }

        @Override
        public UserList[] newArray(int size) {
            return new UserList[size];
        }
    };
}
