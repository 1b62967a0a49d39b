/*
 * Holds one page of ListContObject entries and a nextUrl string on top of BaseInfo's state, and
 * carries all of it through a Parcel. The write side puts BaseInfo's data first, then nextUrl,
 * then the list. The read constructor consumes them in that same order and rebuilds each entry
 * with ListContObject.CREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubjectNodeList extends BaseInfo {
    String nextUrl;
    ArrayList<ListContObject> nodeList;

    public SubjectNodeList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data is written first so that super(in) reads it back before nextUrl.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        // The elements are written without class names, so each one must be read back as a
        // ListContObject. A null list comes back as null.
        dest.writeTypedList(this.nodeList);
    }

    public SubjectNodeList(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.nodeList = in.createTypedArrayList(ListContObject.CREATOR);
    }

    public static final Parcelable.Creator<SubjectNodeList> CREATOR = new Parcelable.Creator<SubjectNodeList>() {
        @Override
        public SubjectNodeList createFromParcel(Parcel source) {
            return new SubjectNodeList(source);
        }

        @Override
        public SubjectNodeList[] newArray(int size) {
            return new SubjectNodeList[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check admits subclasses, and BaseInfo's state must also match for the
        // objects to be equal.
        if (!(o instanceof SubjectNodeList)) return false;
        if (!super.equals(o)) return false;

        SubjectNodeList that = (SubjectNodeList) o;

        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        // Compares the entries in pairs, in order, through ListContObject.equals.
        return getNodeList() != null ? getNodeList().equals(that.getNodeList()) : that.getNodeList() == null;

    }

    @Override
    public int hashCode() {
        // Extends BaseInfo's hash with nextUrl and the list, so objects that are equal share a
        // hash.
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getNodeList() != null ? getNodeList().hashCode() : 0);
        return result;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public ArrayList<ListContObject> getNodeList() {
        return nodeList;
    }

    public void setNodeList(ArrayList<ListContObject> nodeList) {
        this.nodeList = nodeList;
    }
}
