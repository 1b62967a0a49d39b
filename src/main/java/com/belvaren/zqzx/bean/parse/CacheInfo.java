/*
 * Holds a list of cache strings that can be sent through an Android Parcel and compared by
 * content. writeToParcel writes the list and the Parcel constructor, reached through CREATOR,
 * reads it back, so both sides must handle the same single field in the same order.
 */
package com.belvaren.zqzx.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CacheInfo implements Parcelable {
    /**
     * Starts as an empty list, but setCaches can store null, which is why equals and hashCode both
     * test for null.
     */
    ArrayList<String> caches = new ArrayList<>();

    public CacheInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CacheInfo))
            return false;
        CacheInfo other = (CacheInfo) obj;
        // Equal when both lists hold equal strings in the same order, or when both are null.
        return this.getCaches() != null ? this.getCaches().equals(
                other.getCaches()) : other.getCaches() == null;
    }

    public ArrayList<String> getCaches() {
        return caches;
    }

    @Override
    public int hashCode() {
        return this.getCaches() != null ? this.getCaches().hashCode() : 0;
    }

    public void setCaches(ArrayList<String> caches) {
        this.caches = caches;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.caches);
    }

    public CacheInfo(Parcel in) {
        this.caches = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CacheInfo> CREATOR = new Parcelable.Creator<CacheInfo>() {
        @Override
        public CacheInfo createFromParcel(Parcel source) {
            return new CacheInfo(source);
        }

        @Override
        public CacheInfo[] newArray(int size) {
            return new CacheInfo[size];
        }
    };
}
