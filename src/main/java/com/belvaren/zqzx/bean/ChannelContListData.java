/*
 * Holds one page: an address for the next page, a list of content objects and a list of users, and
 * either list may be null. It parcels as a string followed by two typed lists. The Parcel
 * constructor reads them back in that order, using each element type's CREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A page of a channel's contents, or of the users it lists.
 */
public class ChannelContListData implements Parcelable {
    String nextUrl;
    ArrayList<ListContObject> list;
    ArrayList<UserInfo> userList;

    public ChannelContListData() {
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that change it change this
     * object.
     */
    public ArrayList<ListContObject> getList() {
        return list;
    }

    public void setList(ArrayList<ListContObject> list) {
        this.list = list;
    }

    public ArrayList<UserInfo> getUserList() {
        return userList;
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
        dest.writeString(this.nextUrl);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so an absent list stays absent instead of becoming empty.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.userList);
    }

    protected ChannelContListData(Parcel in) {
        this.nextUrl = in.readString();
        // These reads depend on ListContObject.CREATOR and UserInfo.CREATOR, and element order is
        // kept.
        this.list = in.createTypedArrayList(ListContObject.CREATOR);
        this.userList = in.createTypedArrayList(UserInfo.CREATOR);
    }

    public static final Creator<ChannelContListData> CREATOR = new Creator<ChannelContListData>() {
        @Override
        public ChannelContListData createFromParcel(Parcel source) {
            return new ChannelContListData(source);
        }

        @Override
        public ChannelContListData[] newArray(int size) {
            return new ChannelContListData[size];
        }
    };
}
