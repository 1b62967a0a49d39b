/*
 * Wraps a MyCollectData payload on top of BaseInfo. Equality, hashing and parceling each handle
 * BaseInfo's part first through super, then data. The Parcel constructor reads in that same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCollect extends BaseInfo implements Parcelable {
    /**
     * status
     * message
     * data
     */
    MyCollectData data;

    public static final Creator<MyCollect> CREATOR = new Creator<MyCollect>() {
        @Override
        public MyCollect createFromParcel(Parcel source) {
            return new MyCollect(source);
        }

        @Override
        public MyCollect[] newArray(int size) {
            return new MyCollect[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyCollect)) return false;
        // super.equals settles the BaseInfo state before data is compared, and both data values
        // null counts as a match.
        if (!super.equals(o)) return false;

        MyCollect that = (MyCollect) o;

        return getData() != null ? getData().equals(that.getData()) : that.getData() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines BaseInfo's hash with data's hash, or 0 when data is null. Example: a base hash
        // of 2 with null data gives 62.
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MyCollectData getData() {
        return data;
    }

    public void setData(MyCollectData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first to match super(in). A null data is written as a null
        // marker and reads back as null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public MyCollect() {
    }

    public MyCollect(Parcel in) {
        super(in);
        // MyCollectData's loader lets the Parcel resolve the class name written by
        // writeParcelable.
        this.data = in.readParcelable(MyCollectData.class.getClassLoader());
    }

}
