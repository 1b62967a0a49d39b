/*
 * Holds five strings and a selection flag. They are filled by setters or by Gson from JSON, and
 * the object travels between components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AttentionGuideInfo implements Parcelable {
    String followId;
    String name;
    /**
     * Gson reads and writes this field under the JSON key "lable", not "label", so changing the
     * key stops existing payloads from mapping onto it.
     */
    @SerializedName(value = "lable")
    String label;
    String userType;
    String followType;
    /**
     * Starts true, so an object built by the no-argument constructor counts as selected until it
     * is set otherwise.
     */
    boolean isSelected = true;

    public AttentionGuideInfo() {
    }

    /**
     * Reads the five strings and the selection flag in the same order that writeToParcel writes
     * them. A new field must go
     * in at the same position in both methods.
     */
    public AttentionGuideInfo(Parcel in) {
        this.followId = in.readString();
        this.name = in.readString();
        this.label = in.readString();
        this.userType = in.readString();
        this.followType = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to rebuild objects from a parcel, and each one is read
     * back through the Parcel constructor.
     */
    public static final Creator<AttentionGuideInfo> CREATOR = new Creator<AttentionGuideInfo>() {
        @Override
        public AttentionGuideInfo createFromParcel(Parcel source) {
            return new AttentionGuideInfo(source);
        }

        @Override
        public AttentionGuideInfo[] newArray(int size) {
            return new AttentionGuideInfo[size];
        }
    };

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.followId);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.userType);
        dest.writeString(this.followType);
        // The flag travels as a byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }
}
