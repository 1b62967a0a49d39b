/*
 * Models a letter (信件) with its sender, avatar image, child nodes and unread count as a bean with
 * getters, setters and Parcel transport. equals and hashCode go over the same fields in the same
 * order, on top of BaseInfo's, and each field is handled in a null-safe way. writeToParcel writes
 * BaseInfo's part and then every field in declaration order, and the Parcel constructor reads them
 * back in exactly that order, so a field added to only one side shifts every later read. UserInfo
 * and ImageObject travel through writeParcelable, and childList through writeTypedList with
 * PersonalChildList.CREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Letter extends BaseInfo implements Parcelable {
    String letterId ;// - String 信件的ID
    String title ;// - String 信件的标题
    String detail;// - String 信件的内容
    String link;
    String linkType;
    String isPolicy;
    String cid;
    String outOpen;
    String pubTime;// - String 信件的发布时间
    UserInfo userInfo;// - Object 信件的发布人对象
    ImageObject image;// - Object 信件发布人所对应的媒体ID的头像
    String summary;// - String 信件的摘要
    /**
     * Declared as a List, but createTypedArrayList rebuilds it from a Parcel as an ArrayList.
     */
    List<PersonalChildList> childList; //子节点列表
    /**
     * Stored as text, so equals and hashCode compare the string itself; "1" and "01" count as
     * different.
     */
    String unReadNum;// 未读数量
    String forwordType; //前往类型

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getIsPolicy() {
        return isPolicy;
    }

    public void setIsPolicy(String isPolicy) {
        this.isPolicy = isPolicy;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOutOpen() {
        return outOpen;
    }

    public void setOutOpen(String outOpen) {
        this.outOpen = outOpen;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ImageObject getImage() {
        return image;
    }

    public void setImage(ImageObject image) {
        this.image = image;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<PersonalChildList> getChildList() {
        return childList;
    }

    public void setChildList(List<PersonalChildList> childList) {
        this.childList = childList;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getForwordType() {
        return forwordType;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance pass this check, unlike the getClass test in
        // InventoryNum.
        if (!(o instanceof Letter)) return false;
        // BaseInfo's fields must match before any Letter field is compared.
        if (!super.equals(o)) return false;

        Letter letter = (Letter) o;

        // Each check treats two nulls as equal and a null against a non-null as different, and the
        // first mismatch returns false.
        if (getLetterId() != null ? !getLetterId().equals(letter.getLetterId()) : letter.getLetterId() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(letter.getTitle()) : letter.getTitle() != null)
            return false;
        if (getDetail() != null ? !getDetail().equals(letter.getDetail()) : letter.getDetail() != null)
            return false;
        if (getLink() != null ? !getLink().equals(letter.getLink()) : letter.getLink() != null)
            return false;
        if (getLinkType() != null ? !getLinkType().equals(letter.getLinkType()) : letter.getLinkType() != null)
            return false;
        if (getIsPolicy() != null ? !getIsPolicy().equals(letter.getIsPolicy()) : letter.getIsPolicy() != null)
            return false;
        if (getCid() != null ? !getCid().equals(letter.getCid()) : letter.getCid() != null)
            return false;
        if (getOutOpen() != null ? !getOutOpen().equals(letter.getOutOpen()) : letter.getOutOpen() != null)
            return false;
        if (getPubTime() != null ? !getPubTime().equals(letter.getPubTime()) : letter.getPubTime() != null)
            return false;
        // UserInfo, ImageObject and the child list are compared with their own equals, so their
        // definitions decide whether nested content counts.
        if (getUserInfo() != null ? !getUserInfo().equals(letter.getUserInfo()) : letter.getUserInfo() != null)
            return false;
        if (getImage() != null ? !getImage().equals(letter.getImage()) : letter.getImage() != null)
            return false;
        if (getSummary() != null ? !getSummary().equals(letter.getSummary()) : letter.getSummary() != null)
            return false;
        if (getChildList() != null ? !getChildList().equals(letter.getChildList()) : letter.getChildList() != null)
            return false;
        // The last field's comparison is returned directly rather than through another if.
        return getUnReadNum() != null ? getUnReadNum().equals(letter.getUnReadNum()) : letter.getUnReadNum() == null;

    }

    @Override
    public int hashCode() {
        // Seeds the result with BaseInfo's hash and folds in each field with the multiplier 31, a
        // null field counting as 0. With every field null and a super hash of h, the result is h
        // times 31 to the 14th power, wrapped to int.
        int result = super.hashCode();
        result = 31 * result + (getLetterId() != null ? getLetterId().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDetail() != null ? getDetail().hashCode() : 0);
        result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
        result = 31 * result + (getLinkType() != null ? getLinkType().hashCode() : 0);
        result = 31 * result + (getIsPolicy() != null ? getIsPolicy().hashCode() : 0);
        result = 31 * result + (getCid() != null ? getCid().hashCode() : 0);
        result = 31 * result + (getOutOpen() != null ? getOutOpen().hashCode() : 0);
        result = 31 * result + (getPubTime() != null ? getPubTime().hashCode() : 0);
        // Nested objects add their own hashCode, which has to agree with the equals used above for
        // the equals and hashCode contract to hold.
        result = 31 * result + (getUserInfo() != null ? getUserInfo().hashCode() : 0);
        result = 31 * result + (getImage() != null ? getImage().hashCode() : 0);
        result = 31 * result + (getSummary() != null ? getSummary().hashCode() : 0);
        result = 31 * result + (getChildList() != null ? getChildList().hashCode() : 0);
        result = 31 * result + (getUnReadNum() != null ? getUnReadNum().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.letterId);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeString(this.link);
        dest.writeString(this.linkType);
        dest.writeString(this.isPolicy);
        dest.writeString(this.cid);
        dest.writeString(this.outOpen);
        dest.writeString(this.pubTime);
        // writeParcelable stores the class name ahead of the object, so a null userInfo or image
        // is written and later read back as null.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.summary);
        // A null childList is written as length -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.childList);
        dest.writeString(this.unReadNum);
        dest.writeString(this.forwordType);
    }

    public Letter() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, and PersonalChildList.CREATOR
     * builds each entry of the child list.
     */
    public Letter(Parcel in) {
        super(in);
        this.letterId = in.readString();
        this.title = in.readString();
        this.detail = in.readString();
        this.link = in.readString();
        this.linkType = in.readString();
        this.isPolicy = in.readString();
        this.cid = in.readString();
        this.outOpen = in.readString();
        this.pubTime = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.image = in.readParcelable(ImageObject.class.getClassLoader());
        this.summary = in.readString();
        this.childList = in.createTypedArrayList(PersonalChildList.CREATOR);
        this.unReadNum = in.readString();
        this.forwordType = in.readString();
    }

    /**
     * Android finds this field by name to rebuild Letter objects; newArray returns an array filled
     * with nulls.
     */
    public static final Creator<Letter> CREATOR = new Creator<Letter>() {
        @Override
        public Letter createFromParcel(Parcel source) {
            return new Letter(source);
        }

        @Override
        public Letter[] newArray(int size) {
            return new Letter[size];
        }
    };
}
