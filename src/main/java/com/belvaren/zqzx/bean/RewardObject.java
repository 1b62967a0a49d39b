/*
 * Carries a title, a total held as a String and a list of UserList entries on top of BaseInfo's
 * fields, and moves them across Android Parcels. The Parcel constructor and writeToParcel must
 * keep the same order: BaseInfo's part first, then title, total and userList.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RewardObject extends BaseInfo implements Parcelable {
    String title;
    String total;
    ArrayList<UserList> userList;

    public RewardObject(){}
    /**
     * super(in) must run first because BaseInfo's data comes first in the Parcel;
     * createTypedArrayList gives back null when the list was written as null.
     */
    public RewardObject(Parcel in) {
        super(in);
        this.title = in.readString();
        this.total = in.readString();
        this.userList = in.createTypedArrayList(UserList.CREATOR);
    }

    /**
     * Parcel and typed-list readers call this to rebuild instances, and createFromParcel hands the
     * work to the Parcel constructor.
     */
    public static final Creator<RewardObject> CREATOR = new Creator<RewardObject>() {
        @Override
        public RewardObject createFromParcel(Parcel source) {
            return new RewardObject(source);
        }

        @Override
        public RewardObject[] newArray(int size) {
            return new RewardObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<UserList> getUserList() {
        return userList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUserList(ArrayList<UserList> userList) {
        this.userList = userList;
    }

    /**
     * Two objects are equal only when their runtime classes match, BaseInfo's equals agrees, and
     * title, total and userList are each equal or both null; the list is compared element by
     * element through UserList.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        RewardObject object = (RewardObject) o;

        if (title != null ? !title.equals(object.title) : object.title != null) return false;
        if (total != null ? !total.equals(object.total) : object.total != null) return false;
        return userList != null ? userList.equals(object.userList) : object.userList == null;
    }

    /**
     * Folds the fields in with 31 as the multiplier and 0 for null, so equal objects hash alike;
     * with a BaseInfo hash of 2 and all three fields null, the result is 2*31*31*31 = 59582.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (total != null ? total.hashCode() : 0);
        result = 31 * result + (userList != null ? userList.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.total);
        // writeTypedList writes a -1 length for a null list, which is what lets the reader return
        // null.
        dest.writeTypedList(this.userList);
    }
}
