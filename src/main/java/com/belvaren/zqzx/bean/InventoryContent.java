/*
 * Holds one inventory list with its publisher, vote options, content items, share data and status
 * strings, and carries it between Android components as a Parcelable. Getters and setters only
 * store and return references. The Parcel constructor and writeToParcel mirror each other, each
 * handing the Parcel to BaseInfo first so the parent's values come before this class's.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Flags and counts such as isFavorited, closePraise and praiseTimes are kept as strings and are
 * never parsed here.
 */
public class InventoryContent extends BaseInfo implements Parcelable{
    String contId;// 清单Id
    String name;// 清单名称
    String summary;// 清单概述
    UserInfo userInfo;// 清单发布者信息
    ArrayList<VoteObject> votes;             // 选项列表
    String interactionNum;// 清单的互动成员
    String tips;  // 清单参与者提示列表
    ArrayList<ListContObject> contList;// 清单下的内容列表
    String isFavorited;// 清单是否被收藏
    String closePraise;// 清单是否关闭赞扬
    ShareInfo shareInfo;
    String praiseTimes;//清单总的赞扬次数

    public String getContId() {
        return contId;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
    public ArrayList<VoteObject> getVotes() {
        return votes;
    }
    public String getInteractionNum() {
        return interactionNum;
    }

    public String getTips() {
        return tips;
    }
    public ArrayList<ListContObject> getContList() {
        return contList;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public String getClosePraise() {
        return closePraise;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVotes(ArrayList<VoteObject> votes) {
        this.votes = votes;
    }

    public void setInteractionNum(String interactionNum) {
        this.interactionNum = interactionNum;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setContList(ArrayList<ListContObject> contList) {
        this.contList = contList;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public void setClosePraise(String closePraise) {
        this.closePraise = closePraise;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because this class's own writeToParcel writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs first so that BaseInfo's values sit at the start of the Parcel, where the
        // constructor's super(in) expects them.
        super.writeToParcel(dest, flags);
        // The values below are written in this order, and the Parcel constructor reads them back in the
        // same order. A field added here must be read there at the same position.
        dest.writeString(this.contId);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        // writeParcelable records the class name ahead of the data, so a null userInfo is written
        // too and comes back as null.
        dest.writeParcelable(this.userInfo, flags);
        // writeTypedList writes a count and then the bare items, so the reader must supply
        // ListContObject.CREATOR itself.
        dest.writeTypedList(this.contList);
        // writeList tags each element with its type, which lets the constructor read votes back
        // with a plain readArrayList.
        dest.writeList(this.votes);
        dest.writeString(this.tips);
        dest.writeString(this.isFavorited);
        dest.writeString(this.closePraise);
        // writeValue stores a type tag with shareInfo, and readValue returns Object, so the
        // constructor casts the result.
        dest.writeValue(this.shareInfo);
        dest.writeString(this.praiseTimes);
    }

    public InventoryContent() {
    }

    public InventoryContent(Parcel in) {
        super(in);
        this.contId = in.readString();
        this.name = in.readString();
        this.summary = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.contList = in.createTypedArrayList(ListContObject.CREATOR);
        // readArrayList returns a raw ArrayList; its elements are whatever was written, unchecked
        // against VoteObject.
        this.votes = in.readArrayList(VoteObject.class.getClassLoader());
        this.tips = in.readString();
        this.isFavorited = in.readString();
        this.closePraise = in.readString();
        this.shareInfo = (ShareInfo) in.readValue(ShareInfo.class.getClassLoader());
        this.praiseTimes = in.readString();
    }

    /**
     * Android finds this through reflection, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<InventoryContent> CREATOR = new Parcelable.Creator<InventoryContent>() {
        @Override
        public InventoryContent createFromParcel(Parcel source) {return new InventoryContent(source);}

        @Override
        public InventoryContent[] newArray(int size) {return new InventoryContent[size];}
    };

}
