/*
 * Mutable holder for one video: its standard and HD URLs, title, size, Uri, payment and course
 * data, a logging object and a progress value. It implements Parcelable, but only hdurl, url and
 * videoSize are written and read. An instance rebuilt from a Parcel therefore has null for the
 * other references, false for hasNextVideoNeedPay and 0 for progress. Getters and setters only
 * read and assign fields, with no checks.
 */
package com.bratetia.player.source;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PPVideoObject implements android.os.Parcelable {

    protected String hdurl;

    protected String url;
    protected String title;//标题
    protected String videoSize;//视频大小
    /**
     * Not written to the Parcel, so it is lost when the object crosses one.
     */
    Uri uri;
    String paymentStatus;//付费状态标识
    String chapterId;//章节id
    String courseId;//课程ID
    boolean hasNextVideoNeedPay;//下一个视频是否要付费
    /**
     * Held as a plain Object and never parceled, so callers cast it themselves.
     */
    Object newLogObject;//日志埋点对象
    int progress;//播放进度

    public PPVideoObject() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getHdurl() {
        return hdurl;
    }

    public Object getNewLogObject() {
        return newLogObject;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }


    public int getProgress() {
        return progress;
    }



    public String getTitle() {
        return title;
    }


    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoSize() {
        return videoSize;
    }


    public boolean isHasNextVideoNeedPay() {
        return hasNextVideoNeedPay;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setHasNextVideoNeedPay(boolean hasNextVideoNeedPay) {
        this.hasNextVideoNeedPay = hasNextVideoNeedPay;
    }

    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    public void setNewLogObject(Object newLogObject) {
        this.newLogObject = newLogObject;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is hdurl, url, videoSize, and the Parcel constructor reads in the same
        // order. Changing one side without the other would shift every field.
        dest.writeString(this.hdurl);
        dest.writeString(this.url);
        dest.writeString(this.videoSize);
    }

    /**
     * Restores only the three parceled strings, and every other field keeps its default.
     */
    public PPVideoObject(Parcel in) {
        this.hdurl = in.readString();
        this.url = in.readString();
        this.videoSize = in.readString();
    }

    /**
     * Android uses this factory to recreate instances from a Parcel, and it finds it only as a
     * public static field named CREATOR.
     */
    public static final Parcelable.Creator<PPVideoObject> CREATOR = new Parcelable.Creator<PPVideoObject>() {
        @Override
        public PPVideoObject createFromParcel(Parcel source) {
            return new PPVideoObject(source);
        }

        @Override
        public PPVideoObject[] newArray(int size) {
            return new PPVideoObject[size];
        }
    };
}
