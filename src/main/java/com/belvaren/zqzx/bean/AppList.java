/*
 * Parcelable record of five strings for one app entry, with value equality over all five and a
 * parcel layout whose order differs from the field order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppList implements Parcelable {

    private String desc;
    private String contId;
    private String pic;
    private String name;
    private String link;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public AppList() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances compare equal; every field is compared null-safely,
        // starting with contId.
        if (!(o instanceof AppList)) return false;

        final AppList appList = (AppList) o;

        if (getContId() != null ? !getContId().equals(appList.getContId()) : appList.getContId() != null)
            return false;
        if (getName() != null ? !getName().equals(appList.getName()) : appList.getName() != null)
            return false;
        if (getDesc() != null ? !getDesc().equals(appList.getDesc()) : appList.getDesc() != null)
            return false;
        if (getLink() != null ? !getLink().equals(appList.getLink()) : appList.getLink() != null)
            return false;
        return getPic() != null ? getPic().equals(appList.getPic()) : appList.getPic() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals. With only contId "a" set, 97 is multiplied by 31
        // four times, giving 97 * 923521 = 89581537; all-null fields give 0.
        int result = getContId() != null ? getContId().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getDesc() != null ? getDesc().hashCode() : 0);
        result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
        result = 31 * result + (getPic() != null ? getPic().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is contId, name, desc, link, pic, not declaration order; the Parcel
        // constructor mirrors it, and both must change together.
        dest.writeString(this.contId);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.link);
        dest.writeString(this.pic);
    }

    public AppList(Parcel in) {
        // Reads the five strings back in writeToParcel's order, and a field written as null reads
        // back as null.
        this.contId = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.link = in.readString();
        this.pic = in.readString();
    }

    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel source) {
            return new AppList(source);
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };
}
