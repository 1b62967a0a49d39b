/*
 * Holds a paged list on top of BaseInfo: a next-page path, a record total kept as text, and a list
 * of ListContObject entries. Equality, hashing and parceling call BaseInfo first, then handle
 * nextUrl, recordTotal and favoriteList in that order. The list is parceled as a typed list
 * through ListContObject.CREATOR.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 收藏数据(多条)
 */

public class MyCollectData extends BaseInfo implements Parcelable {
    /**
     * recordTotal : 1
     * favoriteList : [{"contId":"1608091739403316","contType":null,"favId":"2017050315493629","haveVideo":"1","pubTime":"2016-08-09 17:39:40","name":"宿迁市公安局：网上办事","tagList":null,"titleImg":null,"topicId":null,"linkType":"video"}]
     */
    private String nextUrl;//下一页的路径
    /**
     * Kept as text exactly as received. Nothing here parses it or checks it against the list size.
     */
    private String recordTotal;
    /**
     * The setter stores the caller's list reference, so later changes the caller makes to that
     * list show through here.
     */
    private List<ListContObject> favoriteList;

    public static final Creator<MyCollectData> CREATOR = new Creator<MyCollectData>() {
        @Override
        public MyCollectData createFromParcel(Parcel source) {
            return new MyCollectData(source);
        }

        @Override
        public MyCollectData[] newArray(int size) {
            return new MyCollectData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyCollectData)) return false;
        if (!super.equals(o)) return false;

        MyCollectData that = (MyCollectData) o;

        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that.getRecordTotal() != null)
            return false;
        // List.equals compares element by element in order and relies on ListContObject.equals.
        // The same entries in a different order are unequal.
        return getFavoriteList() != null ? getFavoriteList().equals(that.getFavoriteList()) : that.getFavoriteList() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        // List.hashCode folds the element hashes in order, matching the element-wise equals above.
        result = 31 * result + (getFavoriteList() != null ? getFavoriteList().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ListContObject> getFavoriteList() {
        return favoriteList;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public void setFavoriteList(List<ListContObject> favoriteList) {
        this.favoriteList = favoriteList;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        // writeTypedList writes the size and then each element's contents, without class names. A
        // null list is written as a size of -1.
        dest.writeTypedList(this.favoriteList);
    }

    public MyCollectData() {
    }

    public MyCollectData(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        // Must come after the two strings, as written. createTypedArrayList builds each element
        // with ListContObject.CREATOR and returns a new ArrayList, or null if a null list was
        // written.
        this.favoriteList = in.createTypedArrayList(ListContObject.CREATOR);
    }

}
