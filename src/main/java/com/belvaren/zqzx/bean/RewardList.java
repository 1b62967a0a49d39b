/*
 * Groups a title, a nextUrl string and a typed list of RewardObj entries on top of BaseInfo. The
 * Parcel order is BaseInfo's part, then nextUrl, then title, then the list, in both the
 * constructor and writeToParcel. equals and hashCode cover the same three fields through their
 * getters, combined with BaseInfo's result.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RewardList extends BaseInfo implements Parcelable {
    String nextUrl;
    String title;
    ArrayList<RewardObj> rewardObjList;

    public RewardList(){}
    public RewardList(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.title = in.readString();
        // Each element is rebuilt through RewardObj.CREATOR. A null list written by writeTypedList
        // reads back as null rather than empty.
        this.rewardObjList = in.createTypedArrayList(RewardObj.CREATOR);
    }

    public static final Creator<RewardList> CREATOR = new Creator<RewardList>() {
        @Override
        public RewardList createFromParcel(Parcel source) {
            return new RewardList(source);
        }

        @Override
        public RewardList[] newArray(int size) {
            return new RewardList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public ArrayList<RewardObj> getRewardObjList() {
        return rewardObjList;
    }

    public String getTitle() {
        return title;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setRewardObjList(ArrayList<RewardObj> rewardObjList) {
        this.rewardObjList = rewardObjList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test lets a subclass instance compare equal to a RewardList, provided the
        // fields match.
        if (!(o instanceof RewardList)) return false;
        if (!super.equals(o)) return false;

        RewardList that = (RewardList) o;

        // Null-aware comparison: two null values count as equal, while null against non-null does
        // not.
        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null) return false;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
        // List.equals compares the entries pairwise in order using RewardObj.equals, so the same
        // rewards in a different order are not equal.
        return getRewardObjList() != null ? getRewardObjList().equals(that.getRewardObjList()) : that.getRewardObjList() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getRewardObjList() != null ? getRewardObjList().hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.title);
        // Writes a count followed by each RewardObj's own writeToParcel output, which
        // createTypedArrayList in the constructor expects.
        dest.writeTypedList(this.rewardObjList);
    }
}
