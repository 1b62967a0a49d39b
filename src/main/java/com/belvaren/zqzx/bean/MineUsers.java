/*
 * Adds three child objects to whatever BaseInfo carries: a MineUsersData payload, a RedMark and a
 * MinePopularize. Equality, hashing and parceling each handle the BaseInfo part first by calling
 * super, then the children in the order data, redMark, minePopularize. The Parcel constructor
 * reads them back in that same order, so writeToParcel and the constructor must change together.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MineUsers extends BaseInfo {

    public MineUsersData data;
    /**
     * redMark and minePopularize are package-private, unlike data, so only code in this package or
     * the accessors can reach them.
     */
    RedMark redMark;
    MinePopularize minePopularize;

    public static final Parcelable.Creator<MineUsers> CREATOR = new Parcelable.Creator<MineUsers>() {
        @Override
        public MineUsers createFromParcel(Parcel source) {
            return new MineUsers(source);
        }

        @Override
        public MineUsers[] newArray(int size) {
            return new MineUsers[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal. super.equals settles the BaseInfo
        // state before any child field is compared.
        if (!(o instanceof MineUsers)) return false;
        if (!super.equals(o)) return false;

        MineUsers usersList = (MineUsers) o;

        // A null-safe comparison in which both sides null counts as equal. The first mismatching
        // child returns false.
        if (getData() != null ? !getData().equals(usersList.getData()) : usersList.getData() != null)
            return false;
        if (getRedMark() != null ? !getRedMark().equals(usersList.getRedMark()) : usersList.getRedMark() != null)
            return false;
        return getMinePopularize() != null ? getMinePopularize().equals(usersList.getMinePopularize()) : usersList.getMinePopularize() == null;

    }

    @Override
    public int hashCode() {
        // Starts from BaseInfo's hash, then folds in the three children with multiplier 31, using
        // 0 for a null child. This mirrors equals, so equal objects hash alike.
        int result = super.hashCode();
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        result = 31 * result + (getRedMark() != null ? getRedMark().hashCode() : 0);
        result = 31 * result + (getMinePopularize() != null ? getMinePopularize().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MineUsersData getData() {
        return data;
    }

    public MinePopularize getMinePopularize() {
        return minePopularize;
    }

    public RedMark getRedMark() {
        return redMark;
    }

    public void setData(MineUsersData data) {
        this.data = data;
    }

    public void setMinePopularize(MinePopularize minePopularize) {
        this.minePopularize = minePopularize;
    }

    public void setRedMark(RedMark redMark) {
        this.redMark = redMark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class is written first because the Parcel constructor calls super(in) before
        // reading the children. writeParcelable records each child's class name with its contents,
        // and a null child is written as a null marker that reads back as null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
        dest.writeParcelable(this.redMark, flags);
        dest.writeParcelable(this.minePopularize, flags);
    }

    public MineUsers() {
    }

    public MineUsers(Parcel in) {
        super(in);
        // Each child class's loader is passed so the Parcel can resolve the recorded class name
        // and find that class's CREATOR.
        this.data = in.readParcelable(MineUsersData.class.getClassLoader());
        this.redMark = in.readParcelable(RedMark.class.getClassLoader());
        this.minePopularize = in.readParcelable(MinePopularize.class.getClassLoader());
    }
}
