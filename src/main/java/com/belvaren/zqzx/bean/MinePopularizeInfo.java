/*
 * Value object of seven string fields describing a promoted item, with equals, hashCode and
 * toString all covering every field. It implements Parcelable through the CREATOR and the two
 * interface methods. The fields are private, so all access goes through the getters and setters.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MinePopularizeInfo implements Parcelable {

    /**
     * Android looks up this static field by name. newArray allocates an array of the requested
     * size with every slot null.
     */
    public static final Parcelable.Creator<MinePopularizeInfo> CREATOR = new Parcelable
            .Creator<MinePopularizeInfo>() {
        @Override
        public MinePopularizeInfo createFromParcel(Parcel source) {
            return new MinePopularizeInfo();
        }

        @Override
        public MinePopularizeInfo[] newArray(int size) {
            return new MinePopularizeInfo[size];
        }

    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so only exact MinePopularizeInfo instances can be
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        MinePopularizeInfo that = (MinePopularizeInfo) o;
        // Objects.equals is null-safe, so two fields that are both null count as a match, while
        // null against any string does not.
        return Objects.equals(this.courseId, that.courseId) &&
                Objects.equals(this.forwordType, that.forwordType) &&
                Objects.equals(this.pic, that.pic) &&
                Objects.equals(this.popularizeTitle, that.popularizeTitle) &&
                Objects.equals(this.smallPic, that.smallPic) &&
                Objects.equals(this.summary, that.summary) &&
                Objects.equals(this.title, that.title);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getForwordType() {
        return forwordType;
    }

    public String getPic() {
        return pic;
    }

    public String getPopularizeTitle() {
        return popularizeTitle;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals lists them, with 31 as the multiplier and 0
        // for null. If only title is "a" and every other field is null, each step before title
        // leaves 0, and the last step gives 31 * 0 + 97 = 97.
        int result = courseId != null ? courseId.hashCode() : 0;
        result = 31 * result + (forwordType != null ? forwordType.hashCode() : 0);
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + (popularizeTitle != null ? popularizeTitle.hashCode() : 0);
        result = 31 * result + (smallPic != null ? smallPic.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPopularizeTitle(String popularizeTitle) {
        this.popularizeTitle = popularizeTitle;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes. A null field prints as 'null', which reads the
        // same as a field holding the text "null".
        return "MinePopularizeInfo{" +
                "courseId='" + courseId + '\'' +
                ", forwordType='" + forwordType + '\'' +
                ", pic='" + pic + '\'' +
                ", popularizeTitle='" + popularizeTitle + '\'' +
                ", smallPic='" + smallPic + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private String courseId;
    private String forwordType;
    private String pic;
    private String popularizeTitle;
    private String smallPic;
    private String summary;
    private String title;

}
