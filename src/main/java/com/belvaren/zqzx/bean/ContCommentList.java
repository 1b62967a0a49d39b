/*
 * Holds one page of a comment listing for a content item: paging strings, a content object, a list
 * of comments and an answer list, on top of the BaseInfo fields. writeToParcel appends the
 * BaseInfo data and then each field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. equals and hashCode use the same seven fields plus
 * the superclass result, so equal pages also hash alike.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContCommentList extends BaseInfo {

    /**
     * Paging values stay raw strings; nothing here parses them.
     */
    private String nextUrl;
    private String recordTotal;
    private String pageidx;
    private String pagesize;
    private ListContObject objInfo;
    private ArrayList<CommentObject> commentList;
    private AnswerList answerList;

    public ContCommentList() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance pass this check, unlike the exact-class test in
        // ContDetailPage.
        if (!(o instanceof ContCommentList)) return false;
        if (!super.equals(o)) return false;

        ContCommentList that = (ContCommentList) o;

        // Each comparison treats two nulls as equal and null against non-null as different.
        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that.getRecordTotal() != null)
            return false;
        if (getPageidx() != null ? !getPageidx().equals(that.getPageidx()) : that.getPageidx() != null)
            return false;
        if (getPagesize() != null ? !getPagesize().equals(that.getPagesize()) : that.getPagesize() != null)
            return false;
        if (getObjInfo() != null ? !getObjInfo().equals(that.getObjInfo()) : that.getObjInfo() != null)
            return false;
        // List equality is element by element in order, so the same comments in another order make
        // the pages differ.
        if (getCommentList() != null ? !getCommentList().equals(that.getCommentList()) : that.getCommentList() != null)
            return false;
        return getAnswerList() != null ? getAnswerList().equals(that.getAnswerList()) : that.getAnswerList() == null;
    }

    public AnswerList getAnswerList() {
        return answerList;
    }

    public ArrayList<CommentObject> getCommentList() {
        return commentList;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public ListContObject getObjInfo() {
        return objInfo;
    }

    public String getPageidx() {
        return pageidx;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the next multiply; with every field null the result is
        // super.hashCode() times 31 to the seventh power, wrapping on int overflow.
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        result = 31 * result + (getPageidx() != null ? getPageidx().hashCode() : 0);
        result = 31 * result + (getPagesize() != null ? getPagesize().hashCode() : 0);
        result = 31 * result + (getObjInfo() != null ? getObjInfo().hashCode() : 0);
        result = 31 * result + (getCommentList() != null ? getCommentList().hashCode() : 0);
        result = 31 * result + (getAnswerList() != null ? getAnswerList().hashCode() : 0);
        return result;
    }

    public void setAnswerList(AnswerList answerList) {
        this.answerList = answerList;
    }

    public void setCommentList(ArrayList<CommentObject> commentList) {
        this.commentList = commentList;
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

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor must read in exactly this
        // sequence, so a new field goes at the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        dest.writeString(this.pageidx);
        dest.writeString(this.pagesize);
        dest.writeParcelable(this.objInfo, flags);
        // A null list is written as a marker, and createTypedArrayList below returns null for it
        // rather than an empty list.
        dest.writeTypedList(this.commentList);
        dest.writeParcelable(this.answerList, flags);
    }

    public ContCommentList(Parcel in) {
        super(in);
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        this.pageidx = in.readString();
        this.pagesize = in.readString();
        // The class loader lets the Parcel instantiate the nested type; readParcelable yields null
        // where null was written.
        this.objInfo = in.readParcelable(ListContObject.class.getClassLoader());
        this.commentList = in.createTypedArrayList(CommentObject.CREATOR);
        this.answerList = in.readParcelable(AnswerList.class.getClassLoader());
    }

    /**
     * Android finds this field by name to unmarshal instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ContCommentList> CREATOR = new Parcelable.Creator<ContCommentList>() {
        @Override
        public ContCommentList createFromParcel(Parcel source) {
            return new ContCommentList(source);
        }

        @Override
        public ContCommentList[] newArray(int size) {
            return new ContCommentList[size];
        }
    };
}
