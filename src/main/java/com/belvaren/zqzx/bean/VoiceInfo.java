/*
 * Describes one audio item: a cover image, an audio source, a title, a summary, a duration, a
 * hasVoice flag, a content id and a list position, plus attached share and card data. Several
 * setters return this so calls can be chained. Only imgSrc, title, hasVoice and contId go through
 * the parcel, so every other field comes back as null, 0 or false after unparcelling. clone
 * returns a shallow copy.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.body.CardBody;

import com.google.gson.annotations.SerializedName;

public class VoiceInfo implements Parcelable,Cloneable {
    String imgSrc;
    ShareInfo shareInfo;
    /**
     * Gson writes this field under the name voiceSrc and, when reading, also accepts JSON named
     * src.
     */
    @SerializedName(value = "voiceSrc", alternate = "src")
    String src;
    CardBody cardBody;
    String summary;
    String title;
    long duration;
    boolean hasVoice;
    String contId;
    int position;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getContId() {
        return contId;
    }

    public VoiceInfo setContId(String contId) {
        this.contId = contId;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public VoiceInfo setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
        return this;
    }

    public String getSrc() {
        return src;
    }

    public VoiceInfo setSrc(String src) {
        this.src = src;
        return this;
    }

    public CardBody getCardBody() {
        return cardBody;
    }

    public void setCardBody(CardBody cardBody) {
        this.cardBody = cardBody;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public VoiceInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }


    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These four writes must keep the same order and types as the reads in VoiceInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgSrc);
        dest.writeString(this.title);
        dest.writeBoolean(this.hasVoice);
        dest.writeString(this.contId);
    }

    /**
     * Stores imgSrc, title, contId and src; all other fields keep their defaults.
     */
    public VoiceInfo(String imgSrc, String title, String contId, String src, ListContObject contObject) {
        this.imgSrc = imgSrc;
        this.title = title;
        this.contId = contId;
        this.src = src;
    }

    /**
     * Object.clone copies field values only, so the clone shares the same ShareInfo and CardBody
     * instances. The catch should not normally run because the class implements Cloneable; if it
     * does, the exception is rethrown unchecked.
     */
    @Override
    public VoiceInfo clone() {
        try {
            return (VoiceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public VoiceInfo() {
    }

    /**
     * Reads the four parcelled fields back in the order they were written.
     */
    public VoiceInfo(Parcel in) {
        this.imgSrc = in.readString();
        this.title = in.readString();
        this.hasVoice = in.readBoolean();
        this.contId = in.readString();
    }

    public static final Parcelable.Creator<VoiceInfo> CREATOR = new Parcelable.Creator<VoiceInfo>() {
        @Override
        public VoiceInfo createFromParcel(Parcel source) {
            return new VoiceInfo(source);
        }

        @Override
        public VoiceInfo[] newArray(int size) {
            return new VoiceInfo[size];
        }
    };
}
