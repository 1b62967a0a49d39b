/*
 * Wraps one ContDetailPageData on top of BaseInfo's values. writeToParcel lets the superclass
 * write first and then appends the page data, and the Parcel constructor reads in that order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image set and its content.
 */
public class ImageAssemble extends BaseInfo implements Parcelable {
    ContDetailPageData data;

    public ImageAssemble() {
    }

    public ContDetailPageData getData() {
        return data;
    }

    public void setData(ContDetailPageData data) {
        this.data = data;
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

    protected ImageAssemble(Parcel in) {
        // super(in) has to run first because the superclass's values sit at the front of the
        // parcel. The page data that follows comes back without the fields ContDetailPageData does
        // not parcel.
        super(in);
        this.data = in.readParcelable(ContDetailPageData.class.getClassLoader());
    }

    public static final Creator<ImageAssemble> CREATOR = new Creator<ImageAssemble>() {
        @Override
        public ImageAssemble createFromParcel(Parcel source) {
            return new ImageAssemble(source);
        }

        @Override
        public ImageAssemble[] newArray(int size) {
            return new ImageAssemble[size];
        }
    };
}
