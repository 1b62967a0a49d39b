/*
 * Keeps one ad's fields with plain getters and setters and no checks. Every field except the
 * auto-start flag is a String, so callers parse any numeric or flag value themselves. Being
 * Parcelable, it can travel inside an Intent or Bundle. writeToParcel writes the fields in one
 * fixed order, and the Parcel constructor reads them back in exactly that order; CREATOR uses that
 * constructor to rebuild instances.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertisement as the ad server gives it.
 */
public class AdInfo implements Parcelable {
    /**
     * The fields are package-private, so other classes in com.belvaren.zqzx.bean can read and
     * write them directly, bypassing the accessors.
     */
    String adtype;
    String adflag;
    String adtitle;
    String adDate;
    String adSize;
    String creative;
    String videoURL;
    String videopd;
    String click;
    /**
     * Width and height are held as text. A null or non-numeric value reaches whoever parses it.
     */
    String correctWidth;
    String correctHeight;
    String feedColumn;
    String feedFlag;
    String keyEventForbidden;
    String supportApp;
    String supportShare;
    String webType;
    /**
     * This is the only non-string field, and it is false on a new AdInfo.
     */
    boolean isAutoStartVideo;

    /**
     * The no-argument constructor leaves every String null and the flag false, for callers that
     * fill the object through setters.
     */
    public AdInfo() {
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getAdflag() {
        return adflag;
    }

    public void setAdflag(String adflag) {
        this.adflag = adflag;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public String getAdDate() {
        return adDate;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getCreative() {
        return creative;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideopd() {
        return videopd;
    }

    public void setVideopd(String videopd) {
        this.videopd = videopd;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getCorrectWidth() {
        return correctWidth;
    }

    public void setCorrectWidth(String correctWidth) {
        this.correctWidth = correctWidth;
    }

    public String getCorrectHeight() {
        return correctHeight;
    }

    public void setCorrectHeight(String correctHeight) {
        this.correctHeight = correctHeight;
    }

    public String getFeedColumn() {
        return feedColumn;
    }

    public void setFeedColumn(String feedColumn) {
        this.feedColumn = feedColumn;
    }

    public String getFeedFlag() {
        return feedFlag;
    }

    public void setFeedFlag(String feedFlag) {
        this.feedFlag = feedFlag;
    }

    public String getKeyEventForbidden() {
        return keyEventForbidden;
    }

    public void setKeyEventForbidden(String keyEventForbidden) {
        this.keyEventForbidden = keyEventForbidden;
    }

    public String getSupportApp() {
        return supportApp;
    }

    public void setSupportApp(String supportApp) {
        this.supportApp = supportApp;
    }

    public String getSupportShare() {
        return supportShare;
    }

    public void setSupportShare(String supportShare) {
        this.supportShare = supportShare;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    /**
     * The is-getter and setAutoStartVideo setter follow the JavaBeans boolean pattern, so bean
     * tools see a property named autoStartVideo.
     */
    public boolean isAutoStartVideo() {
        return isAutoStartVideo;
    }

    public void setAutoStartVideo(boolean isAutoStartVideo) {
        this.isAutoStartVideo = isAutoStartVideo;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field. A new field has to be
        // added at the same position in both.
        dest.writeString(this.adtype);
        dest.writeString(this.adflag);
        dest.writeString(this.adtitle);
        dest.writeString(this.adDate);
        dest.writeString(this.adSize);
        dest.writeString(this.creative);
        dest.writeString(this.videoURL);
        dest.writeString(this.videopd);
        dest.writeString(this.click);
        dest.writeString(this.correctWidth);
        dest.writeString(this.correctHeight);
        dest.writeString(this.feedColumn);
        dest.writeString(this.feedFlag);
        dest.writeString(this.keyEventForbidden);
        dest.writeString(this.supportApp);
        dest.writeString(this.supportShare);
        dest.writeString(this.webType);
        // Parcel has no plain boolean write here, so the flag travels as one byte, 1 or 0.
        dest.writeByte(this.isAutoStartVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel wrote. Because every field is a String, a swapped pair
     * would fail silently: for example, adflag's value would end up in adtype.
     */
    protected AdInfo(Parcel in) {
        // readString returns null for a string written as null, so null fields survive the round
        // trip.
        this.adtype = in.readString();
        this.adflag = in.readString();
        this.adtitle = in.readString();
        this.adDate = in.readString();
        this.adSize = in.readString();
        this.creative = in.readString();
        this.videoURL = in.readString();
        this.videopd = in.readString();
        this.click = in.readString();
        this.correctWidth = in.readString();
        this.correctHeight = in.readString();
        this.feedColumn = in.readString();
        this.feedFlag = in.readString();
        this.keyEventForbidden = in.readString();
        this.supportApp = in.readString();
        this.supportShare = in.readString();
        this.webType = in.readString();
        // Any non-zero byte counts as true, which matches the 1 written for true.
        this.isAutoStartVideo = in.readByte() != 0;
    }

    /**
     * Android finds this through a public static field that must be named CREATOR.
     * createFromParcel simply calls the Parcel constructor.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        @Override
        public AdInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when it reads
            // typed arrays.
            return new AdInfo[size];
        }
    };
}
