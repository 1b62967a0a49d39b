/*
 * Holds one payment amount as a string and carries it as a one-slot Parcel. Writing and reading
 * touch only that single string.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment.
 */
public class PayInfo implements Parcelable {
    /**
     * The amount is kept as text and is not parsed or rounded here, so its format is whatever the
     * setter or server supplied.
     */
    String amount;

    public PayInfo() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null amount is written as a null string and reads back as null.
        dest.writeString(this.amount);
    }

    protected PayInfo(Parcel in) {
        this.amount = in.readString();
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
