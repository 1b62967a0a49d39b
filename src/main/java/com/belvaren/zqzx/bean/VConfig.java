/*
 * Holds five string settings with getters and setters and carries them across Android components
 * through Parcelable. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order, and CREATOR is what the platform uses to rebuild instances. equals and hashCode compare
 * all five fields, treating two nulls as equal.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VConfig implements Parcelable {
    String topBgC;
    String optColor;
    String bottomBgC;
    String cardDimImg;
    String transLucentImg;

    public VConfig() {
    }

    public String getBottomBgC() {
        return bottomBgC;
    }

    public String getCardDimImg() {
        return cardDimImg;
    }

    public String getOptColor() {
        return optColor;
    }

    public String getTopBgC() {
        return topBgC;
    }

    public String getTransLucentImg() {
        return transLucentImg;
    }

    public void setBottomBgC(String bottomBgC) {
        this.bottomBgC = bottomBgC;
    }

    public void setCardDimImg(String cardDimImg) {
        this.cardDimImg = cardDimImg;
    }

    public void setOptColor(String optColor) {
        this.optColor = optColor;
    }

    public void setTopBgC(String topBgC) {
        this.topBgC = topBgC;
    }

    public void setTransLucentImg(String transLucentImg) {
        this.transLucentImg = transLucentImg;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order topBgC, optColor, bottomBgC, cardDimImg, transLucentImg must match
     * VConfig(Parcel) exactly. All five are strings, so reordering only one side would put values
     * into the wrong fields without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topBgC);
        dest.writeString(this.optColor);
        dest.writeString(this.bottomBgC);
        dest.writeString(this.cardDimImg);
        dest.writeString(this.transLucentImg);
    }

    /**
     * Reads in the same order writeToParcel wrote; a null written by writeString comes back as
     * null.
     */
    public VConfig(Parcel in) {
        this.topBgC = in.readString();
        this.optColor = in.readString();
        this.bottomBgC = in.readString();
        this.cardDimImg = in.readString();
        this.transLucentImg = in.readString();
    }

    /**
     * The Parcelable machinery looks up this static field by name; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<VConfig> CREATOR = new Parcelable.Creator<VConfig>() {
        @Override
        public VConfig createFromParcel(Parcel source) {return new VConfig(source);}

        @Override
        public VConfig[] newArray(int size) {return new VConfig[size];}
    };

    /**
     * The instanceof check lets a subclass instance equal a VConfig with the same five values.
     * Each field test treats null against null as equal and null against non-null as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VConfig)) return false;

        VConfig vConfig = (VConfig) o;

        if (getTopBgC() != null ? !getTopBgC().equals(vConfig.getTopBgC()) : vConfig.getTopBgC() != null)
            return false;
        if (getOptColor() != null ? !getOptColor().equals(vConfig.getOptColor()) : vConfig.getOptColor() != null)
            return false;
        if (getBottomBgC() != null ? !getBottomBgC().equals(vConfig.getBottomBgC()) : vConfig.getBottomBgC() != null)
            return false;
        if (getCardDimImg() != null ? !getCardDimImg().equals(vConfig.getCardDimImg()) : vConfig.getCardDimImg() != null)
            return false;
        return getTransLucentImg() != null ? getTransLucentImg().equals(vConfig.getTransLucentImg()) : vConfig.getTransLucentImg() == null;
    }

    /**
     * Folds the field hashes in declaration order with multiplier 31, with null counting as 0. For
     * example, only topBgC = "a" gives 97 × 31^4 = 89581537, while only transLucentImg = "a" gives
     * 97.
     */
    @Override
    public int hashCode() {
        int result = getTopBgC() != null ? getTopBgC().hashCode() : 0;
        result = 31 * result + (getOptColor() != null ? getOptColor().hashCode() : 0);
        result = 31 * result + (getBottomBgC() != null ? getBottomBgC().hashCode() : 0);
        result = 31 * result + (getCardDimImg() != null ? getCardDimImg().hashCode() : 0);
        result = 31 * result + (getTransLucentImg() != null ? getTransLucentImg().hashCode() : 0);
        return result;
    }
}
