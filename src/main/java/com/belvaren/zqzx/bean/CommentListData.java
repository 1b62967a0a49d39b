/*
 * Holds one page of comments and its context: paging values kept as strings, two ListContObject
 * values, regular and hot comment lists with their floor strings, a ListContObject list with a
 * NodeObject, and references to content, live and inventory detail pages. equals and hashCode walk
 * the same sixteen values through the getters, so equal instances hash alike. writeToParcel and
 * the Parcel constructor move fourteen of the fields in one fixed order. The three detail page
 * references are not written and come back null after a Parcel round trip.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentListData extends BaseInfo implements Parcelable {
    /**
     * Paging values are kept as strings exactly as set; nothing in this class parses them.
     */
    String nextUrl;
    String recordTotal;
    String pageidx;
    String pagesize;
    ListContObject objInfo;
    ListContObject pyqArticle;
    ArrayList<CommentObject> commentList;
    ArrayList<String> floorInfo;
    ArrayList<String> hotFloorInfo;
    ArrayList<CommentObject> hotCommentList;
    String showedLevelNum;
    String expandLevelNum;
    ContDetailPage contDetailPage;
    LiveDetailPage mLiveDetailPage;
    /**
     * Not compared in equals, not hashed and not parceled, so two instances that differ only here
     * are still equal.
     */
    InventoryDetailsPage mInventoryDetailsPage;
    ArrayList<ListContObject> wonderfulComments;
    NodeObject wonderfulCommentsNodeInfo;

    public CommentListData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only when the other object is a CommentListData or subclass, the superclass equals
     * agrees, and all sixteen compared values match, with two nulls counting as a match; lists
     * compare element by element through ArrayList.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommentListData)) return false;
        if (!super.equals(o)) return false;

        CommentListData that = (CommentListData) o;

        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null) return false;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that.getRecordTotal() != null)
            return false;
        if (getPageidx() != null ? !getPageidx().equals(that.getPageidx()) : that.getPageidx() != null) return false;
        if (getPagesize() != null ? !getPagesize().equals(that.getPagesize()) : that.getPagesize() != null)
            return false;
        if (getObjInfo() != null ? !getObjInfo().equals(that.getObjInfo()) : that.getObjInfo() != null) return false;
        if (getPyqArticle() != null ? !getPyqArticle().equals(that.getPyqArticle()) : that.getPyqArticle() != null)
            return false;
        if (getCommentList() != null ? !getCommentList().equals(that.getCommentList()) : that.getCommentList() != null)
            return false;
        if (getFloorInfo() != null ? !getFloorInfo().equals(that.getFloorInfo()) : that.getFloorInfo() != null)
            return false;
        if (getHotFloorInfo() != null ? !getHotFloorInfo().equals(that.getHotFloorInfo()) : that.getHotFloorInfo() != null)
            return false;
        if (getHotCommentList() != null ? !getHotCommentList().equals(that.getHotCommentList()) : that.getHotCommentList() != null)
            return false;
        if (getShowedLevelNum() != null ? !getShowedLevelNum().equals(that.getShowedLevelNum()) : that.getShowedLevelNum() != null)
            return false;
        if (getExpandLevelNum() != null ? !getExpandLevelNum().equals(that.getExpandLevelNum()) : that.getExpandLevelNum() != null)
            return false;
        if (getContDetailPage() != null ? !getContDetailPage().equals(that.getContDetailPage()) : that.getContDetailPage() != null)
            return false;
        if (getLiveDetailPage() != null ? !getLiveDetailPage().equals(that.getLiveDetailPage()) : that.getLiveDetailPage() != null)
            return false;
        if (getWonderfulComments() != null ? !getWonderfulComments().equals(that.getWonderfulComments()) : that.getWonderfulComments() != null)
            return false;
        // The last comparison returns its result directly instead of testing it and returning
        // false.
        return getWonderfulCommentsNodeInfo() != null ? getWonderfulCommentsNodeInfo().equals(that.getWonderfulCommentsNodeInfo()) : that.getWonderfulCommentsNodeInfo() == null;

    }

    /**
     * Starts from the superclass hash and folds in the same values equals compares, in the same
     * order, as result = 31 * result + h with h = 0 for null. For example, a start of 1, a null
     * nextUrl and a recordTotal of "1" give 31, then 31 * 31 + 49 = 1010. Overflow simply wraps
     * around.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        result = 31 * result + (getPageidx() != null ? getPageidx().hashCode() : 0);
        result = 31 * result + (getPagesize() != null ? getPagesize().hashCode() : 0);
        result = 31 * result + (getObjInfo() != null ? getObjInfo().hashCode() : 0);
        result = 31 * result + (getPyqArticle() != null ? getPyqArticle().hashCode() : 0);
        result = 31 * result + (getCommentList() != null ? getCommentList().hashCode() : 0);
        result = 31 * result + (getFloorInfo() != null ? getFloorInfo().hashCode() : 0);
        result = 31 * result + (getHotFloorInfo() != null ? getHotFloorInfo().hashCode() : 0);
        result = 31 * result + (getHotCommentList() != null ? getHotCommentList().hashCode() : 0);
        result = 31 * result + (getShowedLevelNum() != null ? getShowedLevelNum().hashCode() : 0);
        result = 31 * result + (getExpandLevelNum() != null ? getExpandLevelNum().hashCode() : 0);
        result = 31 * result + (getContDetailPage() != null ? getContDetailPage().hashCode() : 0);
        result = 31 * result + (getLiveDetailPage() != null ? getLiveDetailPage().hashCode() : 0);
        result = 31 * result + (getWonderfulComments() != null ? getWonderfulComments().hashCode() : 0);
        result = 31 * result + (getWonderfulCommentsNodeInfo() != null ? getWonderfulCommentsNodeInfo().hashCode() : 0);
        return result;
    }

    public ArrayList<CommentObject> getCommentList() {
        return this.commentList;
    }

    public ContDetailPage getContDetailPage() {
        return contDetailPage;
    }

    public String getExpandLevelNum() {
        return this.expandLevelNum;
    }

    public ArrayList<String> getFloorInfo() {
        return this.floorInfo;
    }

    public ArrayList<CommentObject> getHotCommentList() {
        return this.hotCommentList;
    }

    public ArrayList<String> getHotFloorInfo() {
        return this.hotFloorInfo;
    }

    public InventoryDetailsPage getInventoryDetailsPage() {
        return mInventoryDetailsPage;
    }

    public LiveDetailPage getLiveDetailPage() {
        return mLiveDetailPage;
    }

    public String getNextUrl() {
        return this.nextUrl;
    }

    public ListContObject getObjInfo() {
        return this.objInfo;
    }

    public String getPageidx() {
        return this.pageidx;
    }

    public String getPagesize() {
        return this.pagesize;
    }

    public ListContObject getPyqArticle() {
        return this.pyqArticle;
    }

    public String getRecordTotal() {
        return this.recordTotal;
    }

    public String getShowedLevelNum() {
        return this.showedLevelNum;
    }

    public ArrayList<ListContObject> getWonderfulComments() {
        return this.wonderfulComments;
    }

    public NodeObject getWonderfulCommentsNodeInfo() {
        return this.wonderfulCommentsNodeInfo;
    }

    public void setCommentList(ArrayList<CommentObject> commentList) {
        this.commentList = commentList;
    }

    public void setContDetailPage(ContDetailPage contDetailPage) {
        this.contDetailPage = contDetailPage;
    }

    public void setExpandLevelNum(String expandLevelNum) {
        this.expandLevelNum = expandLevelNum;
    }

    public void setFloorInfo(ArrayList<String> floorInfo) {
        this.floorInfo = floorInfo;
    }

    public void setHotCommentList(ArrayList<CommentObject> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public void setHotFloorInfo(ArrayList<String> hotFloorInfo) {
        this.hotFloorInfo = hotFloorInfo;
    }

    public void setInventoryDetailsPage(InventoryDetailsPage inventoryDetailsPage) {
        this.mInventoryDetailsPage = inventoryDetailsPage;
    }

    public void setLiveDetailPage(LiveDetailPage liveDetailPage) {
        this.mLiveDetailPage = liveDetailPage;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setObjInfo(ListContObject objInfo) {
        this.objInfo = objInfo;
    }

    public void setPageidx(String pageidx) {
        this.pageidx = pageidx;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setPyqArticle(ListContObject pyqArticle) {
        this.pyqArticle = pyqArticle;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    public void setShowedLevelNum(String showedLevelNum) {
        this.showedLevelNum = showedLevelNum;
    }

    public void setWonderfulComments(ArrayList<ListContObject> wonderfulComments) {
        this.wonderfulComments = wonderfulComments;
    }

    public void setWonderfulCommentsNodeInfo(NodeObject wonderfulCommentsNodeInfo) {
        this.wonderfulCommentsNodeInfo = wonderfulCommentsNodeInfo;
    }

    /**
     * Fixed wire order shared with the Parcel constructor; contDetailPage, mLiveDetailPage and
     * mInventoryDetailsPage are not written here.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        dest.writeString(this.pageidx);
        dest.writeString(this.pagesize);
        // writeParcelable stores the class name before the contents, and a null is stored as a
        // null marker that reads back as null.
        dest.writeParcelable(this.objInfo, flags);
        dest.writeParcelable(this.pyqArticle, flags);
        // writeTypedList writes a count and then each element without its class name, so the
        // reader must supply the element type's CREATOR; a null list is written as count -1.
        dest.writeTypedList(this.commentList);
        // A null string list is also written as -1 and read back by createStringArrayList as null.
        dest.writeStringList(this.floorInfo);
        dest.writeStringList(this.hotFloorInfo);
        dest.writeTypedList(this.hotCommentList);
        dest.writeString(this.showedLevelNum);
        dest.writeString(this.expandLevelNum);
        dest.writeTypedList(this.wonderfulComments);
        dest.writeParcelable(this.wonderfulCommentsNodeInfo, flags);
    }

    public static final Creator<CommentListData> CREATOR = new Creator<CommentListData>() {
        public CommentListData createFromParcel(Parcel source) {
            return new CommentListData(source);
        }

        public CommentListData[] newArray(int size) {
            return new CommentListData[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote; skipping or swapping one read shifts all
     * later values.
     */
    public CommentListData(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        this.pageidx = in.readString();
        this.pagesize = in.readString();
        this.objInfo = ((ListContObject) in.readParcelable(ListContObject.class.getClassLoader()));
        this.pyqArticle = ((ListContObject) in.readParcelable(ListContObject.class.getClassLoader()));
        // createTypedArrayList uses CommentObject.CREATOR for every element because the elements
        // carry no class name; a -1 count gives a null list.
        this.commentList = in.createTypedArrayList(CommentObject.CREATOR);
        this.floorInfo = in.createStringArrayList();
        this.hotFloorInfo = in.createStringArrayList();
        this.hotCommentList = in.createTypedArrayList(CommentObject.CREATOR);
        this.showedLevelNum = in.readString();
        this.expandLevelNum = in.readString();
        // Must use ListContObject.CREATOR to match the element type of wonderfulComments as
        // written.
        this.wonderfulComments = in.createTypedArrayList(ListContObject.CREATOR);
        // No cast is needed because readParcelable is generic and infers NodeObject from the
        // assignment.
        this.wonderfulCommentsNodeInfo = in.readParcelable(NodeObject.class.getClassLoader());
    }

}
