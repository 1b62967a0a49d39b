/*
 * Pairs a vote id with its name and passes them through a parcel as two strings.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vote in an article.
 */
public class VoteObject implements Parcelable {
    String voteId;
    String name;

    public VoteObject() {
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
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
        // The write order, voteId then name, is the order the Parcel constructor reads; swapping
        // either side would swap the two values on arrival.
        dest.writeString(this.voteId);
        dest.writeString(this.name);
    }

    protected VoteObject(Parcel in) {
        this.voteId = in.readString();
        this.name = in.readString();
    }

    public static final Creator<VoteObject> CREATOR = new Creator<VoteObject>() {
        @Override
        public VoteObject createFromParcel(Parcel source) {
            return new VoteObject(source);
        }

        @Override
        public VoteObject[] newArray(int size) {
            // The array from newArray holds only nulls until the caller fills it.
            return new VoteObject[size];
        }
    };
}
