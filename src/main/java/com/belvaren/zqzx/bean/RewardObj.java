/*
 * Represents one reward entry: a ListContObject, a UserInfo and a rewardTime string, layered on
 * BaseInfo. Both the Parcel constructor and writeToParcel use the order BaseInfo's part, cont,
 * userInfo, rewardTime. equals and hashCode delegate to the nested objects' own equals and
 * hashCode, and treat null fields as equal only to null.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardObj extends BaseInfo implements Parcelable {
    ListContObject cont;
    String rewardTime;
    UserInfo userInfo;

    public RewardObj(){}
    public RewardObj(Parcel in) {
        super(in);
        // readParcelable needs a class loader that can find the nested type; a null written by
        // writeParcelable reads back as null.
        this.cont = in.readParcelable(ListContObject.class.getClassLoader());
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        // rewardTime is declared before userInfo but is read last, because the read order must
        // follow writeToParcel, not the field declarations.
        this.rewardTime = in.readString();
    }

    public static final Creator<RewardObj> CREATOR = new Creator<RewardObj>() {
        @Override
        public RewardObj createFromParcel(Parcel source) {
            return new RewardObj(source);
        }

        @Override
        public RewardObj[] newArray(int size) {
            return new RewardObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ListContObject getCont() {
        return cont;
    }

    public String getRewardTime() {
        return rewardTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setCont(ListContObject cont) {
        this.cont = cont;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RewardObj)) return false;
        if (!super.equals(o)) return false;

        RewardObj rewardObj = (RewardObj) o;

        if (getCont() != null ? !getCont().equals(rewardObj.getCont()) : rewardObj.getCont() != null) return false;
        // The nested UserInfo is compared by its own equals, so a reference difference alone does
        // not make two entries unequal.
        if (getUserInfo() != null ? !getUserInfo().equals(rewardObj.getUserInfo()) : rewardObj.getUserInfo() != null)
            return false;
        return getRewardTime() != null ? getRewardTime().equals(rewardObj.getRewardTime()) : rewardObj.getRewardTime() == null;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals checks them, each with multiplier 31 and 0
        // for null.
        int result = super.hashCode();
        result = 31 * result + (getCont() != null ? getCont().hashCode() : 0);
        result = 31 * result + (getUserInfo() != null ? getUserInfo().hashCode() : 0);
        result = 31 * result + (getRewardTime() != null ? getRewardTime().hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // flags is passed through unchanged so the nested objects see the same write context as
        // this one.
        dest.writeParcelable(this.cont, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.rewardTime);
    }
}
