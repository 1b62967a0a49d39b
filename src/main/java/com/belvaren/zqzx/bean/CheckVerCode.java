/*
 * Adds a signed-in user's data on top of BaseInfo. It parcels the BaseInfo part first, through
 * super's writeToParcel and Parcel constructor, then data as a nested Parcelable. Writing and
 * reading must keep that order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a code check or login: the user that is signed in.
 */
public class CheckVerCode extends BaseInfo implements Parcelable {
    MineUsersData data;

    public CheckVerCode() {
    }

    public MineUsersData getData() {
        return data;
    }

    public void setData(MineUsersData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable also records the class name so readParcelable can rebuild the object. A
        // null data is written and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected CheckVerCode(Parcel in) {
        super(in);
        // MineUsersData's class loader is passed so the nested object's class can be found when
        // the parcel is read.
        this.data = in.readParcelable(MineUsersData.class.getClassLoader());
    }

    public static final Creator<CheckVerCode> CREATOR = new Creator<CheckVerCode>() {
        @Override
        public CheckVerCode createFromParcel(Parcel source) {
            return new CheckVerCode(source);
        }

        @Override
        public CheckVerCode[] newArray(int size) {
            return new CheckVerCode[size];
        }
    };
}
