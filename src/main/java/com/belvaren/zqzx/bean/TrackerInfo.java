/*
 * Describes one followed entry in a tracking list: its tracker id, the followed news item's id and
 * title, the matching topic's id and name, tags, a count of new entries, the related content
 * objects and an open flag. All of these are strings except the content list. It extends BaseInfo
 * and is parceled by writing the base fields first, then its nine own fields in one fixed order
 * that the Parcel constructor reads back the same way. equals and hashCode both start from the
 * base class result and then cover all nine fields, so the two stay consistent.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 关注列表中的每一条信息
 */
public class TrackerInfo extends BaseInfo implements Parcelable {

    String trackerId; //跟踪ID
    String contId; //被关注的新闻ID
    String contName; //被关注的新闻标题
    String eventId; //对应专题id
    String eventName; //对应的专题名称
    String tags; //对应的标签
    String newNum; //对应的新信息条数
    ArrayList<ListContObject> contList;//对应的数据
    /**
     * Kept as a string rather than a boolean, so any value, including null, is stored as given and
     * compared by string equality.
     */
    String isOpen; //是否跟着状态


    public String getContId() {
        return contId;
    }

    public ArrayList<ListContObject> getContList() {
        return contList;
    }

    public String getContName() {
        return contName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getNewNum() {
        return newNum;
    }

    public String getTags() {
        return tags;
    }

    public String getTrackerId() {
        return trackerId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackerInfo)) return false;
        // The base class is compared first; if the BaseInfo parts differ, none of the fields below
        // are checked.
        if (!super.equals(o)) return false;

        TrackerInfo that = (TrackerInfo) o;

        if (getTrackerId() != null ? !getTrackerId().equals(that.getTrackerId()) : that.getTrackerId() != null)
            return false;
        if (getContId() != null ? !getContId().equals(that.getContId()) : that.getContId() != null)
            return false;
        if (getContName() != null ? !getContName().equals(that.getContName()) : that.getContName() != null)
            return false;
        if (getEventId() != null ? !getEventId().equals(that.getEventId()) : that.getEventId() != null)
            return false;
        if (getEventName() != null ? !getEventName().equals(that.getEventName()) : that.getEventName() != null)
            return false;
        if (getTags() != null ? !getTags().equals(that.getTags()) : that.getTags() != null)
            return false;
        if (getNewNum() != null ? !getNewNum().equals(that.getNewNum()) : that.getNewNum() != null)
            return false;
        // The content list is compared element by element through ArrayList.equals, so order
        // matters and each ListContObject's own equals decides whether elements match.
        if (getContList() != null ? !getContList().equals(that.getContList()) : that.getContList() != null)
            return false;
        return getIsOpen() != null ? getIsOpen().equals(that.getIsOpen()) : that.getIsOpen() == null;
    }

    @Override
    public int hashCode() {
        // Builds on the base hash, then multiplies by 31 and adds each field's hash in the same
        // order as equals. For example, if the base hash is b and every own field is null, the
        // result is b·31⁹, with int overflow wrapping silently.
        int result = super.hashCode();
        result = 31 * result + (getTrackerId() != null ? getTrackerId().hashCode() : 0);
        result = 31 * result + (getContId() != null ? getContId().hashCode() : 0);
        result = 31 * result + (getContName() != null ? getContName().hashCode() : 0);
        result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
        result = 31 * result + (getEventName() != null ? getEventName().hashCode() : 0);
        result = 31 * result + (getTags() != null ? getTags().hashCode() : 0);
        result = 31 * result + (getNewNum() != null ? getNewNum().hashCode() : 0);
        result = 31 * result + (getContList() != null ? getContList().hashCode() : 0);
        result = 31 * result + (getIsOpen() != null ? getIsOpen().hashCode() : 0);
        return result;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setContList(ArrayList<ListContObject> contList) {
        this.contList = contList;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setNewNum(String newNum) {
        this.newNum = newNum;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes BaseInfo's data first to match super(in) in the Parcel constructor. After
        // that, the seven strings, the list and isOpen go out in the same order they are read,
        // with isOpen last after the list.
        super.writeToParcel(dest, flags);
        dest.writeString(this.trackerId);
        dest.writeString(this.contId);
        dest.writeString(this.contName);
        dest.writeString(this.eventId);
        dest.writeString(this.eventName);
        dest.writeString(this.tags);
        dest.writeString(this.newNum);
        dest.writeTypedList(this.contList);
        dest.writeString(this.isOpen);
    }

    public TrackerInfo() {
    }

    public TrackerInfo(Parcel in) {
        super(in);
        this.trackerId = in.readString();
        this.contId = in.readString();
        this.contName = in.readString();
        this.eventId = in.readString();
        this.eventName = in.readString();
        this.tags = in.readString();
        this.newNum = in.readString();
        // A null list was written as a negative length marker, which createTypedArrayList turns
        // back into null; an empty list comes back as an empty ArrayList.
        this.contList = in.createTypedArrayList(ListContObject.CREATOR);
        this.isOpen = in.readString();
    }

    /**
     * Used by Android and also by TrackList, whose typed-list read calls this creator for each
     * element.
     */
    public static final Creator<TrackerInfo> CREATOR = new Creator<TrackerInfo>() {
        @Override
        public TrackerInfo createFromParcel(Parcel source) {
            return new TrackerInfo(source);
        }

        @Override
        public TrackerInfo[] newArray(int size) {
            return new TrackerInfo[size];
        }
    };
}
