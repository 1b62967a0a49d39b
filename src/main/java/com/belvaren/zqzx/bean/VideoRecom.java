/*
 * Carries a recommendation card: a link id, a type, two titles and two ListContObject entries,
 * listContObject and contCard. Equality and hashing use all six fields through their getters. The
 * object is passed as a Parcelable whose writer and Parcel constructor use the same field order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoRecom implements Parcelable {
    String linkid, type, cardTitle;
    ListContObject listContObject;
    String title;
    ListContObject contCard;

    public ListContObject getContCard() {
        return contCard;
    }

    public void setContCard(ListContObject contCard) {
        this.contCard = contCard;
    }

    public String getLinkid() {
        return linkid;
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public ListContObject getListContObject() {
        return listContObject;
    }

    public void setListContObject(ListContObject listContObject) {
        this.listContObject = listContObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses instanceof rather than an exact class check, so a subclass instance can equal a
     * VideoRecom; each pair of fields matches when both are null or when they are equal by equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof VideoRecom))
            return false;

        VideoRecom videoRecom = (VideoRecom) o;

        if (getLinkid() != null ? !getLinkid().equals(videoRecom.getLinkid()) : videoRecom.getLinkid() != null)
            return false;
        if (getType() != null ? !getType().equals(videoRecom.getType()) : videoRecom.getType() != null)
            return false;
        if (getCardTitle() != null ? !getCardTitle().equals(videoRecom.getCardTitle()) : videoRecom.getCardTitle() != null)
            return false;
        if (getListContObject() != null ? !getListContObject().equals(videoRecom.getListContObject()) : videoRecom.getListContObject() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(videoRecom.getTitle()) : videoRecom.getTitle() != null)
            return false;
        return getContCard() != null ? getContCard().equals(videoRecom.getContCard()) : videoRecom.getContCard() == null;
    }

    /**
     * Combines the same six fields that equals uses, each as 31 * result + hash with 0 for null,
     * so equal objects also produce equal hashes.
     */
    @Override
    public int hashCode() {
        int result = getLinkid() != null ? getLinkid().hashCode() : 0;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getCardTitle() != null ? getCardTitle().hashCode() : 0);
        result = 31 * result + (getListContObject() != null ? getListContObject().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getContCard() != null ? getContCard().hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because nothing here holds a file descriptor or any other special object that
     * needs flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order linkid, type, cardTitle, listContObject, title, contCard; the Parcel
     * constructor reads in exactly this order, so a new field must be added at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkid);
        dest.writeString(this.type);
        dest.writeString(this.cardTitle);
        // Each ListContObject is written together with its class name, and a null one is written
        // as a marker that reads back as null.
        dest.writeParcelable(this.listContObject, flags);
        dest.writeString(this.title);
        dest.writeParcelable(this.contCard, flags);
    }

    public VideoRecom() {
    }

    public VideoRecom(Parcel in) {
        this.linkid = in.readString();
        this.type = in.readString();
        this.cardTitle = in.readString();
        // Both nested cards are read with ListContObject's class loader so their class can be
        // resolved.
        this.listContObject = in.readParcelable(ListContObject.class.getClassLoader());
        this.title = in.readString();
        this.contCard = in.readParcelable(ListContObject.class.getClassLoader());
    }

    /**
     * Android looks up this field by name when it unparcels a VideoRecom.
     */
    public static final Parcelable.Creator<VideoRecom> CREATOR = new Parcelable.Creator<VideoRecom>() {
        @Override
        public VideoRecom createFromParcel(Parcel source) {
            return new VideoRecom(source);
        }

        @Override
        public VideoRecom[] newArray(int size) {
            return new VideoRecom[size];
        }
    };
}
