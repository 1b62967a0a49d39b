/*
 * Carries one page of search results, a list of ListContObject items plus the next-page link and
 * paging counters, which are all held as strings, across Android process or component boundaries.
 * writeToParcel and the Parcel constructor must stay in step field for field, and CREATOR is how
 * the platform rebuilds an instance from that stream.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchNodeContListData extends BaseInfo {
    String nextUrl;
    String total;
    String pages;
    String pageNum;
    String pageSize;

    /**
     * Reads BaseInfo's fields, then nextUrl, total, pages, pageNum, pageSize and list, mirroring
     * writeToParcel. Changing the order would shift every value read.
     */
    public SearchNodeContListData(Parcel in) {
        super(in);
        nextUrl = in.readString();
        total = in.readString();
        pages = in.readString();
        pageNum = in.readString();
        pageSize = in.readString();
        list = in.readArrayList(ListContObject.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<SearchNodeContListData> CREATOR = new Parcelable.Creator<SearchNodeContListData>() {
        @Override
        public SearchNodeContListData createFromParcel(Parcel in) {
            return new SearchNodeContListData(in);
        }

        @Override
        public SearchNodeContListData[] newArray(int size) {
            return new SearchNodeContListData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors; none of the written fields hold one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the constructor reads them first through super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(nextUrl);
        dest.writeString(total);
        dest.writeString(pages);
        dest.writeString(pageNum);
        dest.writeString(pageSize);
        // A null list is recorded as null, and readArrayList then hands back null rather than an
        // empty list.
        dest.writeList(list);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchNodeContListData)) return false;
        // Equality covers BaseInfo's fields plus nextUrl only, so two pages that differ just in
        // list, total or paging values still compare equal.
        if (!super.equals(o)) return false;

        SearchNodeContListData that = (SearchNodeContListData) o;

        return getNextUrl() != null ? getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hashes the same fields equals compares, so equal objects hash alike; for example, a base
        // hash of 7 and a null nextUrl give 31 * 7 + 0 = 217.
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        return result;
    }

    /**
     * The element class loader passed to readArrayList in the constructor lets the parcel rebuild
     * these ListContObject entries.
     */
    ArrayList<ListContObject> list;

    public ArrayList<ListContObject> getList() {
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

    public void setList(ArrayList<ListContObject> list) {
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
