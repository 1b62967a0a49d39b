/*
 * Holds one item of a content list as the server sends it and carries it between Android
 * components as a Parcel. The getters and setters only store and return the field values, with no
 * checks or conversion. writeToParcel and the Parcel constructor must visit the fields in the same
 * order and with matching types, because a Parcel stores no field names. A reordered, added or
 * removed line in one of them shifts every later field in the other. CREATOR is the static entry
 * point the platform uses to rebuild an instance. The nested node, ad, watermark and video objects
 * are written and read through their own Parcelable code.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of content in a list (news, video, ad or special), as the server gives it.
 */
public class ListContObject implements Parcelable {
    String contId;
    String name;
    String pic;
    String pubTime;
    String pubDay;
    String content;
    String summary;
    String cardMode;
    String imgCardMode;
    String forwardType;
    /**
     * forwordType is a separate field from forwardType above it, with its own getter, setter and
     * Parcel slot, so both values travel independently.
     */
    String forwordType;
    String isOutForword;
    String link;
    String adLabel;
    String referer;
    /** Folder of the unzipped offline copy of the content, when it is read offline. */
    transient String unzipPath;
    /**
     * videoSize, picWidth and picHeight stay strings and are never parsed here, so any format the
     * server sends passes through unchanged.
     */
    String videoSize;
    String picWidth;
    String picHeight;
    /**
     * picScale is not derived from picWidth and picHeight in this class; it holds whatever a
     * setter stored, 0 by default.
     */
    float picScale;
    String praiseTimes;
    boolean praised;
    boolean flowShow;
    int tabPosition;
    NodeObject nodeInfo;
    AdInfo adInfo;
    WaterMark waterMark;
    VideoObject videos;

    /**
     * Leaves every reference null, picScale 0, both flags false and tabPosition 0 until setters
     * fill them.
     */
    public ListContObject() {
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getPubDay() {
        return pubDay;
    }

    public void setPubDay(String pubDay) {
        this.pubDay = pubDay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCardMode() {
        return cardMode;
    }

    public void setCardMode(String cardMode) {
        this.cardMode = cardMode;
    }

    public String getImgCardMode() {
        return imgCardMode;
    }

    public void setImgCardMode(String imgCardMode) {
        this.imgCardMode = imgCardMode;
    }

    public String getForwardType() {
        return forwardType;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public String getForwordType() {
        return forwordType;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public String getIsOutForword() {
        return isOutForword;
    }

    public void setIsOutForword(String isOutForword) {
        this.isOutForword = isOutForword;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAdLabel() {
        return adLabel;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(String picWidth) {
        this.picWidth = picWidth;
    }

    public String getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }

    public float getPicScale() {
        return picScale;
    }

    public void setPicScale(float picScale) {
        this.picScale = picScale;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    /**
     * The boolean getter uses the get prefix, so code looking for isPraised will not find it.
     */
    public boolean getPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean isFlowShow() {
        return flowShow;
    }

    public void setFlowShow(boolean flowShow) {
        this.flowShow = flowShow;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public NodeObject getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeObject nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public WaterMark getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(WaterMark waterMark) {
        this.waterMark = waterMark;
    }

    public VideoObject getVideos() {
        return videos;
    }

    public void setVideos(VideoObject videos) {
        this.videos = videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire layout that the Parcel constructor below reads back field by
        // field.
        dest.writeString(this.contId);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.pubTime);
        dest.writeString(this.pubDay);
        dest.writeString(this.content);
        dest.writeString(this.summary);
        dest.writeString(this.cardMode);
        dest.writeString(this.imgCardMode);
        dest.writeString(this.forwardType);
        dest.writeString(this.forwordType);
        dest.writeString(this.isOutForword);
        dest.writeString(this.link);
        dest.writeString(this.adLabel);
        dest.writeString(this.referer);
        // unzipPath is not written, so referer is followed directly by videoSize and a copy
        // rebuilt from a Parcel has unzipPath null.
        dest.writeString(this.videoSize);
        dest.writeString(this.picWidth);
        dest.writeString(this.picHeight);
        // A float slot sits between two strings here, and the reader must call readFloat at
        // exactly this position.
        dest.writeFloat(this.picScale);
        dest.writeString(this.praiseTimes);
        // Each boolean takes one byte: true writes 1 and false writes 0.
        dest.writeByte(this.praised ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flowShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tabPosition);
        // writeParcelable writes the nested object's class name before its fields, and a null
        // reference writes only a null marker, which reads back as null.
        dest.writeParcelable(this.nodeInfo, flags);
        dest.writeParcelable(this.adInfo, flags);
        dest.writeParcelable(this.waterMark, flags);
        dest.writeParcelable(this.videos, flags);
    }

    /**
     * Mirrors writeToParcel line for line; it is protected so outside code rebuilds instances
     * through CREATOR.
     */
    protected ListContObject(Parcel in) {
        this.contId = in.readString();
        this.name = in.readString();
        this.pic = in.readString();
        this.pubTime = in.readString();
        this.pubDay = in.readString();
        this.content = in.readString();
        this.summary = in.readString();
        this.cardMode = in.readString();
        this.imgCardMode = in.readString();
        this.forwardType = in.readString();
        this.forwordType = in.readString();
        this.isOutForword = in.readString();
        this.link = in.readString();
        this.adLabel = in.readString();
        this.referer = in.readString();
        this.videoSize = in.readString();
        this.picWidth = in.readString();
        this.picHeight = in.readString();
        // If this read did not match the writeFloat at the same position, praiseTimes and every
        // field after it would be read from the wrong bytes.
        this.picScale = in.readFloat();
        this.praiseTimes = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back true and 0 comes
        // back false.
        this.praised = in.readByte() != 0;
        this.flowShow = in.readByte() != 0;
        this.tabPosition = in.readInt();
        // Each nested type's class loader resolves the class name written before that object; a
        // null marker gives a null field.
        this.nodeInfo = in.readParcelable(NodeObject.class.getClassLoader());
        this.adInfo = in.readParcelable(AdInfo.class.getClassLoader());
        this.waterMark = in.readParcelable(WaterMark.class.getClassLoader());
        this.videos = in.readParcelable(VideoObject.class.getClassLoader());
    }

    /**
     * The field must be public, static and named CREATOR for the Parcelable contract to find it.
     */
    public static final Creator<ListContObject> CREATOR = new Creator<ListContObject>() {
        @Override
        public ListContObject createFromParcel(Parcel source) {
            return new ListContObject(source);
        }

        @Override
        public ListContObject[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the platform to fill.
            return new ListContObject[size];
        }
    };
}
