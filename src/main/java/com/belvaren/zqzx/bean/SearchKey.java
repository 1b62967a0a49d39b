/*
 * Describes one search term with ranking, remark, word, overtWord and tagType strings. The Parcel
 * form carries only word, remark, overtWord and tagType, in that order, so ranking is null on any
 * instance rebuilt from a Parcel.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchKey implements Parcelable {
    private String ranking;
    private String remark;
    private String word;
    private String overtWord;
    private String tagType;

    /**
     * The read order (word, remark, overtWord, tagType) differs from the field declarations and
     * must match writeToParcel. ranking is left null.
     */
    public SearchKey(Parcel in) {
        this.word = in.readString();
        this.remark = in.readString();
        this.overtWord = in.readString();
        this.tagType = in.readString();
    }

    public SearchKey() {
    }

    public static final Creator<SearchKey> CREATOR = new Creator<SearchKey>() {
        @Override
        public SearchKey createFromParcel(Parcel in) {
            return new SearchKey(in);
        }

        @Override
        public SearchKey[] newArray(int size) {
            return new SearchKey[size];
        }
    };

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getOvertWord() {
        return overtWord;
    }

    public void setOvertWord(String overtWord) {
        this.overtWord = overtWord;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write order must be mirrored in the Parcel constructor.
        dest.writeString(word);
        dest.writeString(remark);
        dest.writeString(overtWord);
        dest.writeString(tagType);
    }
}
