/*
 * Holds one row of a province and city list as a Parcelable item for a multi-type adapter. A
 * Builder collects the short name, word prefix, full name and row type, and the constructor copies
 * them in. Equality and hashing use all four fields. writeToParcel and the Parcel constructor move
 * the same fields in a fixed order, so instances can be passed between Android components.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 省市信息
 */

public class ProvincesInfo implements Parcelable, MultiItemEntity {
    /**
     * These are the possible values of itemType, which getItemType returns so a multi-type adapter
     * can pick a layout for each row.
     */
    public static final int LOCATION_ITEM = 0;
    public static final int LETTER_ITEM = 1;
    public static final int CITY_ITEM = 2;
    private String shortName;
    private String wordPre;
    private String name;
    private int itemType;

    /**
     * The builder's values are copied once, so later changes to the builder do not affect this
     * instance.
     */
    public ProvincesInfo(Builder build) {
        this.wordPre = build.wordPre;
        this.itemType = build.itemType;
        this.shortName = build.shortName;
        this.name = build.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check also accepts subclasses and rejects null, so equals(null) returns
        // false.
        if (!(o instanceof ProvincesInfo)) return false;

        ProvincesInfo that = (ProvincesInfo) o;

        if (getItemType() != that.getItemType()) return false;
        if (getShortName() != null ? !getShortName().equals(that.getShortName()) : that.getShortName() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        // Two rows are equal only when the row type and all three strings match, and two nulls
        // count as a match.
        return getWordPre() != null ? getWordPre().equals(that.getWordPre()) : that.getWordPre() == null;

    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getWordPre() {
        return wordPre;
    }

    @Override
    public int hashCode() {
        // This mixes the same four fields as equals, using the usual 31 multiplier. For example,
        // all-null strings with itemType 2 give 0, then 0, then 2, then 31*2 = 62.
        int result = getShortName() != null ? getShortName().hashCode() : 0;
        result = 31 * result + (getWordPre() != null ? getWordPre().hashCode() : 0);
        result = 31 * result + getItemType();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setWordPre(String wordPre) {
        this.wordPre = wordPre;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in this same order.
        dest.writeString(shortName);
        dest.writeString(wordPre);
        dest.writeString(name);
        dest.writeInt(itemType);
    }

    public ProvincesInfo(Parcel in) {
        shortName = in.readString();
        wordPre = in.readString();
        name = in.readString();
        itemType = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator<ProvincesInfo> CREATOR = new Creator<ProvincesInfo>() {
        @Override
        public ProvincesInfo createFromParcel(Parcel source) {
            return new ProvincesInfo(source);
        }

        @Override
        public ProvincesInfo[] newArray(int size) {
            return new ProvincesInfo[size];
        }
    };

    public static class Builder {
        private String shortName;
        private String wordPre;
        private String name;
        /**
         * If setItemType is never called, itemType stays 0, which is LOCATION_ITEM, and the
         * strings stay null.
         */
        private int itemType;

        public ProvincesInfo build() {
            return new ProvincesInfo(this);
        }

        /**
         * Each setter returns the builder so calls can be chained before build().
         */
        public Builder setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setShortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public Builder setWordPre(String wordPre) {
            this.wordPre = wordPre;
            return this;
        }
    }
}
