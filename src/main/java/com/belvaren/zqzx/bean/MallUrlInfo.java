/*
 * BaseInfo subtype that carries one url string, written into a Parcel after the superclass data
 * and read back in the same position. Its equality and hash cover both the superclass state and
 * the url.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MallUrlInfo extends BaseInfo {
    public static final Parcelable.Creator<MallUrlInfo> CREATOR = new Parcelable
            .Creator<MallUrlInfo>() {
        @Override
        public MallUrlInfo createFromParcel(Parcel source) {
            return new MallUrlInfo(source);
        }

        @Override
        public MallUrlInfo[] newArray(int size) {
            return new MallUrlInfo[size];
        }
    };
    String url;

    public MallUrlInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MallUrlInfo)) return false;
        if (!super.equals(o)) return false;

        MallUrlInfo that = (MallUrlInfo) o;

        // A null url is equal only to another null url. Any other url is compared with
        // String.equals.
        return getUrl() != null ? getUrl().equals(that.getUrl()) : that.getUrl() == null;

    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Extends the superclass hash with the url hash, or with 0 when url is null.
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        return result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // url must stay last here, matching the read in the Parcel constructor, which runs after
        // super(in).
        dest.writeString(this.url);
    }

    public MallUrlInfo(Parcel in) {
        super(in);
        this.url = in.readString();
    }
}
