/*
 * A paged list of QaList items built on BaseInfo, with a nextUrl and a recordTotal string. The
 * parcel layout is the superclass data, nextUrl, recordTotal and then the typed qaList, and the
 * Parcel constructor mirrors that order. equals and hashCode cover the superclass state plus all
 * three fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MineMoreCommon extends BaseInfo {
    public static final Parcelable.Creator<MineMoreCommon> CREATOR = new Parcelable
            .Creator<MineMoreCommon>() {
        @Override
        public MineMoreCommon createFromParcel(Parcel source) {
            return new MineMoreCommon(source);
        }

        @Override
        public MineMoreCommon[] newArray(int size) {
            return new MineMoreCommon[size];
        }
    };

    public MineMoreCommon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MineMoreCommon)) return false;
        if (!super.equals(o)) return false;

        MineMoreCommon that = (MineMoreCommon) o;

        // The fields are checked in the order nextUrl, recordTotal, qaList. List.equals compares
        // element by element in order, so two lists with the same items in a different order are
        // not equal, and the result depends on QaList.equals.
        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl()
                != null)
            return false;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that
                .getRecordTotal() != null)
            return false;
        return getQaList() != null ? getQaList().equals(that.getQaList()) : that.getQaList() ==
                null;

    }

    public String getNextUrl() {
        return nextUrl;
    }

    public List<QaList> getQaList() {
        return qaList;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        // List.hashCode folds in every element, so hashing a long qaList walks the whole list.
        result = 31 * result + (getQaList() != null ? getQaList().hashCode() : 0);
        return result;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setQaList(List<QaList> qaList) {
        this.qaList = qaList;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        // writeTypedList writes a count and then each element without its class name. The reader
        // must therefore supply QaList.CREATOR, and a null list is written as a count of -1.
        dest.writeTypedList(this.qaList);
    }

    public MineMoreCommon(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        // createTypedArrayList returns a new ArrayList, or null when a null list was written, so
        // after unparcelling, qaList is an ArrayList whatever List type was set before.
        this.qaList = in.createTypedArrayList(QaList.CREATOR);
    }

    private String nextUrl;
    private String recordTotal;
    private List<QaList> qaList;
}
