/*
 * Describes one reply message: comment and content ids, name and text, time strings, floor, object
 * type, parent id and praise count. It also holds three nested Parcelable objects for the user,
 * the target object and the quoted content. It crosses a Parcel as ten strings followed by the
 * three objects. writeToParcel, the Parcel constructor and readFromParcel must all keep that exact
 * order, since Parcel values carry no names and a mismatch shifts every later value.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyMsg implements Parcelable {
    
    /**
     * All scalar values, including times, floor and praise count, are stored as strings; nothing
     * here parses or validates them.
     */
    private String                  commentId;
    private String                  contId;
    private String                  contName;
    private String                  content;
    private String                  createTime;
    private String                  floor;
    private String                  objectType;
    private String                  parentId;
    private UserInfo                userInfo;
    /**
     * objInfo reuses ListContObject, the same entry type that the list beans in this package
     * carry.
     */
    private ListContObject           objInfo;
    private String                  praiseTimes;
    private String                  pubTime;
    private ReplyMsgQuoteInfo       quoteInfo;
    
    public ReplyMsg() {
    }
    
    /**
     * The read order differs from the declaration order: praiseTimes and pubTime come before
     * userInfo, objInfo and quoteInfo, mirroring writeToParcel rather than the field list.
     */
    public ReplyMsg(Parcel in) {
        this.commentId = in.readString();
        this.contId = in.readString();
        this.contName = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.floor = in.readString();
        this.objectType = in.readString();
        this.parentId = in.readString();
        this.praiseTimes = in.readString();
        this.pubTime = in.readString();
        // Each readParcelable uses the class loader of the declared type to resolve the class name
        // that writeParcelable stored, and yields null where null was written.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.objInfo = in.readParcelable(ListContObject.class.getClassLoader());
        this.quoteInfo = in.readParcelable(ReplyMsgQuoteInfo.class.getClassLoader());
    }
    
    /**
     * createFromParcel builds a fresh instance through the Parcel constructor; this is the creator
     * that ReplyMsgData's readList reaches when rebuilding its elements.
     */
    public static final Creator<ReplyMsg> CREATOR = new Creator<ReplyMsg>() {
        @Override
        public ReplyMsg createFromParcel(Parcel source) {
            return new ReplyMsg(source);
        }
        
        @Override
        public ReplyMsg[] newArray(int size) {
            return new ReplyMsg[size];
        }
    };
    
    public String getCommentId() {
        return commentId;
    }
    
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    
    public String getContId() {
        return contId;
    }
    
    public void setContId(String contId) {
        this.contId = contId;
    }
    
    public String getContName() {
        return contName;
    }
    
    public void setContName(String contName) {
        this.contName = contName;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public String getFloor() {
        return floor;
    }
    
    public void setFloor(String floor) {
        this.floor = floor;
    }
    
    public String getObjectType() {
        return objectType;
    }
    
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
    
    public String getParentId() {
        return parentId;
    }
    
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    public ListContObject getObjInfo() {
        return objInfo;
    }
    
    public void setObjInfo(ListContObject objInfo) {
        this.objInfo = objInfo;
    }
    
    public String getPraiseTimes() {
        return praiseTimes;
    }
    
    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }
    
    public String getPubTime() {
        return pubTime;
    }
    
    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }
    
    public ReplyMsgQuoteInfo getQuoteInfo() {
        return quoteInfo;
    }
    
    public void setQuoteInfo(ReplyMsgQuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Adding a field means adding its write here and the matching read at the same position in
     * both the Parcel constructor and readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.contId);
        dest.writeString(this.contName);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.floor);
        dest.writeString(this.objectType);
        dest.writeString(this.parentId);
        dest.writeString(this.praiseTimes);
        dest.writeString(this.pubTime);
        // writeParcelable records the object's class name before its contents, which is why the
        // readers pass a class loader.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.objInfo, flags);
        dest.writeParcelable(this.quoteInfo, flags);
    }
    
    /**
     * Refills an existing instance from the parcel in the same sequence as the Parcel constructor.
     * It replaces every field, setting each of the three nested objects to a new instance or null.
     */
    public void readFromParcel(Parcel source) {
        this.commentId = source.readString();
        this.contId = source.readString();
        this.contName = source.readString();
        this.content = source.readString();
        this.createTime = source.readString();
        this.floor = source.readString();
        this.objectType = source.readString();
        this.parentId = source.readString();
        this.praiseTimes = source.readString();
        this.pubTime = source.readString();
        this.userInfo = source.readParcelable(UserInfo.class.getClassLoader());
        this.objInfo = source.readParcelable(ListContObject.class.getClassLoader());
        this.quoteInfo = source.readParcelable(ReplyMsgQuoteInfo.class.getClassLoader());
    }
}
