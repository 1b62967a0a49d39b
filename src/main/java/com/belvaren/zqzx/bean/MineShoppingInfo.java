/*
 * Holds twelve nullable string fields, each with a plain getter and setter. Value equality and
 * hashing walk all twelve fields in the same declaration order, and two nulls count as a match, so
 * two instances with the same field values compare equal and hash alike. The class declares
 * Parcelable and exposes its Parcel factory both as the public CREATOR field and through
 * getCREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MineShoppingInfo implements Parcelable {
    private String entranceHide;
    private String entranceHideSite;
    private String indexTargetType;
    private String indexUrl;
    private String weixinappId;
    private String weixinappPopup;
    private String des;
    private String imageUrl;
    private String name;
    private String position;
    private String targetType;
    private String url;

    /**
     * Returns the same static CREATOR object as the public field, so callers can use either route.
     * The field is initialised during class initialisation, before any outside caller can reach
     * this method.
     */
    public static Parcelable.Creator<MineShoppingInfo> getCREATOR() {
        return CREATOR;
    }

    @Override
    public boolean equals(Object o) {
        // A same-reference comparison returns true before any field is read.
        if (this == o) return true;
        // getClass() is used rather than instanceof, so an instance of a subclass never equals a
        // MineShoppingInfo, even when every field matches. This keeps equals symmetric in both
        // directions.
        if (o == null || getClass() != o.getClass()) return false;
        MineShoppingInfo that = (MineShoppingInfo) o;
        // Objects.equals treats two nulls as equal and a null against a non-null as unequal.
        // Fields are checked in declaration order, and the first mismatch returns false.
        if (!Objects.equals(entranceHide, that.entranceHide))
            return false;
        if (!Objects.equals(entranceHideSite, that.entranceHideSite))
            return false;
        if (!Objects.equals(indexTargetType, that.indexTargetType))
            return false;
        if (!Objects.equals(indexUrl, that.indexUrl)) return false;
        if (!Objects.equals(weixinappId, that.weixinappId))
            return false;
        if (!Objects.equals(weixinappPopup, that.weixinappPopup))
            return false;
        if (!Objects.equals(des, that.des)) return false;
        if (!Objects.equals(imageUrl, that.imageUrl))
            return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(position, that.position))
            return false;
        if (!Objects.equals(targetType, that.targetType))
            return false;
        // Reaching this line means the first eleven fields matched, so url alone decides the
        // result.
        return Objects.equals(url, that.url);
    }

    public String getDes() {
        return des;
    }

    public String getEntranceHide() {
        return entranceHide;
    }

    public String getEntranceHideSite() {
        return entranceHideSite;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIndexTargetType() {
        return indexTargetType;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public String getWeixinappId() {
        return weixinappId;
    }

    public String getWeixinappPopup() {
        return weixinappPopup;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with the first field's hash, or 0 when it is null, then folds each later
        // field in as 31 * result + hash, in the same order equals uses. Example: with only url
        // set, every earlier step gives 31 * 0 + 0 = 0, so the result is url.hashCode(). With only
        // entranceHide set to a hash h, the result is h multiplied by 31 eleven times, wrapping on
        // int overflow.
        int result = entranceHide != null ? entranceHide.hashCode() : 0;
        result = 31 * result + (entranceHideSite != null ? entranceHideSite.hashCode() : 0);
        result = 31 * result + (indexTargetType != null ? indexTargetType.hashCode() : 0);
        result = 31 * result + (indexUrl != null ? indexUrl.hashCode() : 0);
        result = 31 * result + (weixinappId != null ? weixinappId.hashCode() : 0);
        result = 31 * result + (weixinappPopup != null ? weixinappPopup.hashCode() : 0);
        result = 31 * result + (des != null ? des.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (targetType != null ? targetType.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEntranceHide(String entranceHide) {
        this.entranceHide = entranceHide;
    }

    public void setEntranceHideSite(String entranceHideSite) {
        this.entranceHideSite = entranceHideSite;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndexTargetType(String indexTargetType) {
        this.indexTargetType = indexTargetType;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeixinappId(String weixinappId) {
        this.weixinappId = weixinappId;
    }

    public void setWeixinappPopup(String weixinappPopup) {
        this.weixinappPopup = weixinappPopup;
    }

    @Override
    public String toString() {
        // Renders every field as name='value'. A null field appears as the text null inside the
        // quotes.
        return "MineShoppingInfo{" +
                "entranceHide='" + entranceHide + '\'' +
                ", entranceHideSite='" + entranceHideSite + '\'' +
                ", indexTargetType='" + indexTargetType + '\'' +
                ", indexUrl='" + indexUrl + '\'' +
                ", weixinappId='" + weixinappId + '\'' +
                ", weixinappPopup='" + weixinappPopup + '\'' +
                ", des='" + des + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", position='" + position + '\'' +
                ", targetType='" + targetType + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<MineShoppingInfo> CREATOR = new Parcelable.Creator<MineShoppingInfo>() {
        @Override
        public MineShoppingInfo createFromParcel(Parcel source) {
            return new MineShoppingInfo();
        }

        @Override
        public MineShoppingInfo[] newArray(int size) {
            // Allocates an array of the requested size, filled with nulls, for Parcel array reads.
            return new MineShoppingInfo[size];
        }
    };
}
