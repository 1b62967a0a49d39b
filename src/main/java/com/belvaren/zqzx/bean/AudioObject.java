/*
 * Carries the description of one audio item: two URLs, text fields, duration, level, format and a
 * top flag, all kept as strings except the flag. Instances pass between components as Parcelables.
 * writeToParcel and the Parcel constructor walk the same nine fields in the same order, and
 * CREATOR hands the constructor to Android.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioObject implements Parcelable {
    private String url;
    private String url2;
    private String name;
    private String desc;
    private String tags;
    /**
     * Held as a raw string, so any parsing into a time unit happens outside this class.
     */
    private String duration;
    private String level;
    /**
     * 音频格式
     */
    private String format;
    /**
     * 置顶
     */
    private boolean isTop;

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getFormat() {
        return format;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public AudioObject() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.url2);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.tags);
        dest.writeString(this.duration);
        dest.writeString(this.level);
        dest.writeString(this.format);
        // The boolean travels as one byte, 1 for true and 0 for false, and the constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read url, url2, name, desc, tags, duration, level, format and the top byte in exactly
     * the order writeToParcel writes them; a new field has to go in at the same position in both
     * methods.
     */
    public AudioObject(Parcel in) {
        this.url = in.readString();
        this.url2 = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.tags = in.readString();
        this.duration = in.readString();
        this.level = in.readString();
        this.format = in.readString();
        this.isTop = in.readByte() != 0;
    }

    public static final Creator<AudioObject> CREATOR = new Creator<AudioObject>() {
        @Override
        public AudioObject createFromParcel(Parcel source) {
            return new AudioObject(source);
        }

        @Override
        public AudioObject[] newArray(int size) {
            return new AudioObject[size];
        }
    };
}
