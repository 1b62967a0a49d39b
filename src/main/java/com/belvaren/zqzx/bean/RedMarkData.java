/*
 * Holds one count, replyMsgNums, and moves it through a Parcel as a single int; the Parcel
 * constructor, readFromParcel and writeToParcel all handle exactly that one value.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedMarkData implements Parcelable {

    public int getReplyMsgNums() {
        return replyMsgNums;
    }

    public void setReplyMsgNums(int replyMsgNums) {
        this.replyMsgNums = replyMsgNums;
    }

    private int replyMsgNums;




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.replyMsgNums);
    }

    /**
     * Overwrites the count of an existing instance from the parcel's current position, the same
     * read the Parcel constructor performs.
     */
    public void readFromParcel(Parcel source) {
        this.replyMsgNums = source.readInt();
    }

    public RedMarkData() {
    }

    public RedMarkData(Parcel in) {
        this.replyMsgNums = in.readInt();
    }

    public static final Parcelable.Creator<RedMarkData> CREATOR = new Parcelable.Creator<RedMarkData>() {
        @Override
        public RedMarkData createFromParcel(Parcel source) {
            return new RedMarkData(source);
        }

        @Override
        public RedMarkData[] newArray(int size) {
            return new RedMarkData[size];
        }
    };
}
