/*
 * Holds one comment's text, time, counts and vote flags, plus the user who wrote it, the user it
 * answers and a nested list of child comments of the same type. Parceling walks that tree:
 * writeToParcel writes the scalars, then both users as nested parcelables, then the children, each
 * of which writes its own children in turn. The Parcel constructor reads everything back in the
 * same order. clone gives a shallow second instance with the same values.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One comment with its author, the user it answers, and its first replies.
 */
public class CommentObject implements Parcelable, Cloneable {
    String commentId;
    String content;
    String pubTime;
    String sname;
    String praiseTimes;
    boolean praised;
    boolean opposed;
    String childNums;
    String nextUrl;
    UserInfo userInfo;
    UserInfo replyUserInfo;
    /**
     * Children are full CommentObjects, so a parcel of one comment carries every nested reply
     * below it; a null list stays null after a round trip.
     */
    ArrayList<CommentObject> childList;

    public CommentObject() {
    }

    /**
     * Object.clone copies field references, so the clone shares userInfo, replyUserInfo and
     * childList with the original. Changing a child through one is seen through the other, while
     * reassigning a field on the clone is not.
     */
    @Override
    public CommentObject clone() {
        try {
            return (CommentObject) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached because the class implements Cloneable; the wrap only satisfies
            // the checked exception.
            throw new AssertionError(e);
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public boolean getPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean getOpposed() {
        return opposed;
    }

    public void setOpposed(boolean opposed) {
        this.opposed = opposed;
    }

    public String getChildNums() {
        return childNums;
    }

    public void setChildNums(String childNums) {
        this.childNums = childNums;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    public void setReplyUserInfo(UserInfo replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public ArrayList<CommentObject> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<CommentObject> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.content);
        dest.writeString(this.pubTime);
        dest.writeString(this.sname);
        dest.writeString(this.praiseTimes);
        // Each boolean goes out as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.praised ? (byte) 1 : (byte) 0);
        dest.writeByte(this.opposed ? (byte) 1 : (byte) 0);
        dest.writeString(this.childNums);
        dest.writeString(this.nextUrl);
        // writeParcelable also records the class name, which is why the reader passes UserInfo's
        // class loader. A null user writes a null marker and reads back as null.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.replyUserInfo, flags);
        dest.writeTypedList(this.childList);
    }

    protected CommentObject(Parcel in) {
        this.commentId = in.readString();
        this.content = in.readString();
        this.pubTime = in.readString();
        this.sname = in.readString();
        this.praiseTimes = in.readString();
        this.praised = in.readByte() != 0;
        this.opposed = in.readByte() != 0;
        this.childNums = in.readString();
        this.nextUrl = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.replyUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.childList = in.createTypedArrayList(CommentObject.CREATOR);
    }

    public static final Creator<CommentObject> CREATOR = new Creator<CommentObject>() {
        @Override
        public CommentObject createFromParcel(Parcel source) {
            return new CommentObject(source);
        }

        @Override
        public CommentObject[] newArray(int size) {
            return new CommentObject[size];
        }
    };
}
