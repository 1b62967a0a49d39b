/*
 * Holds five plain int fields filled from a Calendar by the two factories, or set one by one. The
 * setters check no range, so setMonth(13) is stored as given.
 */
package com.belvaren.zqzx.widget.address.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A date and time of the date-time picker: month is 1-based, hour 0-23.
 */
public class TimeEntity implements Serializable {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /** The current date and time. */
    @NonNull
    public static TimeEntity now() {
        // Uses Calendar.getInstance, so the time is read in the device's default time zone.
        return from(Calendar.getInstance());
    }

    /** The current date and time moved the given number of months ahead. */
    @NonNull
    public static TimeEntity monthOnFuture(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the new month's length. For example, January 31 plus one
        // month gives the last day of February.
        calendar.add(Calendar.MONTH, months);
        return from(calendar);
    }

    private static TimeEntity from(Calendar calendar) {
        TimeEntity entity = new TimeEntity();
        entity.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January's 0 is stored as 1.
        entity.month = calendar.get(Calendar.MONTH) + 1;
        entity.day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is 0-23, unlike HOUR, which is 0-11. For example, 3 pm is stored as 15.
        entity.hour = calendar.get(Calendar.HOUR_OF_DAY);
        entity.minute = calendar.get(Calendar.MINUTE);
        return entity;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
