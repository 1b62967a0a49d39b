/*
 * Holds a video's cover picture, standard-definition path, high-definition path and size as
 * strings, and carries them across an Android Parcel. The accessor names differ from the fields:
 * getSdPath and setSdPath work on url, and getSize and setSize work on videoSize. writeToParcel
 * and the Parcel constructor exchange the four strings in one fixed order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class VideoInfo implements Parcelable {

    private String coverPic;
    private String url;
    private String hdPath;
    private String videoSize;

    public VideoInfo() {
    }

    @Override
    public int describeContents() { return 0; }

    public String getCover() {
        return coverPic;
    }

    public void setCover(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getSdPath() {
        return url;
    }

    public void setSdPath(String url) {
        this.url = url;
    }

    public String getHdPath() {
        return hdPath;
    }

    public void setHdPath(String hdPath) {
        this.hdPath = hdPath;
    }

    public String getSize() {
        return videoSize;
    }

    public void setSize(String size) {
        videoSize = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a VideoInfo, even when
        // all four strings match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoInfo videoInfo = (VideoInfo) o;
        if (!Objects.equals(coverPic, videoInfo.coverPic)) {
            return false;
        }
        if (!Objects.equals(url, videoInfo.url)) {
            return false;
        }
        if (!Objects.equals(hdPath, videoInfo.hdPath)) {
            return false;
        }
        return Objects.equals(videoSize, videoInfo.videoSize);
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the running result is multiplied by 31. If only videoSize
        // is set, for example, the result is just its hash, because the earlier zeros stay zero.
        int result = coverPic != null ? coverPic.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (hdPath != null ? hdPath.hashCode() : 0);
        result = 31 * result + (videoSize != null ? videoSize.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field here needs the same change in the Parcel constructor, or
        // the strings are read back into the wrong fields.
        dest.writeString(this.coverPic);
        dest.writeString(this.url);
        dest.writeString(this.hdPath);
        dest.writeString(this.videoSize);
    }

    public VideoInfo(Parcel in) {
        this.coverPic = in.readString();
        this.url = in.readString();
        this.hdPath = in.readString();
        this.videoSize = in.readString();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
