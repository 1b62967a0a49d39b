/*
 * Describes which comment a delete names: its numeric id, a type string, an object type code and a
 * string of parent ids. All four round-trip through a Parcel in a fixed order of long, string,
 * int, string.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a comment deletion names.
 */
public class CommentDel implements Parcelable {
    /**
     * Both numeric fields start at -1 rather than 0, so an instance whose setters were never
     * called parcels and reads back -1 for them.
     */
    long commentId = -1L;
    String commentType;
    int objectType = -1;
    String parentIds;

    public CommentDel() {
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.commentId);
        dest.writeString(this.commentType);
        dest.writeInt(this.objectType);
        dest.writeString(this.parentIds);
    }

    /**
     * Must read long, string, int, string in the order writeToParcel writes them; reading the int
     * before the string would misalign every later value.
     */
    protected CommentDel(Parcel in) {
        this.commentId = in.readLong();
        this.commentType = in.readString();
        this.objectType = in.readInt();
        this.parentIds = in.readString();
    }

    public static final Creator<CommentDel> CREATOR = new Creator<CommentDel>() {
        @Override
        public CommentDel createFromParcel(Parcel source) {
            return new CommentDel(source);
        }

        @Override
        public CommentDel[] newArray(int size) {
            return new CommentDel[size];
        }
    };
}
