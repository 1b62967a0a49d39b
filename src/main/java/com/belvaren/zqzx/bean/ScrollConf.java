/*
 * Holds four string settings — firFreq, secFreg, todayNewsFreq and hiddenTimeComments — with no
 * superclass state. writeToParcel and the Parcel constructor both use that order. equals and
 * hashCode cover all four fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ScrollConf implements Parcelable {

    String firFreq;
    String secFreg;
    String todayNewsFreq;
    String hiddenTimeComments;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScrollConf that = (ScrollConf) o;
        // This checks the fields in a different order than hashCode folds them. Both cover the
        // same four fields, so equal objects still get equal hashes.
        return Objects.equals(firFreq, that.firFreq) &&
                Objects.equals(secFreg, that.secFreg) &&
                Objects.equals(hiddenTimeComments, that.hiddenTimeComments) &&
                Objects.equals(todayNewsFreq, that.todayNewsFreq);
    }

    @Override
    public int hashCode() {

        // The hash is seeded with firFreq's own hash rather than a constant. For example, if only
        // firFreq is "a" (hash 97), the three remaining steps multiply by 31 each time, giving 97
        // × 29791 = 2889727.
        int result = firFreq != null ? firFreq.hashCode() : 0;
        result = 31 * result + (secFreg != null ? secFreg.hashCode() : 0);
        result = 31 * result + (todayNewsFreq != null ? todayNewsFreq.hashCode() : 0);
        result = 31 * result + (hiddenTimeComments != null ? hiddenTimeComments.hashCode() : 0);
        return result;
    }

    public String getFirFreq() {
        return firFreq;
    }

    public void setFirFreq(String firFreq) {
        this.firFreq = firFreq;
    }

    public String getSecFreg() {
        return secFreg;
    }

    public void setSecFreg(String secFreg) {
        this.secFreg = secFreg;
    }

    public String getTodayNewsFreq() {
        return todayNewsFreq;
    }

    public void setTodayNewsFreq(String todayNewsFreq) {
        this.todayNewsFreq = todayNewsFreq;
    }

    public String getHiddenTimeComments() {
        return hiddenTimeComments;
    }

    public void setHiddenTimeComments(String hiddenTimeComments) {
        this.hiddenTimeComments = hiddenTimeComments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firFreq);
        dest.writeString(secFreg);
        dest.writeString(todayNewsFreq);
        dest.writeString(hiddenTimeComments);
    }

    /**
     * All four settings start as null.
     */
    public ScrollConf(){}

    /**
     * The read order must match writeToParcel exactly, since a Parcel carries no field names.
     */
    public ScrollConf(Parcel parcel){
        firFreq = parcel.readString();
        secFreg = parcel.readString();
        todayNewsFreq = parcel.readString();
        hiddenTimeComments = parcel.readString();
    }

    public static final Creator<ScrollConf> CREATOR = new Creator<ScrollConf>() {
        @Override
        public ScrollConf createFromParcel(Parcel source) {
            return new ScrollConf(source);
        }

        @Override
        public ScrollConf[] newArray(int size) {
            return new ScrollConf[size];
        }
    };
}
