/*
 * Carries a single like-count string. PraiseDataAdapter fills it during JSON parsing, and
 * writeToParcel and the Parcel constructor carry it as one string.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点赞返回
 *
 */

public class PraiseResultData implements Parcelable {
    /**
     * Stored as text, and the adapter turns a numeric JSON value into its string form.
     */
    String likeCount;

    public PraiseResultData() {
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(likeCount);
    }

    public PraiseResultData(Parcel in) {
        likeCount = in.readString();
    }

    public static final Creator<PraiseResultData> CREATOR = new Creator<PraiseResultData>() {
        @Override
        public PraiseResultData createFromParcel(Parcel source) {
            return new PraiseResultData(source);
        }

        @Override
        public PraiseResultData[] newArray(int size) {
            return new PraiseResultData[size];
        }
    };
}
