/*
 * Carries four post-event strings between components as a Parcelable: topic id, topic name, guide
 * text and push URL. Writing and both readers use one fixed order, and CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package com.belvaren.zqzx.ui.web.js.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.annotations3.FieldAlias;

public class PostEventInfo implements Parcelable{

    /**
     * Each field carries a FieldAlias name with a post_ prefix.
     */
    @FieldAlias("post_topicId")
    public String topicId;
    @FieldAlias("post_topicName")
    public String topicName;
    @FieldAlias("post_guideStr")
    public String guideStr;
    @FieldAlias("post_pushUrl")
    public String pushUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order topicId, topicName, guideStr, pushUrl must match both readers below, or the fields
     * swap values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicId);
        dest.writeString(this.topicName);
        dest.writeString(this.guideStr);
        dest.writeString(this.pushUrl);
    }

    /**
     * Refills an existing instance, reading in that same order.
     */
    public void readFromParcel(Parcel source) {
        this.topicId = source.readString();
        this.topicName = source.readString();
        this.guideStr = source.readString();
        this.pushUrl = source.readString();
    }

    public PostEventInfo() {
    }

    public PostEventInfo(Parcel in) {
        this.topicId = in.readString();
        this.topicName = in.readString();
        this.guideStr = in.readString();
        this.pushUrl = in.readString();
    }

    public static final Parcelable.Creator<PostEventInfo> CREATOR = new Parcelable.Creator<PostEventInfo>() {
        @Override
        public PostEventInfo createFromParcel(Parcel source) {
            return new PostEventInfo(source);
        }

        @Override
        public PostEventInfo[] newArray(int size) {
            return new PostEventInfo[size];
        }
    };
}
