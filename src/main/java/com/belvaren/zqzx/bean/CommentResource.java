/*
 * Wraps a single CommentInfo and moves it through a Parcel. writeToParcel writes the superclass
 * state and then the CommentInfo, and the Parcel constructor reached through CREATOR reads them
 * back in the same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentResource extends BaseInfo {
    /**
     * Named data but exposed through getCommentInfo and setCommentInfo; it may be null, which the
     * parcel carries as null.
     */
    CommentInfo data;
    public CommentResource() {
    }

    public int describeContents() {
        return 0;
    }

    public CommentInfo getCommentInfo() {
        return this.data;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.data = commentInfo;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<CommentResource> CREATOR = new Creator<CommentResource>() {
        public CommentResource createFromParcel(Parcel source) {
            return new CommentResource(source);
        }

        public CommentResource[] newArray(int size) {
            return new CommentResource[size];
        }
    };

    public CommentResource(Parcel in) {
        super(in);
        this.data = ((CommentInfo)in.readParcelable(CommentInfo.class.getClassLoader()));
    }

}
