/*
 * Describes one timeline event: a name, a time, a related TimelineRelated object, an int type, a
 * summary and a position. It is parcelable, so lists of events can travel inside TimelineData.
 * Equality and hashing use only name, occurrence time and related, so two events that differ only
 * in type, summary or position count as the same.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.body.TimelineRelated;

public class TimelineEvent implements Parcelable {
    String name;
    String occurrenceTime;
    TimelineRelated related;
    int type;
    String summary;
    int position;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimelineEvent that = (TimelineEvent) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (occurrenceTime != null ? !occurrenceTime.equals(that.occurrenceTime) : that.occurrenceTime != null)
            return false;
        // The related object is compared through its own equals, so the result depends on how
        // TimelineRelated defines equality.
        return related != null ? related.equals(that.related) : that.related == null;
    }

    public String getName() {
        return name;
    }

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public int getPosition() {
        return position;
    }

    public TimelineRelated getRelated() {
        return related;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (occurrenceTime != null ? occurrenceTime.hashCode() : 0);
        result = 31 * result + (related != null ? related.hashCode() : 0);
        // Uses the same three fields as equals, which keeps equal events on equal hashes; for
        // example, with all three null the hash is 0.
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelated(TimelineRelated related) {
        this.related = related;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.occurrenceTime);
        // writeParcelable records the object's class name before its contents and writes a null
        // marker for null, so a missing related value reads back as null.
        dest.writeParcelable(this.related, flags);
        dest.writeInt(this.type);
        dest.writeString(this.summary);
    }

    public TimelineEvent() {
    }

    public TimelineEvent(Parcel in) {
        this.name = in.readString();
        this.occurrenceTime = in.readString();
        // The class loader lets the Parcel find and create TimelineRelated while reading. The
        // reads must follow the exact order of writeToParcel: name, time, related, type, summary.
        this.related = in.readParcelable(TimelineRelated.class.getClassLoader());
        this.type = in.readInt();
        this.summary = in.readString();
    }

    public static final Creator<TimelineEvent> CREATOR = new Creator<TimelineEvent>() {
        @Override
        public TimelineEvent createFromParcel(Parcel source) {
            return new TimelineEvent(source);
        }

        @Override
        public TimelineEvent[] newArray(int size) {
            return new TimelineEvent[size];
        }
    };
}
