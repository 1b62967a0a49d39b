/*
 * Wraps one ReplyMsgData in a BaseInfo response and parcels it as the base fields followed by the
 * data.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

public class ReplyMsgListResponse extends BaseInfo {

    private ReplyMsgData data;

    public ReplyMsgListResponse(Parcel in) {
        super(in);
        // Uses ReplyMsgData's class loader so the nested parcelable can be rebuilt; a null written
        // by writeToParcel reads back as null.
        this.data = in.readParcelable(ReplyMsgData.class.getClassLoader());
    }

    public static final Creator<ReplyMsgListResponse> CREATOR = new Creator<ReplyMsgListResponse>() {
        @Override
        public ReplyMsgListResponse createFromParcel(Parcel source) {
            return new ReplyMsgListResponse(source);
        }

        @Override
        public ReplyMsgListResponse[] newArray(int size) {
            return new ReplyMsgListResponse[size];
        }
    };

    public ReplyMsgListResponse() {
    }

    public ReplyMsgData getData() {
        return data;
    }

    public void setData(ReplyMsgData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance, reading the base values itself, so this order must match
     * BaseInfo.writeToParcel and the constructor.
     */
    public void readFromParcel(Parcel source) {
        setCode(source.readString());
        setDesc(source.readString());
        setSystemTime(source.readString());
        setFromCache(source.readByte() != 0);
        this.data = source.readParcelable(ReplyMsgData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, matching both read paths.
        dest.writeParcelable(this.data, flags);
    }
}
