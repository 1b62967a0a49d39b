/*
 * Extends BaseInfo with a record total, a next URL, a list of letters and a single letter, and
 * parcels them after the inherited fields. The Parcel constructor calls super(in) first because
 * writeToParcel writes the superclass part first, and both sides must keep the same order. equals
 * and hashCode chain to the superclass and then fold in all four local fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonalLetter extends BaseInfo {


    /***************************************************************
     *  field names
     */
    public String recordTotal;
    public String nextUrl;
    public List<Letter> letterList;
    public Letter letter;

    public PersonalLetter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersonalLetter)) return false;
        // The inherited fields must also match before the local ones are compared. This keeps
        // equals consistent with hashCode, which starts from super.hashCode().
        if (!super.equals(o)) return false;
        PersonalLetter that = (PersonalLetter) o;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that.getRecordTotal() != null)
            return false;
        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        // List equality is checked element by element in order, so it relies on Letter's own
        // equals.
        if (getLetterList() != null ? !getLetterList().equals(that.getLetterList()) : that.getLetterList() != null)
            return false;
        return getLetter() != null ? getLetter().equals(that.getLetter()) : that.getLetter() == null;
    }

    public Letter getLetter() {
        return letter;
    }

    public List<Letter> getLetterList() {
        return letterList;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and multiplies by 31 before each local field, and a null
        // field adds 0.
        int result = super.hashCode();
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getLetterList() != null ? getLetterList().hashCode() : 0);
        result = 31 * result + (getLetter() != null ? getLetter().hashCode() : 0);
        return result;
    }

    public void setLetter(Letter letter) {
        this.letter = letter;
    }

    public void setLetterList(List<Letter> letterList) {
        this.letterList = letterList;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(recordTotal);
        dest.writeString(nextUrl);
        // writeTypedList writes each Letter through its own writeToParcel. A null list is written
        // as a marker that createTypedArrayList turns back into null, while an empty list comes
        // back empty.
        dest.writeTypedList(letterList);
        dest.writeParcelable(letter,flags);
    }

    public PersonalLetter(Parcel in) {
        super(in);
        recordTotal = in.readString();
        nextUrl = in.readString();
        // Letter.CREATOR must read exactly what Letter.writeToParcel writes; otherwise every value
        // after the list is misaligned.
        letterList = in.createTypedArrayList(Letter.CREATOR);
        letter = in.readParcelable(Letter.class.getClassLoader());
    }

    public static final Creator<PersonalLetter> CREATOR = new Creator<PersonalLetter>() {
        @Override
        public PersonalLetter createFromParcel(Parcel source) {
            return new PersonalLetter(source);
        }

        @Override
        public PersonalLetter[] newArray(int size) {
            return new PersonalLetter[size];
        }
    };
}
