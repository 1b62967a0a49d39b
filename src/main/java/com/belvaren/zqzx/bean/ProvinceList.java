/*
 * Extends BaseInfo with a list of ProvincesInfo entries and a default province, and parcels them
 * after the inherited fields. Equality depends on the inherited fields plus both of these. The
 * list goes through ProvincesInfo.CREATOR, so the parceled form of each entry is whatever
 * ProvincesInfo writes.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 省市信息
 */

public class ProvinceList extends BaseInfo {
    private List<ProvincesInfo> provinces;
    private DefaultProvince defaultProvince;

    public ProvinceList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProvinceList)) return false;
        if (!super.equals(o)) return false;

        ProvinceList that = (ProvinceList) o;

        // List comparison follows order and uses ProvincesInfo.equals, which also compares
        // itemType.
        if (getProvinces() != null ? !getProvinces().equals(that.getProvinces()) : that.getProvinces() != null)
            return false;
        return getDefaultProvince() != null ? getDefaultProvince().equals(that.getDefaultProvince()) : that.getDefaultProvince() == null;

    }

    public DefaultProvince getDefaultProvince() {
        return defaultProvince;
    }

    public List<ProvincesInfo> getProvinces() {
        return provinces;
    }

    @Override
    public int hashCode() {
        // After the superclass hash, mixes in the same two fields that equals checks, so equal
        // objects yield equal hashes.
        int result = super.hashCode();
        result = 31 * result + (getProvinces() != null ? getProvinces().hashCode() : 0);
        result = 31 * result + (getDefaultProvince() != null ? getDefaultProvince().hashCode() : 0);
        return result;
    }

    public void setDefaultProvince(DefaultProvince defaultProvince) {
        this.defaultProvince = defaultProvince;
    }

    public void setProvinces(List<ProvincesInfo> provinces) {
        this.provinces = provinces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null provinces list is written as a marker and read back as null by
        // createTypedArrayList. A null defaultProvince likewise reads back as null.
        dest.writeTypedList(provinces);
        dest.writeParcelable(defaultProvince, flags);
    }

    public ProvinceList(Parcel in) {
        // Reads in the order writeToParcel wrote: the inherited fields, then the typed list, then
        // the default province.
        super(in);
        provinces = in.createTypedArrayList(ProvincesInfo.CREATOR);
        defaultProvince = in.readParcelable(DefaultProvince.class.getClassLoader());
    }

    public static final Creator<ProvinceList> CREATOR = new Creator<ProvinceList>() {
        @Override
        public ProvinceList createFromParcel(Parcel source) {
            return new ProvinceList(source);
        }

        @Override
        public ProvinceList[] newArray(int size) {
            return new ProvinceList[size];
        }
    };
}
