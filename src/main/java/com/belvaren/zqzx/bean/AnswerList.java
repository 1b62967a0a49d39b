/*
 * BaseInfo subclass holding a question CommentObject, a list of answer CommentObjects, a
 * ListContObject and four strings. Equality and hashing cover the base fields plus all seven of
 * its own fields. Parcelling writes the base fields first, then the seven fields in declaration
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerList extends BaseInfo {
    private String nextUrl;
    /**
     * Held as a string, so the value is compared and parcelled as text and never parsed.
     */
    private String recordTotal;
    private ListContObject objInfo;
    private String waterMarkPicUrl;
    private String cltWaterMarkFlag;
    private CommentObject question;
    private List<CommentObject> answerList;

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(String recordTotal) {
        this.recordTotal = recordTotal;
    }

    public ListContObject getObjInfo() {
        return objInfo;
    }

    public void setObjInfo(ListContObject objInfo) {
        this.objInfo = objInfo;
    }

    public String getWaterMarkPicUrl() {
        return waterMarkPicUrl;
    }

    public void setWaterMarkPicUrl(String waterMarkPicUrl) {
        this.waterMarkPicUrl = waterMarkPicUrl;
    }

    public String getCltWaterMarkFlag() {
        return cltWaterMarkFlag;
    }

    public void setCltWaterMarkFlag(String cltWaterMarkFlag) {
        this.cltWaterMarkFlag = cltWaterMarkFlag;
    }

    public CommentObject getQuestion() {
        return question;
    }

    public void setQuestion(CommentObject question) {
        this.question = question;
    }

    public List<CommentObject> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<CommentObject> answerList) {
        this.answerList = answerList;
    }


    public AnswerList() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses instanceof, not getClass, so subclass instances can compare equal; super.equals
        // must agree before any field of this class is checked.
        if (!(o instanceof AnswerList)) return false;
        if (!super.equals(o)) return false;

        final AnswerList that = (AnswerList) o;

        // Each check goes through the getters and treats two nulls as equal and a null against a
        // value as different.
        if (getNextUrl() != null ? !getNextUrl().equals(that.getNextUrl()) : that.getNextUrl() != null)
            return false;
        if (getRecordTotal() != null ? !getRecordTotal().equals(that.getRecordTotal()) : that.getRecordTotal() != null)
            return false;
        if (getObjInfo() != null ? !getObjInfo().equals(that.getObjInfo()) : that.getObjInfo() != null)
            return false;
        if (getWaterMarkPicUrl() != null ? !getWaterMarkPicUrl().equals(that.getWaterMarkPicUrl()) : that.getWaterMarkPicUrl() != null)
            return false;
        if (getCltWaterMarkFlag() != null ? !getCltWaterMarkFlag().equals(that.getCltWaterMarkFlag()) : that.getCltWaterMarkFlag() != null)
            return false;
        if (getQuestion() != null ? !getQuestion().equals(that.getQuestion()) : that.getQuestion() != null)
            return false;
        // answerList equality follows List.equals: the same size and equal elements in the same
        // order.
        return getAnswerList() != null ? getAnswerList().equals(that.getAnswerList()) : that.getAnswerList() == null;
    }

    @Override
    public int hashCode() {
        // Starting from the base hash keeps hashing consistent with equals, which also compares
        // base fields. With a base hash h and all seven fields null, the result is h * 31^7.
        int result = super.hashCode();
        result = 31 * result + (getNextUrl() != null ? getNextUrl().hashCode() : 0);
        result = 31 * result + (getRecordTotal() != null ? getRecordTotal().hashCode() : 0);
        result = 31 * result + (getObjInfo() != null ? getObjInfo().hashCode() : 0);
        result = 31 * result + (getWaterMarkPicUrl() != null ? getWaterMarkPicUrl().hashCode() : 0);
        result = 31 * result + (getCltWaterMarkFlag() != null ? getCltWaterMarkFlag().hashCode() : 0);
        result = 31 * result + (getQuestion() != null ? getQuestion().hashCode() : 0);
        result = 31 * result + (getAnswerList() != null ? getAnswerList().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first to match super(in) in the Parcel constructor, and each
        // later write must keep its position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nextUrl);
        dest.writeString(this.recordTotal);
        // writeParcelable records the class, so readParcelable with the ListContObject loader can
        // rebuild it; a null objInfo comes back as null.
        dest.writeParcelable(this.objInfo, flags);
        dest.writeString(this.waterMarkPicUrl);
        dest.writeString(this.cltWaterMarkFlag);
        dest.writeParcelable(this.question, flags);
        // The list goes last; a null list is written as -1 and read back by createTypedArrayList
        // as null.
        dest.writeTypedList(this.answerList);
    }

    public AnswerList(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, starting with the base fields.
        super(in);
        this.nextUrl = in.readString();
        this.recordTotal = in.readString();
        this.objInfo = in.readParcelable(ListContObject.class.getClassLoader());
        this.waterMarkPicUrl = in.readString();
        this.cltWaterMarkFlag = in.readString();
        this.question = in.readParcelable(CommentObject.class.getClassLoader());
        // Each element is rebuilt through CommentObject.CREATOR, which matches the writeTypedList
        // call on the writing side.
        this.answerList = in.createTypedArrayList(CommentObject.CREATOR);
    }

    /**
     * Used by Parcel to rebuild AnswerList instances; newArray only allocates the array, and its
     * slots start null.
     */
    public static final Parcelable.Creator<AnswerList> CREATOR = new Parcelable.Creator<AnswerList>() {
        @Override
        public AnswerList createFromParcel(Parcel source) {
            return new AnswerList(source);
        }

        @Override
        public AnswerList[] newArray(int size) {
            return new AnswerList[size];
        }
    };
}
