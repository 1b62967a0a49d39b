/*
 * Holds seven nullable strings with getters, setters, and value equality and hashing over all
 * seven in declaration order. writeToParcel writes the strings title first and pubTime last, and
 * the Parcel constructor reads them in that identical order. Any added field has to be inserted at
 * the same position in equals, hashCode, writeToParcel and the constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻推送字段
 */

public class MsgList implements Parcelable {
    private String title;
    private String summary;
    private String link;
    private String linkType;
    private String cid;
    private String outOpen;
    private String pubTime;

    public MsgList() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal when its seven values match.
        if (!(o instanceof MsgList)) return false;

        MsgList msgList = (MsgList) o;

        // Each field is compared null-safely, with two nulls treated as equal, and the first
        // mismatch returns false.
        if (getTitle() != null ? !getTitle().equals(msgList.getTitle()) : msgList.getTitle() != null)
            return false;
        if (getSummary() != null ? !getSummary().equals(msgList.getSummary()) : msgList.getSummary() != null)
            return false;
        if (getLink() != null ? !getLink().equals(msgList.getLink()) : msgList.getLink() != null)
            return false;
        if (getLinkType() != null ? !getLinkType().equals(msgList.getLinkType()) : msgList.getLinkType() != null)
            return false;
        if (getCid() != null ? !getCid().equals(msgList.getCid()) : msgList.getCid() != null)
            return false;
        if (getOutOpen() != null ? !getOutOpen().equals(msgList.getOutOpen()) : msgList.getOutOpen() != null)
            return false;
        // Reaching this line means the first six fields matched, so pubTime decides the result.
        return getPubTime() != null ? getPubTime().equals(msgList.getPubTime()) : msgList.getPubTime() == null;

    }

    public String getCid() {
        return cid;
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

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Folds the fields as 31 * result + hash, using 0 for null. Example: with only pubTime
        // set, the six earlier steps stay 0, so the result equals pubTime.hashCode(). With only
        // title set to a hash h, the result is h times 31 to the sixth power, wrapping on
        // overflow.
        int result = getTitle() != null ? getTitle().hashCode() : 0;
        result = 31 * result + (getSummary() != null ? getSummary().hashCode() : 0);
        result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
        result = 31 * result + (getLinkType() != null ? getLinkType().hashCode() : 0);
        result = 31 * result + (getCid() != null ? getCid().hashCode() : 0);
        result = 31 * result + (getOutOpen() != null ? getOutOpen().hashCode() : 0);
        result = 31 * result + (getPubTime() != null ? getPubTime().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Zero declares that the contents carry no file descriptors.
        return 0;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields round-trip
        // unchanged.
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.link);
        dest.writeString(this.linkType);
        dest.writeString(this.cid);
        dest.writeString(this.outOpen);
        dest.writeString(this.pubTime);
    }

    public MsgList(Parcel in) {
        // The order here must match writeToParcel line for line. All seven values are strings, so
        // a misordering would go unnoticed at read time.
        this.title = in.readString();
        this.summary = in.readString();
        this.link = in.readString();
        this.linkType = in.readString();
        this.cid = in.readString();
        this.outOpen = in.readString();
        this.pubTime = in.readString();
    }

    public static final Parcelable.Creator<MsgList> CREATOR = new Parcelable.Creator<MsgList>() {
        @Override
        public MsgList createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor above.
            return new MsgList(source);
        }

        @Override
        public MsgList[] newArray(int size) {
            return new MsgList[size];
        }
    };
}
