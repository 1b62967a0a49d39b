/*
 * Holds one entry of nine string fields and carries it between Android components through a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * CREATOR lets the framework rebuild single instances and arrays. equals and hashCode use the same
 * seven fields and leave forwordType and detail out, so two entries that differ only in those two
 * count as equal.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalChildList implements Parcelable {
    String letterId;
    String title;//标题
    String link;
    String linkType;
    String cid;
    String outOpen;
    String pubTime;

    String forwordType;

    String detail;

    /**
     * No-argument constructor that leaves every field null until the setters run.
     */
    public PersonalChildList() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersonalChildList)) return false;

        PersonalChildList that = (PersonalChildList) o;

        // Each field is compared null-safely. Two nulls match, and a null against a non-null
        // fails. Otherwise String.equals decides, and the first mismatch returns false.
        if (getLetterId() != null ? !getLetterId().equals(that.getLetterId()) : that.getLetterId() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null)
            return false;
        if (getLinkType() != null ? !getLinkType().equals(that.getLinkType()) : that.getLinkType() != null)
            return false;
        if (getCid() != null ? !getCid().equals(that.getCid()) : that.getCid() != null)
            return false;
        if (getOutOpen() != null ? !getOutOpen().equals(that.getOutOpen()) : that.getOutOpen() != null)
            return false;
        return getPubTime() != null ? getPubTime().equals(that.getPubTime()) : that.getPubTime() == null;

    }

    public String getCid() {
        return cid;
    }

    public String getDetail() {
        return detail;
    }

    public String getForwordType() {
        return forwordType;
    }

    public String getLetterId() {
        return letterId;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getOutOpen() {
        return outOpen;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Folds the seven equality fields together with multiplier 31, and a null field adds 0, so
        // equal objects get equal hashes. With only pubTime set, every earlier step stays 0 and
        // the result is just pubTime.hashCode(). With every field null the result is 0.
        int result = getLetterId() != null ? getLetterId().hashCode() : 0;
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
        result = 31 * result + (getLinkType() != null ? getLinkType().hashCode() : 0);
        result = 31 * result + (getCid() != null ? getCid().hashCode() : 0);
        result = 31 * result + (getOutOpen() != null ? getOutOpen().hashCode() : 0);
        result = 31 * result + (getPubTime() != null ? getPubTime().hashCode() : 0);
        return result;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setOutOpen(String outOpen) {
        this.outOpen = outOpen;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format: the Parcel constructor reads the same nine strings
        // in the same order. Because all of them are strings, a swapped pair would not fail; it
        // would put the values in the wrong fields.
        dest.writeString(letterId);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(linkType);
        dest.writeString(cid);
        dest.writeString(outOpen);
        dest.writeString(pubTime);
        dest.writeString(forwordType);
        dest.writeString(detail);
    }

    /**
     * Rebuilds an entry from what writeToParcel wrote. Any field written as null reads back as
     * null.
     */
    public PersonalChildList(Parcel in) {
        letterId = in.readString();
        title = in.readString();
        link = in.readString();
        linkType = in.readString();
        cid = in.readString();
        outOpen = in.readString();
        pubTime = in.readString();
        forwordType = in.readString();
        detail = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field by name to create instances from a
     * Parcel and to size arrays of them.
     */
    public static final Creator<PersonalChildList> CREATOR = new Creator<PersonalChildList>() {
        @Override
        public PersonalChildList createFromParcel(Parcel source) {
            return new PersonalChildList(source);
        }

        @Override
        public PersonalChildList[] newArray(int size) {
            return new PersonalChildList[size];
        }
    };
}
