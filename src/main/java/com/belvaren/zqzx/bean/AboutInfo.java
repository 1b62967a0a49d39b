/*
 * Parcelable holder for an introduction and a title, with value equality over both fields and a
 * parcel layout of two strings.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class AboutInfo implements Parcelable {
    private String introduction;
    private String title;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public AboutInfo() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals an AboutInfo, even when
        // their fields match.
        if (o == null || getClass() != o.getClass()) return false;

        final AboutInfo aboutInfo = (AboutInfo) o;

        if (!Objects.equals(introduction, aboutInfo.introduction)) return false;
        return Objects.equals(title, aboutInfo.title);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0: with introduction "a" (hash 97) and a null title, the result is
        // 97 * 31 = 3007.
        int result = introduction != null ? introduction.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as introduction, then title; the Parcel constructor reads in the same order, and
        // swapping either side would exchange the two values.
        dest.writeString(this.introduction);
        dest.writeString(this.title);
    }

    public AboutInfo(Parcel in) {
        this.introduction = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<AboutInfo> CREATOR = new Parcelable.Creator<AboutInfo>() {
        @Override
        public AboutInfo createFromParcel(Parcel source) {
            return new AboutInfo(source);
        }

        @Override
        public AboutInfo[] newArray(int size) {
            return new AboutInfo[size];
        }
    };
}
