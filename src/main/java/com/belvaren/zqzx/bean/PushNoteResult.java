/*
 * Result of posting a note, which adds a postId to the inherited BaseInfo fields. It parcels that
 * id after the inherited fields, and equality depends on both.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNoteResult extends BaseInfo implements Parcelable {
    String  postId;

    public PushNoteResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushNoteResult)) return false;
        // The inherited fields are checked first, which matches hashCode starting from
        // super.hashCode().
        if (!super.equals(o)) return false;

        PushNoteResult that = (PushNoteResult) o;

        return getPostId() != null ? getPostId().equals(that.getPostId()) : that.getPostId() == null;

    }

    public String getPostId() {
        return postId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, with a superclass hash of 1 and a null postId, the result is 31 * 1 + 0 =
        // 31.
        result = 31 * result + (getPostId() != null ? getPostId().hashCode() : 0);
        return result;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // postId follows the inherited fields, which is why the Parcel constructor calls super(in)
        // before reading it.
        super.writeToParcel(dest, flags);
        dest.writeString(postId);
    }

    public PushNoteResult(Parcel in) {
        super(in);
        postId = in.readString();
    }

    public static final Creator<PushNoteResult> CREATOR = new Creator<PushNoteResult>() {
        @Override
        public PushNoteResult createFromParcel(Parcel source) {
            return new PushNoteResult(source);
        }

        @Override
        public PushNoteResult[] newArray(int size) {
            return new PushNoteResult[size];
        }
    };
}
