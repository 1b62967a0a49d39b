/*
 * Wraps a RedMarkData as data behind the BaseInfo fields, with Parcel transport and value
 * equality. Parceling writes and reads BaseInfo before data, and equals and hashCode likewise
 * combine the BaseInfo result with data's.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

public class RedMark extends BaseInfo {

    private RedMarkData data;

    public RedMarkData getData() {
        return data;
    }

    public void setData(RedMarkData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RedMark() {
    }

    public RedMark(Parcel in) {
        super(in);
        this.data = in.readParcelable(RedMarkData.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of RedMark, unlike a getClass check.
        if (!(o instanceof RedMark)) return false;
        if (!super.equals(o)) return false;

        RedMark redMark = (RedMark) o;

        // Two null data values count as equal. RedMarkData does not override equals, so non-null
        // data match only when they are the same instance.
        return getData() != null ? getData().equals(redMark.getData()) : redMark.getData() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        return result;
    }

    public static final Creator<RedMark> CREATOR = new Creator<RedMark>() {
        @Override
        public RedMark createFromParcel(Parcel source) {
            return new RedMark(source);
        }

        @Override
        public RedMark[] newArray(int size) {
            return new RedMark[size];
        }
    };
}
