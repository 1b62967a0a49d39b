/*
 * Adds an AboutInfo payload to the inherited response fields and keeps it across parceling,
 * writing it right after the four base fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

public class CancellationNotice extends BaseInfo {
    private AboutInfo data;

    public AboutInfo getData() {
        return data;
    }

    public void setData(AboutInfo data) {
        this.data = data;
    }

    public CancellationNotice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Fills an existing instance in the same order the Parcel constructor uses: the four base
     * fields, then data. AboutInfo's class loader is passed so the nested parcelable's class can
     * be found.
     */
    public void readFromParcel(Parcel source) {
        setCode(source.readString());
        setDesc(source.readString());
        setSystemTime(source.readString());
        setFromCache(source.readByte() != 0);
        this.data = source.readParcelable(AboutInfo.class.getClassLoader());
    }

    public CancellationNotice(Parcel in) {
        super(in);
        // data is read after the base fields because writeToParcel calls super first.
        this.data = in.readParcelable(AboutInfo.class.getClassLoader());
    }

    public static final Creator<CancellationNotice> CREATOR = new Creator<CancellationNotice>() {
        @Override
        public CancellationNotice createFromParcel(Parcel source) {
            return new CancellationNotice(source);
        }

        @Override
        public CancellationNotice[] newArray(int size) {
            return new CancellationNotice[size];
        }
    };
}
