/*
 * Models one day entry of a calendar: a day string, a content id and a list of content objects,
 * with equality, hashing and Parcel transport. Instances here are built from a Parcel, either
 * through CREATOR or through the Parcel constructor. Writing and reading share one field order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

public class NewDay implements Parcelable {

    String day;
    String contId;
    ArrayList<ListContObject> nodeList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance never equals a NewDay. The
        // three fields are then compared null-safely.
        if (o == null || getClass() != o.getClass()) return false;

        NewDay newDay = (NewDay) o;

        if (!Objects.equals(day, newDay.day)) return false;
        if (!Objects.equals(contId, newDay.contId)) return false;
        return Objects.equals(nodeList, newDay.nodeList);
    }

    /**
     * Example: day null, contId "a" and nodeList null give 0, then 31*0+97 = 97, then 31*97+0 =
     * 3007. Equal objects produce the same value because the same three fields are used.
     */
    @Override
    public int hashCode() {
        int result = day != null ? day.hashCode() : 0;
        result = 31 * result + (contId != null ? contId.hashCode() : 0);
        result = 31 * result + (nodeList != null ? nodeList.hashCode() : 0);
        return result;
    }

    public String getContId() {
        return contId;
    }

    public String getDay() {
        return day;
    }

    public ArrayList<ListContObject> getNodeList() {
        return nodeList;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setNodeList(ArrayList<ListContObject> nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order day, contId, nodeList must match the constructor below. A null nodeList is written
     * as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.day);
        dest.writeString(this.contId);
        dest.writeTypedList(this.nodeList);
    }

    /**
     * Reads the three fields in write order. The list comes back as an ArrayList, or as null when
     * -1 was written.
     */
    public NewDay(Parcel in) {
        this.day = in.readString();
        this.contId = in.readString();
        this.nodeList = in.createTypedArrayList(ListContObject.CREATOR);
    }

    public static final Parcelable.Creator<NewDay> CREATOR = new Parcelable.Creator<NewDay>() {
        @Override
        public NewDay createFromParcel(Parcel source) {
            return new NewDay(source);
        }

        @Override
        public NewDay[] newArray(int size) {
            return new NewDay[size];
        }
    };
}
