/*
 * Models a single comment record and moves it through Android's Parcel mechanism. writeToParcel
 * writes the superclass state, then each field in a fixed sequence ending with the nested
 * CommentObject. The Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Because the Parcel carries no field names, the two sequences must stay aligned:
 * inserting, removing or reordering a field on one side only makes every later read pick up the
 * wrong value. The getters and setters just read and assign the fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo extends BaseInfo {
    private int childNums;
    private int commentId;
    private int commentType;
    private int contId;
    private String contName;
    private String content;
    private String createTime;
    private String delUrl;
    private int floor;
    private String integralDoc;
    private String ip;
    private int isGood;
    private int newChildNums;
    private int objectType;
    private int parentId;
    private String parentIds;
    private String pic;
    private int platform;
    private int praiseTimes;
    private String quote;
    private int quoteId;
    private String sName;
    private int status;
    private String updateTime;
    private int userDel;
    private int userId;
    private String userName;

    /**
     * Nested object carried with the comment; it is the only field written with writeParcelable,
     * so its class name travels with it, and it is restored last.
     */
    private CommentObject commentObject;


    /**
     * Leaves every int at 0 and every String and commentObject at null until the setters fill
     * them.
     */
    public CommentInfo() {
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getChildNums() {
        return this.childNums;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public CommentObject getCommentObject() {
        return this.commentObject;
    }

    public int getCommentType() {
        return this.commentType;
    }

    public int getContId() {
        return this.contId;
    }

    public String getContName() {
        return this.contName;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDelUrl() {
        return this.delUrl;
    }

    public int getFloor() {
        return this.floor;
    }

    public String getIntegralDoc() {
        return this.integralDoc;
    }

    public String getIp() {
        return this.ip;
    }

    public int getIsGood() {
        return this.isGood;
    }

    public int getNewChildNums() {
        return this.newChildNums;
    }

    public int getObjectType() {
        return this.objectType;
    }

    public int getParentId() {
        return this.parentId;
    }

    public String getParentIds() {
        return this.parentIds;
    }

    public String getPic() {
        return this.pic;
    }

    public int getPlatform() {
        return this.platform;
    }

    public int getPraiseTimes() {
        return this.praiseTimes;
    }

    public String getQuote() {
        return this.quote;
    }

    public int getQuoteId() {
        return this.quoteId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public int getUserDel() {
        return this.userDel;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getsName() {
        return this.sName;
    }

    public void setChildNums(int childNums) {
        this.childNums = childNums;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentObject(CommentObject commentObject) {
        this.commentObject = commentObject;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContId(int contId) {
        this.contId = contId;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelUrl(String delUrl) {
        this.delUrl = delUrl;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setIntegralDoc(String integralDoc) {
        this.integralDoc = integralDoc;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    public void setNewChildNums(int newChildNums) {
        this.newChildNums = newChildNums;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPraiseTimes(int praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setQuoteId(int quoteId) {
        this.quoteId = quoteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserDel(int userDel) {
        this.userDel = userDel;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * The order here is the wire format: it must match the Parcel constructor field for field, and
     * any new field has to be added at the same position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first because the Parcel constructor calls super(in) before reading
        // anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.childNums);
        dest.writeInt(this.commentId);
        dest.writeInt(this.commentType);
        dest.writeInt(this.contId);
        // writeString accepts null and readString returns null for it, so unset text fields
        // survive the round trip as null.
        dest.writeString(this.contName);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.delUrl);
        dest.writeInt(this.floor);
        dest.writeString(this.integralDoc);
        dest.writeString(this.ip);
        dest.writeInt(this.isGood);
        dest.writeInt(this.newChildNums);
        dest.writeInt(this.objectType);
        dest.writeInt(this.parentId);
        dest.writeString(this.parentIds);
        dest.writeString(this.pic);
        dest.writeInt(this.platform);
        dest.writeInt(this.praiseTimes);
        dest.writeString(this.quote);
        dest.writeInt(this.quoteId);
        dest.writeString(this.sName);
        dest.writeInt(this.status);
        dest.writeString(this.updateTime);
        dest.writeInt(this.userDel);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        // Written last and read last; a null commentObject is recorded as null and comes back as
        // null.
        dest.writeParcelable(this.commentObject, flags);
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };
    /**
     * Mirrors writeToParcel step for step; for example, childNums is the first int after the
     * superclass data, so reading commentId first would give commentId the child count and shift
     * every value after it.
     */
    public CommentInfo(Parcel in) {
        super(in);
        this.childNums = in.readInt();
        this.commentId = in.readInt();
        this.commentType = in.readInt();
        this.contId = in.readInt();
        this.contName = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.delUrl = in.readString();
        this.floor = in.readInt();
        this.integralDoc = in.readString();
        this.ip = in.readString();
        this.isGood = in.readInt();
        this.newChildNums = in.readInt();
        this.objectType = in.readInt();
        this.parentId = in.readInt();
        this.parentIds = in.readString();
        this.pic = in.readString();
        this.platform = in.readInt();
        this.praiseTimes = in.readInt();
        this.quote = in.readString();
        this.quoteId = in.readInt();
        this.sName = in.readString();
        this.status = in.readInt();
        this.updateTime = in.readString();
        this.userDel = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        // The CommentObject class loader lets Parcel resolve the class name written with the
        // object; the cast relies on the writer having stored a CommentObject or null.
        this.commentObject = ((CommentObject)in.readParcelable(CommentObject.class.getClassLoader()));
    }


}
