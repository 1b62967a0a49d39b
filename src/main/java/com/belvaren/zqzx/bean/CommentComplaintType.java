/*
 * Carries an id and a display name for one report reason, and flattens both into an Android Parcel
 * so instances can move between components; the Parcel constructor reads the two strings back in
 * the same order that writeToParcel writes them.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reason a comment can be reported for.
 */
public class CommentComplaintType implements Parcelable {
    String id;
    String name;

    public CommentComplaintType() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads id, then name. This order must stay in step with writeToParcel, or the two values swap
     * silently because both are plain strings.
     */
    protected CommentComplaintType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<CommentComplaintType> CREATOR = new Creator<CommentComplaintType>() {
        @Override
        public CommentComplaintType createFromParcel(Parcel source) {
            return new CommentComplaintType(source);
        }

        @Override
        public CommentComplaintType[] newArray(int size) {
            return new CommentComplaintType[size];
        }
    };
}
