/*
 * A page of inventory entries that extends BaseInfo, with a nextUrl and an ArrayList of
 * MineInventoryInfo. writeToParcel writes the superclass data, then nextUrl, then the list, and
 * the Parcel constructor reads them back in that order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MineInventoryList extends BaseInfo {
    public static final Parcelable.Creator<MineInventoryList> CREATOR = new Parcelable
            .Creator<MineInventoryList>() {
        @Override
        public MineInventoryList createFromParcel(Parcel source) {
            return new MineInventoryList(source);
        }

        @Override
        public MineInventoryList[] newArray(int size) {
            return new MineInventoryList[size];
        }
    };
    String nextUrl;
    /**
     * Starts as an empty list, so getNewsList on a default-built instance returns an empty list
     * rather than null unless setNewsList stores null.
     */
    ArrayList<MineInventoryInfo> newsList = new ArrayList<>();

    public MineInventoryList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<MineInventoryInfo> getNewsList() {
        return newsList;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNewsList(ArrayList<MineInventoryInfo> newsList) {
        this.newsList = newsList;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeList(this.newsList);
    }

    public MineInventoryList(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        // A fresh list is created first because readList appends into the list it is given rather
        // than returning a new one.
        this.newsList = new ArrayList<MineInventoryInfo>();
        // The class loader lets readList resolve element types while it rebuilds the entries.
        in.readList(this.newsList, MineInventoryInfo.class.getClassLoader());
    }
}
