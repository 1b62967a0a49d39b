/*
 * Wraps a list of AdInfo entries, read by Simple XML from a "links" root and also passed around as
 * a Parcelable.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip elements and attributes this class does not map.
 */
@Root(name = "links", strict = false)
public class AdInfoList implements Parcelable {

    /**
     * inline = true means each "link" element sits directly under the root, with no wrapping list
     * element.
     */
    @ElementList(inline = true, entry = "link")
    private List<AdInfo> adList;

    public List<AdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdInfo> adList) {
        this.adList = adList;
    }

    public AdInfoList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null, so null and empty lists stay distinct across the round trip.
        dest.writeTypedList(this.adList);
    }

    public AdInfoList(Parcel in) {
        this.adList = in.createTypedArrayList(AdInfo.CREATOR);
    }

    public static final Parcelable.Creator<AdInfoList> CREATOR = new Parcelable.Creator<AdInfoList>() {
        @Override
        public AdInfoList createFromParcel(Parcel source) {
            return new AdInfoList(source);
        }

        @Override
        public AdInfoList[] newArray(int size) {
            return new AdInfoList[size];
        }
    };
}
