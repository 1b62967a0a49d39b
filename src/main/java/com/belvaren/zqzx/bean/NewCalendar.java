/*
 * Pairs a DateInfo with a list of NewDay entries and adds equality, hashing and Parcel transport
 * on top of BaseInfo. The Parcel constructor reads back in the order writeToParcel writes, with
 * superclass data first.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class NewCalendar extends BaseInfo {

    DateInfo dateInfo;
    ArrayList<NewDay> calendar;

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a NewCalendar.
     * BaseInfo's equals must pass before dateInfo and the day list are compared with null-safe
     * Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NewCalendar that = (NewCalendar) o;

        if (!Objects.equals(dateInfo, that.dateInfo)) return false;
        return Objects.equals(calendar, that.calendar);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (dateInfo != null ? dateInfo.hashCode() : 0);
        result = 31 * result + (calendar != null ? calendar.hashCode() : 0);
        return result;
    }

    public ArrayList<NewDay> getCalendar() {
        return calendar;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public void setCalendar(ArrayList<NewDay> calendar) {
        this.calendar = calendar;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The day list is written with writeTypedList, and each NewDay flattens itself. A null list is
     * written as -1 and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.dateInfo, flags);
        dest.writeTypedList(this.calendar);
    }

    public NewCalendar() {
    }

    /**
     * Reads dateInfo and then the day list, mirroring writeToParcel. NewDay.CREATOR rebuilds each
     * element.
     */
    public NewCalendar(Parcel in) {
        super(in);
        this.dateInfo = in.readParcelable(DateInfo.class.getClassLoader());
        this.calendar = in.createTypedArrayList(NewDay.CREATOR);
    }

    public static final Parcelable.Creator<NewCalendar> CREATOR = new Parcelable.Creator<NewCalendar>() {
        @Override
        public NewCalendar createFromParcel(Parcel source) {
            return new NewCalendar(source);
        }

        @Override
        public NewCalendar[] newArray(int size) {
            return new NewCalendar[size];
        }
    };
}
