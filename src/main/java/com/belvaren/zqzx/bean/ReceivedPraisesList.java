/*
 * Holds a page of received praises: two count strings, a tip string, paging info and a list of
 * ListContObject entries. It extends BaseInfo, but neither its Parcel constructor nor
 * writeToParcel touches the BaseInfo part. Only these five fields cross the Parcel, in the order
 * pageInfo, allPraiseCount, lastPraiseCount, bottomTips, list.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReceivedPraisesList extends BaseInfo implements Parcelable {
    
    /**
     * The counts are held as strings, and nothing here does arithmetic on them.
     */
    String allPraiseCount;
    String lastPraiseCount;
    String bottomTips;
    PageInfo pageInfo;
    ArrayList<ListContObject> list;
    
    public ReceivedPraisesList(Parcel in) {
        // pageInfo is read first because writeToParcel writes it first; reordering one side
        // without the other shifts every later read.
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        allPraiseCount = in.readString();
        lastPraiseCount = in.readString();
        bottomTips = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        list = in.createTypedArrayList(ListContObject.CREATOR);
    }
    
    public String getAllPraiseCount() {
        return allPraiseCount;
    }
    
    public void setAllPraiseCount(String allPraiseCount) {
        this.allPraiseCount = allPraiseCount;
    }
    
    public String getLastPraiseCount() {
        return lastPraiseCount;
    }
    
    public void setLastPraiseCount(String lastPraiseCount) {
        this.lastPraiseCount = lastPraiseCount;
    }
    
    public String getBottomTips() {
        return bottomTips;
    }
    
    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
    }
    
    public ArrayList<ListContObject> getList() {
        return list;
    }
    
    public void setList(ArrayList<ListContObject> list) {
        this.list = list;
    }
    
    public PageInfo getPageInfo() {
        return pageInfo;
    }
    
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeParcelable(pageInfo, flags);
        dest.writeString(allPraiseCount);
        dest.writeString(lastPraiseCount);
        dest.writeString(bottomTips);
        dest.writeTypedList(list);
    }
    
    public static final Creator<ReceivedPraisesList> CREATOR = new Creator<ReceivedPraisesList>() {
        @Override
        public ReceivedPraisesList createFromParcel(Parcel in) {
            return new ReceivedPraisesList(in);
        }
        
        @Override
        public ReceivedPraisesList[] newArray(int size) {
            return new ReceivedPraisesList[size];
        }
    };
}
