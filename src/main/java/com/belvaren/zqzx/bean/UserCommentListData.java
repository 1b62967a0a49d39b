/*
 * Holds a page of CommentObject entries plus a next-page string, and carries both through an
 * Android Parcel. writeToParcel writes the string first and the typed list second, and the Parcel
 * constructor reads them back in that same order through CommentObject.CREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A page of a user's comments.
 */
public class UserCommentListData implements Parcelable {
    String nextUrl;
    ArrayList<CommentObject> list;

    public UserCommentListData() {
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ArrayList<CommentObject> getList() {
        return list;
    }

    public void setList(ArrayList<CommentObject> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextUrl);
        // A null list is written as a null marker, so createTypedArrayList in the reading
        // constructor gives back null, not an empty list.
        dest.writeTypedList(this.list);
    }

    protected UserCommentListData(Parcel in) {
        this.nextUrl = in.readString();
        this.list = in.createTypedArrayList(CommentObject.CREATOR);
    }

    public static final Creator<UserCommentListData> CREATOR = new Creator<UserCommentListData>() {
        @Override
        public UserCommentListData createFromParcel(Parcel source) {
            return new UserCommentListData(source);
        }

        @Override
        public UserCommentListData[] newArray(int size) {
            return new UserCommentListData[size];
        }
    };
}
