/*
 * Describes one content object as nine nullable strings: type, content id, name, forwarding type
 * and node, an external-link flag and link, a user id and a share link. Equality and hashing cover
 * all nine. The object travels through an Android Parcel as a sequence of strings whose order
 * writeToParcel and the Parcel constructor share. It does not extend BaseInfo, so no superclass
 * state enters the parcel, equals or hashCode.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjInfoMine implements Parcelable {
    private String objectType;//: 对象类型
    private String contId;//: 内容ID
    private String name;//: 内容名称
    private String forwordType;//: 内容转发跳转类型*
    /**
     * Kept as a string, not a boolean, so whatever value the data holds is stored as is. No
     * parsing of it happens in this class.
     */
    private String isOutForword;//: 内容是否外链
    private String forwordNodeId;//: 内容转发跳转NodeId*
    private String link;//: 内容外链*
    private String userId;//: 用户ID*
    private String shareUrl;//: 分享链接*

    /**
     * Uses instanceof, so subclass instances can compare equal. Fields are read through the
     * getters, so a getter overridden in a subclass changes what is compared. Each pair matches
     * when both are null or when equals holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ObjInfoMine)) return false;

        ObjInfoMine that = (ObjInfoMine) o;

        if (getObjectType() != null ? !getObjectType().equals(that.getObjectType()) : that.getObjectType() != null)
            return false;
        if (getContId() != null ? !getContId().equals(that.getContId()) : that.getContId() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getForwordType() != null ? !getForwordType().equals(that.getForwordType()) : that.getForwordType() != null)
            return false;
        if (getIsOutForword() != null ? !getIsOutForword().equals(that.getIsOutForword()) : that.getIsOutForword() != null)
            return false;
        if (getForwordNodeId() != null ? !getForwordNodeId().equals(that.getForwordNodeId()) : that.getForwordNodeId() != null)
            return false;
        if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null)
            return false;
        if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null)
            return false;
        return getShareUrl() != null ? getShareUrl().equals(that.getShareUrl()) : that.getShareUrl() == null;

    }

    /**
     * Folds the nine getter values with the 31 multiplier, in the same order as equals, with a
     * null adding 0. For example, shareUrl "a" with every other field null gives 97, since each
     * earlier step stays 0 and the last is 31*0+97.
     */
    @Override
    public int hashCode() {
        int result = getObjectType() != null ? getObjectType().hashCode() : 0;
        result = 31 * result + (getContId() != null ? getContId().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getForwordType() != null ? getForwordType().hashCode() : 0);
        result = 31 * result + (getIsOutForword() != null ? getIsOutForword().hashCode() : 0);
        result = 31 * result + (getForwordNodeId() != null ? getForwordNodeId().hashCode() : 0);
        result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getShareUrl() != null ? getShareUrl().hashCode() : 0);
        return result;
    }

    public String getContId() {
        return contId;
    }

    public String getForwordNodeId() {
        return forwordNodeId;
    }

    public String getForwordType() {
        return forwordType;
    }

    public String getIsOutForword() {
        return isOutForword;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setForwordNodeId(String forwordNodeId) {
        this.forwordNodeId = forwordNodeId;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public void setIsOutForword(String isOutForword) {
        this.isOutForword = isOutForword;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nine writeString calls in field order. A null string is recorded as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectType);
        dest.writeString(this.contId);
        dest.writeString(this.name);
        dest.writeString(this.forwordType);
        dest.writeString(this.isOutForword);
        dest.writeString(this.forwordNodeId);
        dest.writeString(this.link);
        dest.writeString(this.userId);
        dest.writeString(this.shareUrl);
    }

    public ObjInfoMine() {
    }

    /**
     * Reads the nine strings in the exact order written. Swapping two reads would silently
     * exchange those fields, because every entry is a string and no type mismatch would surface.
     */
    public ObjInfoMine(Parcel in) {
        this.objectType = in.readString();
        this.contId = in.readString();
        this.name = in.readString();
        this.forwordType = in.readString();
        this.isOutForword = in.readString();
        this.forwordNodeId = in.readString();
        this.link = in.readString();
        this.userId = in.readString();
        this.shareUrl = in.readString();
    }

    /**
     * Lets the platform rebuild ObjInfoMine from a Parcel. newArray returns an array of the given
     * size filled with nulls.
     */
    public static final Parcelable.Creator<ObjInfoMine> CREATOR = new Parcelable.Creator<ObjInfoMine>() {
        @Override
        public ObjInfoMine createFromParcel(Parcel source) {
            return new ObjInfoMine(source);
        }

        @Override
        public ObjInfoMine[] newArray(int size) {
            return new ObjInfoMine[size];
        }
    };
}
