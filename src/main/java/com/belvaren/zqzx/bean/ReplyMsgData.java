/*
 * Holds a page of ReplyMsg items and the address of the next page, and parcels them list first,
 * then nextUrl. Both the Parcel constructor and readFromParcel allocate a new list before reading
 * into it.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReplyMsgData implements Parcelable {

    private String nextUrl;
    private ArrayList<ReplyMsg> replyMsgList;


    public ReplyMsgData(Parcel in) {
        this.replyMsgList = new ArrayList<ReplyMsg>();
        // readList fills the fresh list, rebuilding each element with ReplyMsg's class loader.
        // When a null list was written nothing is added, so the result is an empty list, not null.
        in.readList(this.replyMsgList, ReplyMsg.class.getClassLoader());
        this.nextUrl = in.readString();
    }

    public static final Creator<ReplyMsgData> CREATOR = new Creator<ReplyMsgData>() {
        @Override
        public ReplyMsgData createFromParcel(Parcel source) {
            return new ReplyMsgData(source);
        }

        @Override
        public ReplyMsgData[] newArray(int size) {
            return new ReplyMsgData[size];
        }
    };

    public ReplyMsgData() {
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ArrayList<ReplyMsg> getReplyMsgList() {
        return replyMsgList;
    }

    public void setReplyMsgList(ArrayList<ReplyMsg> replyMsgList) {
        this.replyMsgList = replyMsgList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike writeTypedList, writeList writes each element with its class name, which is why
        // the readers need a class loader.
        dest.writeList(this.replyMsgList);
        dest.writeString(this.nextUrl);
    }

    public void readFromParcel(Parcel source) {
        this.replyMsgList = new ArrayList<ReplyMsg>();
        source.readList(this.replyMsgList, ReplyMsg.class.getClassLoader());
        this.nextUrl = source.readString();
    }
}
