/*
 * Login bean built on BaseInfo that adds a check URL string, a UserInfo and a UserInfoData, and
 * carries all of them through a Parcel. The parcel layout is the superclass data first, then
 * afsCheckUrl, userInfo and data, and the Parcel constructor reads them back in that same order.
 * equals and hashCode first include the superclass result and then fold in the three added fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Login extends BaseInfo {
    public static final Parcelable.Creator<Login> CREATOR = new Parcelable
            .Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel source) {
            return new Login(source);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };

    public Login() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Login)) return false;
        // Equality requires the superclass to agree as well, so BaseInfo state takes part in the
        // comparison.
        if (!super.equals(o)) return false;

        Login login = (Login) o;

        if (getAfsCheckUrl() != null ? !getAfsCheckUrl().equals(login.getAfsCheckUrl()) : login
                .getAfsCheckUrl() != null)
            return false;
        if (getData() != null ? !getData().equals(login.getData()) : login.getData() != null)
            return false;
        return getUserInfo() != null ? getUserInfo().equals(login.getUserInfo()) : login
                .getUserInfo() == null;

    }

    public String getAfsCheckUrl() {
        return afsCheckUrl;
    }

    public UserInfoData getData() {
        return data;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public int hashCode() {
        // Starting from the superclass hash keeps hashCode consistent with equals, which also
        // checks super first.
        int result = super.hashCode();
        result = 31 * result + (getAfsCheckUrl() != null ? getAfsCheckUrl().hashCode() : 0);
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        result = 31 * result + (getUserInfo() != null ? getUserInfo().hashCode() : 0);
        return result;
    }

    public void setAfsCheckUrl(String afsCheckUrl) {
        this.afsCheckUrl = afsCheckUrl;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its part first. The constructor's super(in) reads that part back
        // before it reads afsCheckUrl.
        super.writeToParcel(dest, flags);
        dest.writeString(this.afsCheckUrl);
        // userInfo is written before data, and the constructor reads them in the same order.
        // Swapping only one side would misalign the parcel.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.data, flags);
    }

    public Login(Parcel in) {
        super(in);
        this.afsCheckUrl = in.readString();
        // Each nested type's class loader is passed so that readParcelable can locate that type's
        // CREATOR.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.data = in.readParcelable(UserInfoData.class.getClassLoader());
    }

    private String afsCheckUrl;
    private UserInfo userInfo;
    private UserInfoData data;
}
