/*
 * Describes a version record of seven values, one of them a list of description lines, and moves
 * it between components through Parcelable. The getters and setters read and store the fields
 * directly. The Parcel constructor reads the fields back in the order writeToParcel wrote them.
 * equals and hashCode cover all seven fields, and a null matches only null.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VersionInfo implements Parcelable {
    /**
     * Kept as a string, so equality is textual: "7" and "07" count as different here.
     */
    String versionCode;
    String versionName;
    String updateType;
    String updateTitle;
    ArrayList<String> updateDesc;
    String address;
    String md5str;

    public VersionInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getMd5str() {
        return md5str;
    }

    /**
     * Returns the stored list itself, not a copy, so changing its contents after storing it also
     * changes the results of equals and hashCode.
     */
    public ArrayList<String> getUpdateDesc() {
        return updateDesc;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMd5str(String md5str) {
        this.md5str = md5str;
    }

    public void setUpdateDesc(ArrayList<String> updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Zero marks the parcel as holding no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match VersionInfo(Parcel) one for one. updateDesc sits fifth and is
     * written as a string list, so moving it on one side only would misalign every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.updateType);
        dest.writeString(this.updateTitle);
        dest.writeStringList(this.updateDesc);
        dest.writeString(this.address);
        dest.writeString(this.md5str);
    }

    public VersionInfo(Parcel in) {
        this.versionCode = in.readString();
        this.versionName = in.readString();
        this.updateType = in.readString();
        this.updateTitle = in.readString();
        // createStringArrayList pairs with writeStringList; a null list written there is read back
        // as null, not as an empty list.
        this.updateDesc = in.createStringArrayList();
        this.address = in.readString();
        this.md5str = in.readString();
    }

    public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {return new VersionInfo(source);}

        @Override
        public VersionInfo[] newArray(int size) {return new VersionInfo[size];}
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VersionInfo)) return false;

        VersionInfo that = (VersionInfo) o;

        if (getVersionCode() != null ? !getVersionCode().equals(that.getVersionCode()) : that.getVersionCode() != null)
            return false;
        if (getVersionName() != null ? !getVersionName().equals(that.getVersionName()) : that.getVersionName() != null)
            return false;
        if (getUpdateType() != null ? !getUpdateType().equals(that.getUpdateType()) : that.getUpdateType() != null)
            return false;
        if (getUpdateTitle() != null ? !getUpdateTitle().equals(that.getUpdateTitle()) : that.getUpdateTitle() != null)
            return false;
        // ArrayList.equals compares elements in order, so the same lines in a different order make
        // two records unequal.
        if (getUpdateDesc() != null ? !getUpdateDesc().equals(that.getUpdateDesc()) : that.getUpdateDesc() != null)
            return false;
        if (getAddress() != null ? !getAddress().equals(that.getAddress()) : that.getAddress() != null)
            return false;
        return getMd5str() != null ? getMd5str().equals(that.getMd5str()) : that.getMd5str() == null;

    }

    /**
     * Uses the same field order as equals with multiplier 31 and 0 for null. For example, with
     * only md5str = "a" the result is 97, and with only updateDesc set to an empty list (hash 1)
     * it is 1 × 31^2 = 961.
     */
    @Override
    public int hashCode() {
        int result = getVersionCode() != null ? getVersionCode().hashCode() : 0;
        result = 31 * result + (getVersionName() != null ? getVersionName().hashCode() : 0);
        result = 31 * result + (getUpdateType() != null ? getUpdateType().hashCode() : 0);
        result = 31 * result + (getUpdateTitle() != null ? getUpdateTitle().hashCode() : 0);
        result = 31 * result + (getUpdateDesc() != null ? getUpdateDesc().hashCode() : 0);
        result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
        result = 31 * result + (getMd5str() != null ? getMd5str().hashCode() : 0);
        return result;
    }
}
