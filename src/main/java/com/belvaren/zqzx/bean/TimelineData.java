/*
 * Groups the timeline events that share one occurrence day and makes the group parcelable, writing
 * each event through its own Parcelable code. Equality and hashing cover both the day and the
 * whole event list, so they depend on TimelineEvent's own equals and hashCode.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TimelineData implements Parcelable {
    String occurrenceDay;
    ArrayList<TimelineEvent> eventList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a plain TimelineData.
        if (o == null || getClass() != o.getClass()) return false;

        TimelineData that = (TimelineData) o;

        if (occurrenceDay != null ? !occurrenceDay.equals(that.occurrenceDay) : that.occurrenceDay != null)
            return false;
        return eventList != null ? eventList.equals(that.eventList) : that.eventList == null;
    }

    public ArrayList<TimelineEvent> getEventList() {
        return eventList;
    }

    public String getOccurrenceDay() {
        return occurrenceDay;
    }

    @Override
    public int hashCode() {
        int result = occurrenceDay != null ? occurrenceDay.hashCode() : 0;
        // With a null day and a null list the hash is 0. With a null day and a non-null list the
        // hash is just the list's hash, since 31·0 adds nothing.
        result = 31 * result + (eventList != null ? eventList.hashCode() : 0);
        return result;
    }

    public void setEventList(ArrayList<TimelineEvent> eventList) {
        this.eventList = eventList;
    }

    public void setOccurrenceDay(String occurrenceDay) {
        this.occurrenceDay = occurrenceDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.occurrenceDay);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // null survives the round trip rather than becoming an empty list.
        dest.writeTypedList(this.eventList);
    }

    public TimelineData() {
    }

    public TimelineData(Parcel in) {
        this.occurrenceDay = in.readString();
        this.eventList = in.createTypedArrayList(TimelineEvent.CREATOR);
    }

    public static final Creator<TimelineData> CREATOR = new Creator<TimelineData>() {
        @Override
        public TimelineData createFromParcel(Parcel source) {
            return new TimelineData(source);
        }

        @Override
        public TimelineData[] newArray(int size) {
            return new TimelineData[size];
        }
    };
}
