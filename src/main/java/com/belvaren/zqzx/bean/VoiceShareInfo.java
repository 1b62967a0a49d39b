/*
 * Wraps one ShareInfo as the data field of a BaseInfo and makes it Parcelable. The parent's fields
 * go into the parcel first, then data. The Parcel constructor, which CREATOR calls, reads them
 * back in the same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceShareInfo extends BaseInfo {

    @Override
    public int describeContents() {
        // 0 tells Android the parcel carries no special objects such as file descriptors.
        return 0;
    }

    private ShareInfo data;

    public ShareInfo getData() {
        return data;
    }

    public void setData(ShareInfo data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public VoiceShareInfo() {
    }

    public VoiceShareInfo(Parcel in) {
        super(in);
        // Reads after super(in) has consumed the parent's fields. ShareInfo's class loader lets
        // the nested object be rebuilt, and a null written earlier reads back as null.
        this.data = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VoiceShareInfo> CREATOR = new Parcelable.Creator<VoiceShareInfo>() {
        @Override
        public VoiceShareInfo createFromParcel(Parcel source) {
            return new VoiceShareInfo(source);
        }

        @Override
        public VoiceShareInfo[] newArray(int size) {
            return new VoiceShareInfo[size];
        }
    };
}
