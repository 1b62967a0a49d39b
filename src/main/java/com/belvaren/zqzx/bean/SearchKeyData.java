/*
 * Holds a list of SearchKey values behind a getter and setter, and declares itself Parcelable with
 * a CREATOR that builds instances from a Parcel.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchKeyData implements Parcelable {
    /**
     * Stays null until setList is called; the getter returns the stored reference itself, so
     * callers share the same list.
     */
    private List<SearchKey> list;

    public SearchKeyData(Parcel in) {
    }

    public static final Creator<SearchKeyData> CREATOR = new Creator<SearchKeyData>() {
        @Override
        public SearchKeyData createFromParcel(Parcel in) {
            return new SearchKeyData(in);
        }

        @Override
        public SearchKeyData[] newArray(int size) {
            return new SearchKeyData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public List<SearchKey> getList() {
        return list;
    }

    public void setList(List<SearchKey> list) {
        this.list = list;
    }
}
