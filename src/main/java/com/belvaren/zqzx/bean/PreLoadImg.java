/*
 * Wraps one head picture string as a Parcelable, with equality and hashing based only on that
 * string.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PreLoadImg implements Parcelable {
    String headPic;

    public PreLoadImg() {
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PreLoadImg)) return false;

        PreLoadImg preLoadImg = (PreLoadImg) o;

        // Two instances are equal when both headPic values are null or both are equal strings. A
        // null headPic hashes to 0, which matches this rule.
        return getHeadPic() != null ? getHeadPic().equals(preLoadImg.getHeadPic()) : preLoadImg.getHeadPic() == null;

    }

    @Override
    public int hashCode() {
        return getHeadPic() != null ? getHeadPic().hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the only thing the Parcel constructor reads back.
        dest.writeString(headPic);
    }

    public PreLoadImg(Parcel in) {
        headPic = in.readString();
    }

    public static final Creator<PreLoadImg> CREATOR = new Creator<PreLoadImg>() {
        @Override
        public PreLoadImg createFromParcel(Parcel source) {
            return new PreLoadImg(source);
        }

        @Override
        public PreLoadImg[] newArray(int size) {
            return new PreLoadImg[size];
        }
    };
}
