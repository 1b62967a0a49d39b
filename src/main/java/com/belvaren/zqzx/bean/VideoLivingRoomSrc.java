/*
 * Carries an image url, a name and a video url as strings, moves them between components through
 * Parcelable, and gives them value equality over all three.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLivingRoomSrc implements Parcelable {
    String cltImageUrl;
    String videoName;
    String videoUrl;

    public VideoLivingRoomSrc() {
    }

    public String getCltImageUrl() {
        return cltImageUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCltImageUrl(String cltImageUrl) {
        this.cltImageUrl = cltImageUrl;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes videoName, videoUrl, cltImageUrl, which is not the field declaration order.
     * VideoLivingRoomSrc(Parcel) reads in that same sequence, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoName);
        dest.writeString(this.videoUrl);
        dest.writeString(this.cltImageUrl);
    }

    public VideoLivingRoomSrc(Parcel in) {
        this.videoName = in.readString();
        this.videoUrl = in.readString();
        this.cltImageUrl = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray allocates an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<VideoLivingRoomSrc> CREATOR = new Parcelable.Creator<VideoLivingRoomSrc>() {
        @Override
        public VideoLivingRoomSrc createFromParcel(Parcel source) {return new VideoLivingRoomSrc(source);}

        @Override
        public VideoLivingRoomSrc[] newArray(int size) {return new VideoLivingRoomSrc[size];}
    };

    /**
     * The instanceof check lets subclass instances compare equal on the three values. Fields are
     * checked name, then url, then image, each null-safe.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoLivingRoomSrc)) return false;

        VideoLivingRoomSrc that = (VideoLivingRoomSrc) o;

        if (getVideoName() != null ? !getVideoName().equals(that.getVideoName()) : that.getVideoName() != null)
            return false;
        if (getVideoUrl() != null ? !getVideoUrl().equals(that.getVideoUrl()) : that.getVideoUrl() != null)
            return false;
        return getCltImageUrl() != null ? getCltImageUrl().equals(that.getCltImageUrl()) : that.getCltImageUrl() == null;

    }

    /**
     * Follows the same name, url, image order with multiplier 31 and 0 for null; only videoName =
     * "a" gives 97 × 31^2 = 93217.
     */
    @Override
    public int hashCode() {
        int result = getVideoName() != null ? getVideoName().hashCode() : 0;
        result = 31 * result + (getVideoUrl() != null ? getVideoUrl().hashCode() : 0);
        result = 31 * result + (getCltImageUrl() != null ? getCltImageUrl().hashCode() : 0);
        return result;
    }
}
