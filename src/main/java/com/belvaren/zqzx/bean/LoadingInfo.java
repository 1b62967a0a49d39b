/*
 * Holds seven string fields that describe a loading or welcome screen entry and moves them between
 * Android components as a Parcel. writeToParcel and the Parcel constructor handle the fields in
 * one fixed order, and CREATOR rebuilds instances through that constructor, so the two must always
 * be changed together. equals and hashCode cover the same seven fields, and a null field matches
 * only another null, so instances can act as hash keys or be compared to detect changes.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadingInfo implements Parcelable {
    /**
     * Android finds this static field by name when it unparcels. createFromParcel hands the Parcel
     * to the Parcel constructor, and newArray only allocates an array of the requested size whose
     * slots are all null.
     */
    public static final Parcelable.Creator<LoadingInfo> CREATOR = new Parcelable
            .Creator<LoadingInfo>() {
        @Override
        public LoadingInfo createFromParcel(Parcel source) {
            return new LoadingInfo(source);
        }

        @Override
        public LoadingInfo[] newArray(int size) {
            return new LoadingInfo[size];
        }
    };

    /**
     * The fields are package-private, so other classes in this package can read or write them
     * without the accessors. Times are kept as raw strings, and nothing in this class parses or
     * checks them.
     */
    String pic;
    String picName;
    String welcomeWords;
    String displayTime;
    String startTime;
    String endTime;
    String welcomeDefaultTime;

    /**
     * Leaves every field null until a setter or a direct field write fills it in.
     */
    public LoadingInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is a quick accept. instanceof rejects null and foreign types, and it lets a
        // subclass instance compare equal to a plain LoadingInfo.
        if (this == o) return true;
        if (!(o instanceof LoadingInfo)) return false;

        LoadingInfo that = (LoadingInfo) o;

        if (getPic() != null ? !getPic().equals(that.getPic()) : that.getPic() != null)
            return false;
        if (getPicName() != null ? !getPicName().equals(that.getPicName()) : that
                .getPicName() != null)
            return false;
        if (getWelcomeWords() != null ? !getWelcomeWords().equals(that.getWelcomeWords()) : that
                .getWelcomeWords() != null)
            return false;
        if (getWelcomeDefaultTime() != null ? !getWelcomeDefaultTime().equals(that
                .getWelcomeDefaultTime()) : that.getWelcomeDefaultTime() != null)
            return false;
        if (getDisplayTime() != null ? !getDisplayTime().equals(that.getDisplayTime()) : that
                .getDisplayTime() != null)
            return false;
        if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that
                .getStartTime() != null)
            return false;
        return getEndTime() != null ? getEndTime().equals(that.getEndTime()) : that.getEndTime
                () == null;

    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPic() {
        return pic;
    }

    public String getPicName() {
        return picName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWelcomeDefaultTime() {
        return welcomeDefaultTime;
    }

    public String getWelcomeWords() {
        return welcomeWords;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order pic, picName, welcomeWords, displayTime, startTime,
        // endTime, welcomeDefaultTime, using 31 as the multiplier, and a null field adds 0. If
        // only welcomeDefaultTime is "a", the result is 97; if every field is null, it is 0.
        // Larger values wrap in int arithmetic, which is harmless for hashing.
        int result = getPic() != null ? getPic().hashCode() : 0;
        result = 31 * result + (getPicName() != null ? getPicName().hashCode() : 0);
        result = 31 * result + (getWelcomeWords() != null ? getWelcomeWords().hashCode() : 0);
        result = 31 * result + (getDisplayTime() != null ? getDisplayTime().hashCode() : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
        result = 31 * result + (getWelcomeDefaultTime() != null ? getWelcomeDefaultTime()
                .hashCode() : 0);
        return result;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWelcomeDefaultTime(String welcomeDefaultTime) {
        this.welcomeDefaultTime = welcomeDefaultTime;
    }

    public void setWelcomeWords(String welcomeWords) {
        this.welcomeWords = welcomeWords;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format. The Parcel constructor must read the fields
        // back in exactly this sequence, or each value lands in the wrong field.
        dest.writeString(this.pic);
        dest.writeString(this.picName);
        dest.writeString(this.welcomeWords);
        dest.writeString(this.displayTime);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.welcomeDefaultTime);
    }

    /**
     * Reads the seven strings in the same order writeToParcel wrote them. A field written as null
     * comes back as null.
     */
    public LoadingInfo(Parcel in) {
        this.pic = in.readString();
        this.picName = in.readString();
        this.welcomeWords = in.readString();
        this.displayTime = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.welcomeDefaultTime = in.readString();
    }
}
