/*
 * Holds a quoted message's text and author name and carries them across Android Parcels. The
 * Parcel constructor, readFromParcel and writeToParcel all handle content first and userName
 * second, so all three must keep that order or the two strings will come back swapped.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyMsgQuoteInfo implements Parcelable {

    private String content;

    private String userName;

    public ReplyMsgQuoteInfo()
    {

    }

    /**
     * Used by CREATOR to rebuild an instance. It reads the strings in the same order that
     * writeToParcel writes them.
     */
    public ReplyMsgQuoteInfo(Parcel in)
    {
        this.content = in.readString();
        this.userName = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Refills this existing instance rather than creating a new one. It reads in the same order as
     * the Parcel constructor and overwrites both fields.
     */
    public void readFromParcel(Parcel _reply) {
        this.content = _reply.readString();
        this.userName = _reply.readString();


    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.userName);
    }

    public static final Creator<ReplyMsgQuoteInfo> CREATOR = new Creator<ReplyMsgQuoteInfo>() {
        @Override
        public ReplyMsgQuoteInfo createFromParcel(Parcel source) {
            return new ReplyMsgQuoteInfo(source);
        }

        @Override
        public ReplyMsgQuoteInfo[] newArray(int size) {
            return new ReplyMsgQuoteInfo[size];
        }
    };
}
