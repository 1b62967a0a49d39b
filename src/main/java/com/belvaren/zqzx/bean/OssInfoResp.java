/*
 * Wraps the upload settings answer on top of BaseInfo. Only the BaseInfo part travels in a Parcel.
 * The data field is transient and has no Parcel slot, so a rebuilt copy has data null.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The OSS upload settings.
 */
public class OssInfoResp extends BaseInfo implements Parcelable {
    /**
     * The element type is from the body package. This field is not written to or read from the
     * Parcel.
     */
    transient com.belvaren.zqzx.body.OssInfoBody data;

    public OssInfoResp() {
    }

    public com.belvaren.zqzx.body.OssInfoBody getData() {
        return data;
    }

    public void setData(com.belvaren.zqzx.body.OssInfoBody data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the parent fields are written, so the Parcel holds exactly what BaseInfo writes.
        super.writeToParcel(dest, flags);
    }

    protected OssInfoResp(Parcel in) {
        super(in);
    }

    public static final Creator<OssInfoResp> CREATOR = new Creator<OssInfoResp>() {
        @Override
        public OssInfoResp createFromParcel(Parcel source) {
            return new OssInfoResp(source);
        }

        @Override
        public OssInfoResp[] newArray(int size) {
            return new OssInfoResp[size];
        }
    };
}
