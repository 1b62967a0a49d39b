/*
 * Carries a user's sign-in flag, user info and level info on top of the base fields, and moves
 * them between components as a Parcelable. The parcel constructor and CREATOR rebuild what
 * writeToParcel writes. Equality and hashing use only the base fields and userInfo.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.body.LevelInfoBody;

/**
 * {@link UserInfo }
 */

public class MineUsersData extends BaseInfo {
    /**
     * 个人中心用户数据
     * {@link UserInfo}
     */

    public Boolean signIn;
    public  UserInfo userInfo;
    public LevelInfoBody userLevel;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Both instanceof and super.equals must pass before userInfo is compared, so subclasses
        // and base-field differences also decide the result.
        if (!(o instanceof MineUsersData)) return false;
        if (!super.equals(o)) return false;

        MineUsersData userData = (MineUsersData) o;

        // signIn and userLevel are ignored here, so two objects differing only in them compare
        // equal.
        return getUserInfo() != null ? getUserInfo().equals(userData.getUserInfo()) : userData.getUserInfo() == null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by mixing only the base hash and userInfo's hash, with 0 for a null
        // userInfo, so equal objects hash alike.
        return 31 * super.hashCode() + (getUserInfo() != null ? getUserInfo().hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getSignIn() {
        return signIn;
    }

    public void setSignIn(Boolean signIn) {
        this.signIn = signIn;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo usersList) {
        this.userInfo = usersList;
    }



    public LevelInfoBody getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(LevelInfoBody userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // Base fields are written before signIn, userInfo and userLevel. MineUsersData(Parcel)
        // reads super(in) first, then the three fields, and both sides must keep this order.
        super.writeToParcel( dest, flags);
        // writeValue stores a type tag with the value, so a null signIn survives and readValue
        // returns null on the other side.
        dest.writeValue(this.signIn);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.userLevel, flags);
    }

    public MineUsersData() {
    }

    public MineUsersData(Parcel in) {
        super(in);
        this.signIn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.userLevel = in.readParcelable(LevelInfoBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<MineUsersData> CREATOR = new Parcelable.Creator<MineUsersData>() {
        @Override
        public MineUsersData createFromParcel( Parcel source) {
            // Parcelable needs this static CREATOR to rebuild instances through the Parcel
            // constructor.
            return new MineUsersData( source);
        }

        @Override
        public MineUsersData[] newArray(int size) {
            return new MineUsersData[size];
        }
    };
}
