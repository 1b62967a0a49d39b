/*
 * Wraps a single total-count string in a BaseInfo bean, with value equality and Parcel transport
 * that add data after whatever BaseInfo writes and reads.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class InventoryNum extends BaseInfo {
    String data; // 清单的总数量

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "InventoryNum{" +
                "data='" + data + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals an InventoryNum, and
        // super.equals then brings in BaseInfo's own comparison.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        InventoryNum that = (InventoryNum) o;
        return Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        // Combines BaseInfo's hash with the hash of data; for example, a super hash of 1 and null
        // data gives 31.
        return 31 * super.hashCode() + (data != null ? data.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.data);
    }

    public InventoryNum() {
    }

    /**
     * Reads data after super(in), mirroring the write order in writeToParcel.
     */
    public InventoryNum(Parcel in) {
        super(in);
        this.data = in.readString();
    }

    public static final Parcelable.Creator<InventoryNum> CREATOR = new Parcelable.Creator<InventoryNum>() {
        @Override
        public InventoryNum createFromParcel(Parcel source) {
            return new InventoryNum(source);
        }

        @Override
        public InventoryNum[] newArray(int size) {
            return new InventoryNum[size];
        }
    };
}
