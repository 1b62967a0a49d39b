/*
 * Adds no fields to BaseInfo, and its Parcelable code only delegates. A parcel therefore holds
 * exactly what the superclass writes, and the Parcel constructor must call super(in) to read the
 * same values back in the same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a request for a verification code.
 */
public class GetVerCode extends BaseInfo implements Parcelable {

    public GetVerCode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GetVerCode(Parcel in) {
        super(in);
    }

    public static final Creator<GetVerCode> CREATOR = new Creator<GetVerCode>() {
        @Override
        public GetVerCode createFromParcel(Parcel source) {
            return new GetVerCode(source);
        }

        @Override
        public GetVerCode[] newArray(int size) {
            return new GetVerCode[size];
        }
    };
}
