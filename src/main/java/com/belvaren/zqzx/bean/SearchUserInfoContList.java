/*
 * Holds one page of user search results, a list of UserInfo entries with the next-page link and
 * string paging counters, in a form Android can pass through a Parcel. The constructor must read
 * fields in exactly the order writeToParcel writes them, with BaseInfo's part leading on both
 * sides, and CREATOR exposes that constructor to the platform.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchUserInfoContList extends BaseInfo {
    String nextUrl;
    String total;
    String pages;
    String pageNum;
    String pageSize;

    /**
     * Reads BaseInfo's fields, then nextUrl, the paging values and list, mirroring writeToParcel.
     * Swapping any two would shift every value read.
     */
    public SearchUserInfoContList(Parcel in) {
        super(in);
        nextUrl = in.readString();
        total = in.readString();
        pages = in.readString();
        pageNum = in.readString();
        pageSize = in.readString();
        list = in.readArrayList(UserInfo.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name when unparcelling, so renaming it or making it
     * non-static breaks rebuilding.
     */
    public static final Parcelable.Creator<SearchUserInfoContList> CREATOR = new Parcelable.Creator<SearchUserInfoContList>() {
        @Override
        public SearchUserInfoContList createFromParcel(Parcel in) {
            return new SearchUserInfoContList(in);
        }

        @Override
        public SearchUserInfoContList[] newArray(int size) {
            return new SearchUserInfoContList[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nextUrl);
        dest.writeString(total);
        dest.writeString(pages);
        dest.writeString(pageNum);
        dest.writeString(pageSize);
        // This is written last, matching the final read in the constructor; a null list
        // round-trips as null.
        dest.writeList(list);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchUserInfoContList)) return false;
        // Only BaseInfo's state and nextUrl decide equality, so differing lists or counts do not
        // make two instances unequal.
        if (!super.equals(o)) return false;

        SearchUserInfoContList that = (SearchUserInfoContList) o;

        return getNextUrl() != null ? getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes nextUrl into the base hash so the result agrees with equals; with a base hash of 3
        // and nextUrl null, the result is 31 * 3 = 93.
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        return result;
    }

    /**
     * Its entries are unmarshalled with UserInfo's class loader in the constructor.
     */
    ArrayList<UserInfo> list;

    public ArrayList<UserInfo> getList() {
        return list;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }

    public void setList(ArrayList<UserInfo> list) {
        this.list = list;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
