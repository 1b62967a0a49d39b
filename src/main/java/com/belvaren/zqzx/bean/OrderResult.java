/*
 * Carries the answer to a follow or unfollow request: the BaseInfo fields plus the follow state
 * and attendance count, both as strings. It is written as a Parcel with the parent fields first,
 * and the Parcel constructor reads them back in the same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to follow or unfollow.
 */
public class OrderResult extends BaseInfo implements Parcelable {
    String isOrder;
    /**
     * attendCount stays a string and is not parsed into a number here.
     */
    String attendCount;

    public OrderResult() {
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(String attendCount) {
        this.attendCount = attendCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent part must precede isOrder because the constructor reads it through super(in)
        // before the subclass strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.isOrder);
        dest.writeString(this.attendCount);
    }

    protected OrderResult(Parcel in) {
        // super(in) consumes the BaseInfo bytes, leaving the stream at isOrder.
        super(in);
        this.isOrder = in.readString();
        this.attendCount = in.readString();
    }

    public static final Creator<OrderResult> CREATOR = new Creator<OrderResult>() {
        @Override
        public OrderResult createFromParcel(Parcel source) {
            return new OrderResult(source);
        }

        @Override
        public OrderResult[] newArray(int size) {
            return new OrderResult[size];
        }
    };
}
