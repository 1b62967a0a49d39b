/*
 * Carries a status code, a description, a time string and a from-cache flag, and parcels them in a
 * fixed order. The subclass shown writes these four fields first and reads them first, then adds
 * its own. isSuccess reads only the code, while equals and hashCode look only at the time and the
 * cache flag.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseInfo implements Parcelable {

    private String code;
    private String desc;
    private String systemTime;
    private boolean fromCache;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Success means the code is exactly the string "200". TextUtils.equals returns false for a
     * null code instead of throwing, so an unset code counts as failure.
     */
    public boolean isSuccess() {
        return TextUtils.equals("200", this.code);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code, desc, systemTime and fromCache go into the parcel, in this order, and the Parcel
        // constructor reads them back the same way.
        dest.writeString(this.code);
        dest.writeString(this.desc);
        dest.writeString(this.systemTime);
        dest.writeByte(this.fromCache ? (byte) 1 : (byte) 0);
    }

    public BaseInfo() {
    }

    public BaseInfo(Parcel in) {
        this.code = in.readString();
        this.desc = in.readString();
        this.systemTime = in.readString();
        this.fromCache = in.readByte() != 0;
    }

    public static final Creator<BaseInfo> CREATOR = new Creator<BaseInfo>() {
        public BaseInfo createFromParcel(Parcel in) {
            return new BaseInfo(in);
        }

        public BaseInfo[] newArray(int size) {
            return new BaseInfo[size];
        }
    };

    /**
     * Two instances are equal when fromCache matches and systemTime matches, with two nulls
     * counting as a match. code and desc are ignored, so objects that differ only in those compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseInfo)) return false;

        BaseInfo baseInfo = (BaseInfo) o;

        if (isFromCache() != baseInfo.isFromCache()) return false;
        return getSystemTime() != null ? getSystemTime().equals(baseInfo.getSystemTime()) : baseInfo.getSystemTime() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike. For example, a null
        // time with fromCache true gives 0 * 31 + 1 = 1.
        int result = getSystemTime() != null ? getSystemTime().hashCode() : 0;
        result = 31 * result + (isFromCache() ? 1 : 0);
        return result;
    }
}
