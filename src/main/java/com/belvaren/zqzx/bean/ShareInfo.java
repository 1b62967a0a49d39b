/*
 * Holds one sharing setting, isSpecialCover, as a string and carries it as a one-slot Parcel. The
 * single write and read must stay paired.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a piece of content is shared.
 */
public class ShareInfo implements Parcelable {
    /**
     * The flag is a string, not a boolean, so callers compare its text and null stays distinct
     * from any value.
     */
    String isSpecialCover;

    public ShareInfo() {
    }

    public String getIsSpecialCover() {
        return isSpecialCover;
    }

    public void setIsSpecialCover(String isSpecialCover) {
        this.isSpecialCover = isSpecialCover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only slot, so the Parcel constructor's single readString consumes exactly
        // what is written here.
        dest.writeString(this.isSpecialCover);
    }

    protected ShareInfo(Parcel in) {
        this.isSpecialCover = in.readString();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
