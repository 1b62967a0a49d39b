/*
 * Holds two seashell counts as strings, today's and the total, and passes them through a Parcel by
 * writing today then total and reading them back in the same order. equals and hashCode use both
 * fields and nothing else.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SeashellInfo implements Parcelable {
    public SeashellInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Tests instanceof rather than the exact class, so an instance of a subclass can compare
        // equal when both counts match.
        if (!(o instanceof SeashellInfo)) return false;

        SeashellInfo that = (SeashellInfo) o;

        if (getTodaySeashells() != null ? !getTodaySeashells().equals(that.getTodaySeashells()) : that.getTodaySeashells() != null)
            return false;
        // Null matches only null, and the counts are compared as text, so "5" and "05" differ.
        return getTotalSeashells() != null ? getTotalSeashells().equals(that.getTotalSeashells()) : that.getTotalSeashells() == null;

    }

    @Override
    public int hashCode() {
        // With today null and a total hash of h, the result is 31*0+h = h.
        int result = getTodaySeashells() != null ? getTodaySeashells().hashCode() : 0;
        result = 31 * result + (getTotalSeashells() != null ? getTotalSeashells().hashCode() : 0);
        return result;
    }

    private String todaySeashells;
    private String totalSeashells;

    public String getTodaySeashells() {
        return todaySeashells;
    }

    public void setTodaySeashells(String todaySeashells) {
        this.todaySeashells = todaySeashells;
    }

    public String getTotalSeashells() {
        return totalSeashells;
    }

    public void setTotalSeashells(String totalSeashells) {
        this.totalSeashells = totalSeashells;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.todaySeashells);
        dest.writeString(this.totalSeashells);
    }

    public SeashellInfo(Parcel in) {
        // Must mirror writeToParcel: today first, then total.
        this.todaySeashells = in.readString();
        this.totalSeashells = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, while newArray only allocates an array
     * filled with nulls.
     */
    public static final Creator<SeashellInfo> CREATOR = new Creator<SeashellInfo>() {
        @Override
        public SeashellInfo createFromParcel(Parcel source) {
            return new SeashellInfo(source);
        }

        @Override
        public SeashellInfo[] newArray(int size) {
            return new SeashellInfo[size];
        }
    };
}
