/*
 * Holds an audio link, its description and four image links: a play image and a stop image, each
 * in a normal and a short form. It is a Parcelable whose writer and Parcel constructor share one
 * field order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceObject implements Parcelable {

    private String imageSrcPlay;
    private String imageSrcStop;
    private String shortImageSrcPlay;
    private String shortImageSrcStop;
    private String voiceSrc;
    private String desc;

    public String getImageSrcPlay() {
        return imageSrcPlay;
    }

    public void setImageSrcPlay(String imageSrcPlay) {
        this.imageSrcPlay = imageSrcPlay;
    }

    public String getImageSrcStop() {
        return imageSrcStop;
    }

    public void setImageSrcStop(String imageSrcStop) {
        this.imageSrcStop = imageSrcStop;
    }

    public String getShortImageSrcPlay() {
        return shortImageSrcPlay;
    }

    public void setShortImageSrcPlay(String shortImageSrcPlay) {
        this.shortImageSrcPlay = shortImageSrcPlay;
    }

    public String getShortImageSrcStop() {
        return shortImageSrcStop;
    }

    public void setShortImageSrcStop(String shortImageSrcStop) {
        this.shortImageSrcStop = shortImageSrcStop;
    }

    public String getVoiceSrc() {
        return voiceSrc;
    }

    public void setVoiceSrc(String voiceSrc) {
        this.voiceSrc = voiceSrc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns 0 because no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes voiceSrc first, unlike the declaration order, then the four image links and desc; the
     * Parcel constructor must read in exactly this sequence or the strings land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voiceSrc);
        dest.writeString(this.imageSrcPlay);
        dest.writeString(this.imageSrcStop);
        dest.writeString(this.shortImageSrcPlay);
        dest.writeString(this.shortImageSrcStop);
        dest.writeString(this.desc);
    }

    public VoiceObject() {
    }

    /**
     * Mirrors the order of writeToParcel field for field.
     */
    public VoiceObject(Parcel in) {
        this.voiceSrc = in.readString();
        this.imageSrcPlay = in.readString();
        this.imageSrcStop = in.readString();
        this.shortImageSrcPlay = in.readString();
        this.shortImageSrcStop = in.readString();
        this.desc = in.readString();
    }

    /**
     * Android finds this CREATOR by name when it rebuilds a VoiceObject from a parcel.
     */
    public static final Parcelable.Creator<VoiceObject> CREATOR = new Parcelable.Creator<VoiceObject>() {
        @Override
        public VoiceObject createFromParcel(Parcel source) {
            return new VoiceObject(source);
        }

        @Override
        public VoiceObject[] newArray(int size) {
            return new VoiceObject[size];
        }
    };
}
