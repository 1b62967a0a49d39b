/*
 * Holds one inventory entry as five text fields and carries it between Android components by
 * writing them to a Parcel and rebuilding them from one in the same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable inventory row that does not override equals. Counts and creation time stay
 * strings, so any arithmetic on contNum or contLimitNum needs parsing first.
 */
public class MineInventoryInfo implements Parcelable {

    String contLimitNum;
    String contNum;
    String createTime;
    String inventoryName;
    String status;

    public String getContLimitNum() {
        return contLimitNum;
    }

    public String getContNum() {
        return contNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInventoryName() {
        return inventoryName;
    }

    public String getStatus() {
        return status;
    }

    public void setContLimitNum(String contLimitNum) {
        this.contLimitNum = contLimitNum;
    }

    public void setContNum(String contNum) {
        this.contNum = contNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInventoryName(String inventoryName) {
        this.inventoryName = inventoryName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public MineInventoryInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor. Swapping two writes
        // without the reads would, for example, put contLimitNum's value into contNum.
        dest.writeString(this.contLimitNum);
        dest.writeString(this.contNum);
        dest.writeString(this.createTime);
        dest.writeString(this.inventoryName);
        dest.writeString(this.status);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; a null written comes back as null.
     */
    public MineInventoryInfo(Parcel in) {
        this.contLimitNum = in.readString();
        this.contNum = in.readString();
        this.createTime = in.readString();
        this.inventoryName = in.readString();
        this.status = in.readString();
    }

    /**
     * Android finds this factory by its public static CREATOR name when unparceling.
     */
    public static final Creator<MineInventoryInfo> CREATOR = new Creator<MineInventoryInfo>() {
        @Override
        public MineInventoryInfo createFromParcel(Parcel source) {
            return new MineInventoryInfo(source);
        }

        @Override
        public MineInventoryInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new MineInventoryInfo[size];
        }
    };
}
