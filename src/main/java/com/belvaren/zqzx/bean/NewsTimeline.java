/*
 * Describes a news timeline: a name, content and timeline ids, a share link and a ShareBody, and a
 * list of TimelineData entries. It supports equality and hashing over those six fields. It moves
 * through an Android Parcel, with writeToParcel and the Parcel constructor handling the fields in
 * one shared order. CREATOR rebuilds instances for the platform and for lists holding them.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.body.ShareBody;

import java.util.ArrayList;

public class NewsTimeline extends BaseInfo implements Parcelable {

    String name;
    String contId;
    String timelineId;
    String shareUrl;
    ShareBody shareInfo;
    ArrayList<TimelineData> dateList;
    /**
     * Needs the same runtime class. Each of the six fields is compared with two nulls counting as
     * equal, and the first mismatch ends the check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsTimeline that = (NewsTimeline) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (contId != null ? !contId.equals(that.contId) : that.contId != null) return false;
        if (timelineId != null ? !timelineId.equals(that.timelineId) : that.timelineId != null)
            return false;
        if (shareUrl != null ? !shareUrl.equals(that.shareUrl) : that.shareUrl != null)
            return false;
        if (shareInfo != null ? !shareInfo.equals(that.shareInfo) : that.shareInfo != null)
            return false;
        return dateList != null ? dateList.equals(that.dateList) : that.dateList == null;
    }

    /**
     * Starts from name's hash, or 0 when null, and folds in the other five fields with the 31
     * multiplier. With name "a" and all else null, the result is 97 times 31 to the fifth power,
     * 2777027647, which wraps in int arithmetic to -1517939649.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (contId != null ? contId.hashCode() : 0);
        result = 31 * result + (timelineId != null ? timelineId.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (shareInfo != null ? shareInfo.hashCode() : 0);
        result = 31 * result + (dateList != null ? dateList.hashCode() : 0);
        return result;
    }

    public String getContId() {
        return contId;
    }

    public ArrayList<TimelineData> getDateList() {
        return dateList;
    }

    public String getName() {
        return name;
    }

    public ShareBody getShareInfo() {
        return shareInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public void setContId(String shareId) {
        this.contId = shareId;
    }

    public void setDateList(ArrayList<TimelineData> dateList) {
        this.dateList = dateList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareInfo(ShareBody shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings, then shareInfo as a nested parcelable preceded by its class name,
     * then the timeline list. The constructor reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.contId);
        dest.writeString(this.timelineId);
        dest.writeString(this.shareUrl);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeTypedList(this.dateList);
    }

    public NewsTimeline() {
    }

    /**
     * Mirrors writeToParcel field by field. Changing the order here without changing it there
     * misaligns every later read. The list elements are rebuilt by TimelineData.CREATOR.
     */
    public NewsTimeline(Parcel in) {
        this.name = in.readString();
        this.contId = in.readString();
        this.timelineId = in.readString();
        this.shareUrl = in.readString();
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.dateList = in.createTypedArrayList(TimelineData.CREATOR);
    }

    public static final Creator<NewsTimeline> CREATOR = new Creator<NewsTimeline>() {
        @Override
        public NewsTimeline createFromParcel(Parcel source) {
            return new NewsTimeline(source);
        }

        @Override
        public NewsTimeline[] newArray(int size) {
            return new NewsTimeline[size];
        }
    };
}
