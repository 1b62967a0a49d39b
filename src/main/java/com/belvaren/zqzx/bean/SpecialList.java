/*
 * Holds one page of SpecialInfo records and a nextUrl string on top of BaseInfo's state, and
 * carries all of it through a Parcel. The write side puts BaseInfo's data first, then nextUrl,
 * then the list. The read constructor consumes them in that same order and rebuilds each element
 * with SpecialInfo.CREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpecialList extends BaseInfo {

    String nextUrl;
    ArrayList<SpecialInfo> specialList;

    public SpecialList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must go first, because super(in) reads it before this class reads
        // its own values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        // writeTypedList writes the elements without their class names, so each one must be read
        // back as a SpecialInfo. A null list is recorded and restored as null.
        dest.writeTypedList(this.specialList);
    }

    public SpecialList(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.specialList = in.createTypedArrayList(SpecialInfo.CREATOR);
    }

    public static final Parcelable.Creator<SpecialList> CREATOR = new Parcelable.Creator<SpecialList>() {
        @Override
        public SpecialList createFromParcel(Parcel source) {
            return new SpecialList(source);
        }

        @Override
        public SpecialList[] newArray(int size) {
            return new SpecialList[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets subclass instances through, and super.equals additionally
        // requires BaseInfo's state to match.
        if (!(o instanceof SpecialList)) return false;
        if (!super.equals(o)) return false;

        SpecialList that = (SpecialList) o;

        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        // Compares the SpecialInfo elements in pairs, in order, using SpecialInfo.equals.
        return getSpecialList() != null ? getSpecialList().equals(that.getSpecialList()) : that.getSpecialList() == null;

    }

    @Override
    public int hashCode() {
        // Starts from BaseInfo's hash and adds nextUrl and the list, keeping the hash consistent
        // with equals.
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getSpecialList() != null ? getSpecialList().hashCode() : 0);
        return result;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ArrayList<SpecialInfo> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(ArrayList<SpecialInfo> specialList) {
        this.specialList = specialList;
    }
}
