/*
 * Adds a titled list of users to BaseInfo and parcels it, writing the base data before the user
 * list and the title. Its equals uses an exact class check, then the base equals, then null-safe
 * Objects.equals on both fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class UnityHotListCont extends BaseInfo {
    private ArrayList<UserInfo> userList; // 用户列表
    private String title; // 标题

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        UnityHotListCont that = (UnityHotListCont) o;
        // Objects.equals treats two null lists as equal and compares non-null lists element by
        // element, in order.
        if (!Objects.equals(userList, that.userList)) return false;
        return Objects.equals(title, that.title);

    }

    public String getTitle() {
        return title;
    }

    public ArrayList<UserInfo> getUserList() {
        return userList;
    }

    @Override
    public int hashCode() {
        // Folds userList and then title onto the base hash. For example, with a base hash b and
        // both fields null, the result is b·961.
        int result = super.hashCode();
        result = 31 * result + (userList != null ? userList.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserList(ArrayList<UserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.userList);
        dest.writeString(this.title);
    }

    public UnityHotListCont() {
    }

    public UnityHotListCont(Parcel in) {
        super(in);
        // The reads follow the write order: base data through super(in), then the user list
        // through UserInfo's creator, then the title.
        this.userList = in.createTypedArrayList(UserInfo.CREATOR);
        this.title = in.readString();
    }

    public static final Parcelable.Creator<UnityHotListCont> CREATOR = new Parcelable.Creator<UnityHotListCont>() {
        @Override
        public UnityHotListCont createFromParcel(Parcel source) {
            return new UnityHotListCont(source);
        }

        @Override
        public UnityHotListCont[] newArray(int size) {
            return new UnityHotListCont[size];
        }
    };
}
