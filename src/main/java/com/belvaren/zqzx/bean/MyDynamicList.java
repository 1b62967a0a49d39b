/*
 * Holds one page of a user's own dynamic feed and can be compared, hashed and sent through an
 * Android Parcel. Next to the feed list it carries the owner's UserInfo, a next-page link and a
 * total count kept as strings, three extra lists of topics, live nodes and content objects, and a
 * badge string. Parceling runs through writeToParcel and the Parcel constructor, which must visit
 * the fields in the same order, with BaseInfo's part written and read first. CREATOR lets the
 * platform and enclosing beans rebuild instances from that stream.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * 我的动态列表
 */
public class MyDynamicList extends BaseInfo {
    private List<DynamicData> dataList;//动态信息列表
    private UserInfo userInfo;//用户信息
    private String nextUrl;//  下一页的链接
    private String recordTotal;//总记录数
    private String hasMoreSparkerCont;
    private List<UserTopicList> userTopicList;
    private List<LiveNodeInfo> userLiveNodeList;
    private List<ListContObject> userParkerContList;
    private String wonderfulCommentsBadge;


    /**
     * Uses instanceof rather than an exact class match, so a subclass instance can equal a
     * MyDynamicList. BaseInfo's equals must pass first. Then the feed list, user info, paging
     * strings and the three extra lists are checked in turn, with two nulls counting as equal, and
     * the first mismatch ends the check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyDynamicList)) return false;
        if (!super.equals(o)) return false;

        MyDynamicList that = (MyDynamicList) o;

        if (!Objects.equals(dataList, that.dataList)) return false;
        if (getUserInfo() != null ? !getUserInfo().equals(that.getUserInfo()) : that.getUserInfo() != null)
            return false;
        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that.getRecordTotal() != null)
            return false;
        if (getHasMoreSparkerCont() != null ? !getHasMoreSparkerCont().equals(that.getHasMoreSparkerCont()) : that.getHasMoreSparkerCont() != null)
            return false;
        if (getUserTopicList() != null ? !getUserTopicList().equals(that.getUserTopicList()) : that.getUserTopicList() != null)
            return false;
        if (getUserLiveNodeList() != null ? !getUserLiveNodeList().equals(that.getUserLiveNodeList()) : that.getUserLiveNodeList() != null)
            return false;
        return getUserParkerContList() != null ? getUserParkerContList().equals(that.getUserParkerContList()) : that.getUserParkerContList() == null;
    }

    /**
     * Starts from BaseInfo's hash and folds in the fields that equals compares, each multiplied
     * through by 31, with a null field adding 0. A field added to equals must also be added here,
     * or two equal objects could hash differently.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (dataList != null ? dataList.hashCode() : 0);
        result = 31 * result + (getUserInfo() != null ? getUserInfo().hashCode() : 0);
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        result = 31 * result + (getHasMoreSparkerCont() != null ? getHasMoreSparkerCont().hashCode() : 0);
        result = 31 * result + (getUserTopicList() != null ? getUserTopicList().hashCode() : 0);
        result = 31 * result + (getUserLiveNodeList() != null ? getUserLiveNodeList().hashCode() : 0);
        result = 31 * result + (getUserParkerContList() != null ? getUserParkerContList().hashCode() : 0);
        return result;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object. It is
     * null until set, or when the parcel held no list.
     */
    public List<DynamicData> getDynamicData() {
        return dataList;
    }

    public String getHasMoreSparkerCont() {
        return hasMoreSparkerCont;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<LiveNodeInfo> getUserLiveNodeList() {
        return userLiveNodeList;
    }

    public List<ListContObject> getUserParkerContList() {
        return userParkerContList;
    }

    public List<UserTopicList> getUserTopicList() {
        return userTopicList;
    }

    public String getWonderfulCommentsBadge() {
        return wonderfulCommentsBadge;
    }

    public void setDynamicData(List<DynamicData> dynamicData) {
        this.dataList = dynamicData;
    }

    public void setHasMoreSparkerCont(String hasMoreSparkerCont) {
        this.hasMoreSparkerCont = hasMoreSparkerCont;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserLiveNodeList(List<LiveNodeInfo> userLiveNodeList) {
        this.userLiveNodeList = userLiveNodeList;
    }

    public void setUserParkerContList(List<ListContObject> userParkerContList) {
        this.userParkerContList = userParkerContList;
    }

    public void setUserTopicList(List<UserTopicList> userTopicList) {
        this.userTopicList = userTopicList;
    }

    public void setWonderfulCommentsBadge(String wonderfulCommentsBadge) {
        this.wonderfulCommentsBadge = wonderfulCommentsBadge;
    }

    /**
     * 0 declares that this object's own flattened contents hold no special marshalled objects such
     * as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes BaseInfo's fields first, then each field in a fixed order that the Parcel constructor
     * replays. A null list goes out as a length of -1, so it comes back as null rather than as an
     * empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.dataList);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        dest.writeString(this.hasMoreSparkerCont);
        dest.writeTypedList(this.userTopicList);
        dest.writeTypedList(this.userLiveNodeList);
        dest.writeTypedList(this.userParkerContList);
        dest.writeString(this.wonderfulCommentsBadge);
    }

    public MyDynamicList() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote: superclass data, feed list, user info,
     * three strings, three lists, badge. Reordering either side shifts every later read onto the
     * wrong field. UserInfo is read with its own class loader so the nested parcelable's class can
     * be found.
     */
    public MyDynamicList(Parcel in) {
        super(in);
        this.dataList = in.createTypedArrayList(DynamicData.CREATOR);
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        this.hasMoreSparkerCont = in.readString();
        this.userTopicList = in.createTypedArrayList(UserTopicList.CREATOR);
        this.userLiveNodeList = in.createTypedArrayList(LiveNodeInfo.CREATOR);
        this.userParkerContList = in.createTypedArrayList(ListContObject.CREATOR);
        this.wonderfulCommentsBadge = in.readString();
    }

    /**
     * newArray only allocates an array of the requested size filled with nulls. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<MyDynamicList> CREATOR = new Parcelable.Creator<MyDynamicList>() {
        @Override
        public MyDynamicList createFromParcel(Parcel source) {
            return new MyDynamicList(source);
        }

        @Override
        public MyDynamicList[] newArray(int size) {
            return new MyDynamicList[size];
        }
    };
}
