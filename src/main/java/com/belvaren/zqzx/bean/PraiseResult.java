/*
 * Response for a like action: the inherited BaseInfo fields plus a PraiseResultData payload,
 * parceled in that order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;

/**
 * 点赞返回
 *
 */
public class PraiseResult extends BaseInfo implements Parcelable {

    public static final Creator<PraiseResult> CREATOR = new Creator<PraiseResult>() {
        @Override
        public PraiseResult createFromParcel(Parcel in) {
            return new PraiseResult(in);
        }

        @Override
        public PraiseResult[] newArray(int size) {
            return new PraiseResult[size];
        }
    };

    /**
     * Gson parses this field with PraiseDataAdapter, so it accepts either a bare string or an
     * object that holds likeCount.
     */
    @JsonAdapter(PraiseDataAdapter.class)
    public PraiseResultData data;

    /**
     * super(in) must run first because writeToParcel writes the inherited fields before data.
     */
    public PraiseResult(Parcel in) {
        super(in);
        data = in.readParcelable(PraiseResultData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PraiseResultData getData() {
        return data;
    }

    public void setData(PraiseResultData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }
}
