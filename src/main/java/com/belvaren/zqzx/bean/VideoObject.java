/*
 * Holds one video entry's descriptive text (name, description, tags, picture addresses, sizes,
 * flags) on top of the playback fields it inherits from PPVideoObject, such as title, url, hdurl
 * and videoSize. Most values are kept as plain strings; the exceptions are two UI booleans and a
 * nested ImageObject. The getters and setters are plain field access with no checks. Instances
 * move between Android components as a Parcelable. writeToParcel lets the parent write first and
 * then appends this class's fields. The Parcel constructor reads them back in the same order, and
 * CREATOR wraps that constructor. equals and hashCode use the same subset of fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratetia.player.source.PPVideoObject;

import java.util.Objects;

public class VideoObject extends PPVideoObject implements Parcelable {
    String name;
    String desc;
    String tags;
    String duration;
    String url2;
    String format;
    String level;

    String playTimes;//播放量

    String shareUrl;
    String sharePic;


    String summary;
    String videoPic;
    String shortVideoPic;
    String coverPic;
    String pic;

    /**
     * Both stay as raw strings with no parsing. hideVideoFlag counts for equality and is
     * parcelled, while forwordType is only parcelled.
     */
    String forwordType,hideVideoFlag;

    /**
     * Sizes are strings and are never converted to numbers here. width and height count for
     * equality; picWidth and picHeight are only parcelled.
     */
    String width,height,picWidth,picHeight;

    boolean isDesExpand;//视频本身简介看是否展开

    public boolean isHasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }

    boolean hasShowed;//是不是已经显示出来

    public String getForwordType() {
        return forwordType;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    /**
     * Nested Parcelable written inside this object's parcel and compared through its own equals.
     */
    ImageObject imageObj;

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public ImageObject getImageObj() {
        return imageObj;
    }

    public void setImageObj(ImageObject imageObj) {
        this.imageObj = imageObj;
    }

    public String getShortVideoPic() {
        return shortVideoPic;
    }

    public void setShortVideoPic(String shortVideoPic) {
        this.shortVideoPic = shortVideoPic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain VideoObject, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        VideoObject videoObject = (VideoObject) o;

        // The two UI flags take part, so toggling isDesExpand or hasShowed on one copy makes it
        // unequal to an otherwise identical copy.
        if (isDesExpand != videoObject.isDesExpand) return false;
        if (hasShowed != videoObject.hasShowed) return false;
        // Objects.equals counts two nulls as equal, so fields left null on both sides pass.
        if (!Objects.equals(name, videoObject.name)) return false;
        if (!Objects.equals(desc, videoObject.desc)) return false;
        if (!Objects.equals(tags, videoObject.tags)) return false;
        if (!Objects.equals(duration, videoObject.duration))
            return false;
        if (!Objects.equals(url2, videoObject.url2)) return false;
        if (!Objects.equals(format, videoObject.format)) return false;
        if (!Objects.equals(level, videoObject.level)) return false;
        if (!Objects.equals(playTimes, videoObject.playTimes))
            return false;
        if (!Objects.equals(shareUrl, videoObject.shareUrl))
            return false;
        if (!Objects.equals(sharePic, videoObject.sharePic))
            return false;
        if (!Objects.equals(summary, videoObject.summary))
            return false;
        if (!Objects.equals(videoPic, videoObject.videoPic))
            return false;
        if (!Objects.equals(shortVideoPic, videoObject.shortVideoPic))
            return false;
        if (!Objects.equals(coverPic, videoObject.coverPic))
            return false;
        if (!Objects.equals(hideVideoFlag, videoObject.hideVideoFlag))
            return false;
        if (!Objects.equals(imageObj, videoObject.imageObj))
            return false;
        if (!Objects.equals(pic, videoObject.pic)) return false;
        if (!Objects.equals(width, videoObject.width)) return false;
        if (!Objects.equals(height, videoObject.height)) return false;
        if (!Objects.equals(imageObj, videoObject.imageObj))
            return false;
        // title is the only inherited field compared; url, hdurl and videoSize do not affect the
        // result, and neither do contId, forwordType, picWidth or picHeight.
        return Objects.equals(title, videoObject.title);
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chain over exactly the fields equals compares, so the two
        // must change together. Null fields and false flags add 0, so an empty object hashes to 0.
        // With only isDesExpand true, the 1 added at that step is multiplied by 31 five more
        // times, giving 31^5 = 28629151.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (url2 != null ? url2.hashCode() : 0);
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (playTimes != null ? playTimes.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (sharePic != null ? sharePic.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (videoPic != null ? videoPic.hashCode() : 0);
        result = 31 * result + (shortVideoPic != null ? shortVideoPic.hashCode() : 0);
        result = 31 * result + (coverPic != null ? coverPic.hashCode() : 0);
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + (hideVideoFlag != null ? hideVideoFlag.hashCode() : 0);
        result = 31 * result + (isDesExpand ? 1 : 0);
        result = 31 * result + (hasShowed ? 1 : 0);
        result = 31 * result + (imageObj != null ? imageObj.hashCode() : 0);
        result = 31 * result + (width != null ? width.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    public boolean isDesExpand() {
        return isDesExpand;
    }

    public void setDesExpand(boolean desExpand) {
        isDesExpand = desExpand;
    }

    public String getHideVideoFlag() {
        return hideVideoFlag;
    }

    public void setHideVideoFlag(String hideVideoFlag) {
        this.hideVideoFlag = hideVideoFlag;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    String contId;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoSize() {
        return videoSize;
    }

    @Override
    public String getHdurl() {
        return hdurl;
    }

    @Override
    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    @Override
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


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first, so the Parcel constructor must call super(in) before
        // reading anything here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.tags);
        dest.writeString(this.duration);
        dest.writeString(this.url2);
        dest.writeString(this.format);
        dest.writeString(this.level);
        dest.writeString(this.playTimes);
        dest.writeString(this.shareUrl);
        dest.writeString(this.sharePic);
        dest.writeString(this.summary);
        dest.writeString(this.videoPic);
        dest.writeString(this.shortVideoPic);
        dest.writeString(this.coverPic);
        dest.writeString(this.pic);
        dest.writeString(this.hideVideoFlag);
        // Booleans go out as one byte, 1 or 0, because they are read back with readByte.
        dest.writeByte(this.isDesExpand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasShowed ? (byte) 1 : (byte) 0);
        // A null imageObj is written as a null marker and comes back as null.
        dest.writeParcelable(this.imageObj, flags);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.title);
        // These four fields are appended last, with picHeight before picWidth. The reads at the
        // end of the Parcel constructor must keep exactly this order or every later value shifts.
        dest.writeString(this.contId);
        dest.writeString(this.forwordType);
        dest.writeString(this.picHeight);
        dest.writeString(this.picWidth);
    }

    /**
     * Leaves every string and imageObj null and both flags false, for filling through the setters.
     */
    public VideoObject() {
    }

    public VideoObject(Parcel in) {
        // Must consume exactly what super.writeToParcel wrote; only then do the reads below line
        // up with the writes in writeToParcel.
        super(in);
        this.name = in.readString();
        this.desc = in.readString();
        this.tags = in.readString();
        this.duration = in.readString();
        this.url2 = in.readString();
        this.format = in.readString();
        this.level = in.readString();
        this.playTimes = in.readString();
        this.shareUrl = in.readString();
        this.sharePic = in.readString();
        this.summary = in.readString();
        this.videoPic = in.readString();
        this.shortVideoPic = in.readString();
        this.coverPic = in.readString();
        this.pic = in.readString();
        this.hideVideoFlag = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 written for each flag.
        this.isDesExpand = in.readByte() != 0;
        this.hasShowed = in.readByte() != 0;
        // Passes ImageObject's class loader so the Parcel can resolve and instantiate the nested
        // object's class.
        this.imageObj = in.readParcelable(ImageObject.class.getClassLoader());
        this.width = in.readString();
        this.height = in.readString();
        this.title = in.readString();
        this.contId = in.readString();
        this.forwordType = in.readString();
        this.picHeight = in.readString();
        this.picWidth = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling a VideoObject.
     */
    public static final Creator<VideoObject> CREATOR = new Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel source) {
            return new VideoObject(source);
        }

        @Override
        public VideoObject[] newArray(int size) {
            // Returns an array of nulls that the caller fills.
            return new VideoObject[size];
        }
    };
}
