/*
 * Wraps the OSS upload settings body together with the BaseInfo response fields and carries both
 * through an Android Parcel, writing the body field by field behind a presence flag.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The OSS upload settings.
 */
public class OssInfoResp extends BaseInfo implements Parcelable {
    com.belvaren.zqzx.body.OssInfoBody data;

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
        // The BaseInfo part is written first, matching super(in) reading it first in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        // OssInfoBody is not Parcelable, so a presence flag and its six strings are written.
        dest.writeByte(this.data != null ? (byte) 1 : (byte) 0);
        if (this.data != null) {
            dest.writeString(this.data.getBucket());
            dest.writeString(this.data.getEndPoint());
            dest.writeString(this.data.getImgNamePre());
            dest.writeString(this.data.getVideoNamePre());
            dest.writeString(this.data.getIdentityImgNamePre());
            dest.writeString(this.data.getRegion());
        }
    }

    protected OssInfoResp(Parcel in) {
        super(in);
        // A zero flag means data was null when written; then nothing more is read and data stays
        // null.
        if (in.readByte() != 0) {
            // Java evaluates these arguments left to right, so the strings arrive in write order:
            // bucket, endPoint, imgNamePre, videoNamePre, identityImgNamePre, region; the
            // constructor's parameters must follow that same order.
            this.data = new com.belvaren.zqzx.body.OssInfoBody(in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }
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
