/*
 * Holds the body of one content item (its text fields, counters, flags, author and share data,
 * media lists and nested node, share and video objects) and moves it through an Android Parcel.
 * writeToParcel writes the fields in one fixed sequence, and the Parcel constructor, used by
 * CREATOR, reads them back in that same sequence. Counters such as commentNum and flags such as
 * isFavorited are kept as text, while praised is a real boolean.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The body of one piece of content as the detail page shows it.
 */
public class ContentObject implements Parcelable {
    String contId;
    String name;
    String author;
    String source;
    String pubTime;
    String summary;
    String sign;
    String desclamer;
    String html;
    String sharePic;
    /**
     * Counts are stored as strings and passed through unchanged; nothing here parses them, so a
     * caller doing arithmetic must parse them and handle non-numeric text itself.
     */
    String interactionNum;
    String commentNum;
    String praiseTimes;
    /**
     * The only primitive flag; closePraise, isFavorited and isSad below are strings and are
     * parcelled as strings.
     */
    boolean praised;
    String closePraise;
    String isFavorited;
    String isSad;
    UserInfo userInfo;
    ArrayList<ImageObject> images;
    NodeObject nodeInfo;
    ShareInfo shareInfo;
    VideoObject video;
    /**
     * Marked transient, so Java serialization and Gson skip it; writeToParcel does not write it
     * either, so a copy rebuilt from a Parcel has null reporters.
     */
    transient ArrayList<com.belvaren.zqzx.body.UserBody> reporters;
    ArrayList<AudioObject> audios;

    public ContentObject() {
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDesclamer() {
        return desclamer;
    }

    public void setDesclamer(String desclamer) {
        this.desclamer = desclamer;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getInteractionNum() {
        return interactionNum;
    }

    public void setInteractionNum(String interactionNum) {
        this.interactionNum = interactionNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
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

    public String getClosePraise() {
        return closePraise;
    }

    public void setClosePraise(String closePraise) {
        this.closePraise = closePraise;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getIsSad() {
        return isSad;
    }

    public void setIsSad(String isSad) {
        this.isSad = isSad;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The getters and setters hand over the list reference itself, so edits made through either
     * side show up in this object.
     */
    public ArrayList<ImageObject> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageObject> images) {
        this.images = images;
    }

    public NodeObject getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeObject nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public VideoObject getVideo() {
        return video;
    }

    public void setVideo(VideoObject video) {
        this.video = video;
    }

    public ArrayList<com.belvaren.zqzx.body.UserBody> getReporters() {
        return reporters;
    }

    public void setReporters(ArrayList<com.belvaren.zqzx.body.UserBody> reporters) {
        this.reporters = reporters;
    }

    public ArrayList<AudioObject> getAudios() {
        return audios;
    }

    public void setAudios(ArrayList<AudioObject> audios) {
        this.audios = audios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen strings come first, from contId to praiseTimes; a null written here reads back
        // as null from readString.
        dest.writeString(this.contId);
        dest.writeString(this.name);
        dest.writeString(this.author);
        dest.writeString(this.source);
        dest.writeString(this.pubTime);
        dest.writeString(this.summary);
        dest.writeString(this.sign);
        dest.writeString(this.desclamer);
        dest.writeString(this.html);
        dest.writeString(this.sharePic);
        dest.writeString(this.interactionNum);
        dest.writeString(this.commentNum);
        dest.writeString(this.praiseTimes);
        // Written as one byte between praiseTimes and closePraise; the reader turns any non-zero
        // byte back into true.
        dest.writeByte(this.praised ? (byte) 1 : (byte) 0);
        dest.writeString(this.closePraise);
        dest.writeString(this.isFavorited);
        dest.writeString(this.isSad);
        // Nested objects go through writeParcelable, which records their class so the reader can
        // rebuild them and writes a null field as null.
        dest.writeParcelable(this.userInfo, flags);
        // A null images or audios list is written as a count of -1 and reads back as null, not as
        // an empty list.
        dest.writeTypedList(this.images);
        dest.writeParcelable(this.nodeInfo, flags);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeTypedList(this.audios);
    }

    /**
     * Reads each value in the order writeToParcel wrote it; a new field must be added at the same
     * point in both methods, since a Parcel keeps no field names and a mismatch shifts every later
     * read.
     */
    protected ContentObject(Parcel in) {
        this.contId = in.readString();
        this.name = in.readString();
        this.author = in.readString();
        this.source = in.readString();
        this.pubTime = in.readString();
        this.summary = in.readString();
        this.sign = in.readString();
        this.desclamer = in.readString();
        this.html = in.readString();
        this.sharePic = in.readString();
        this.interactionNum = in.readString();
        this.commentNum = in.readString();
        this.praiseTimes = in.readString();
        this.praised = in.readByte() != 0;
        this.closePraise = in.readString();
        this.isFavorited = in.readString();
        this.isSad = in.readString();
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        // createTypedArrayList rebuilds each element with ImageObject.CREATOR, so elements are
        // read without a class name, matching how writeTypedList wrote them.
        this.images = in.createTypedArrayList(ImageObject.CREATOR);
        this.nodeInfo = in.readParcelable(NodeObject.class.getClassLoader());
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.video = in.readParcelable(VideoObject.class.getClassLoader());
        this.audios = in.createTypedArrayList(AudioObject.CREATOR);
    }

    /**
     * Android finds this static field by name to rebuild a ContentObject from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<ContentObject> CREATOR = new Creator<ContentObject>() {
        @Override
        public ContentObject createFromParcel(Parcel source) {
            return new ContentObject(source);
        }

        @Override
        public ContentObject[] newArray(int size) {
            return new ContentObject[size];
        }
    };
}
