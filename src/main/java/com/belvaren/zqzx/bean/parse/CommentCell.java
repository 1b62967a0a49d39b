/*
 * Holds one comment row: an int type, a comment object, a share index and a node object, with
 * equals and hashCode built from all four and a shallow clone. Equality compares the comment
 * object by reference but the node object with equals, so two cells with equal but distinct
 * comment objects are not equal.
 */
package com.belvaren.zqzx.bean.parse;

import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.NodeObject;

/**
 * 评论
 */
public class CommentCell implements Cloneable {
    private int type;
    private CommentObject commentObject;
    /**
     * -1 stays when no share index has been set.
     */
    private int shareIndex = -1;
    private NodeObject wonderfulCommentsNodeInfo;

    public CommentCell(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CommentCell))
            return false;
        CommentCell other = (CommentCell) obj;
        if (this.getType() != other.getType())
            return false;
        // Identity check, not equals, while hashCode still uses the comment object's own hashCode.
        if (this.getCommentObject() != other.getCommentObject())
            return false;
        if (this.getShareIndex() != other.getShareIndex()) {
            return false;
        }
        return this.getWonderfulCommentsNodeInfo() != null ? this
                .getWonderfulCommentsNodeInfo().equals(
                        other.getWonderfulCommentsNodeInfo()) : other.getWonderfulCommentsNodeInfo() == null;
    }

    public CommentObject getCommentObject() {
        return commentObject;
    }

    public int getShareIndex() {
        return shareIndex;
    }

    public int getType() {
        return type;
    }

    public NodeObject getWonderfulCommentsNodeInfo() {
        return wonderfulCommentsNodeInfo;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31, for example type 2, null comment, share index
        // -1 and null node give ((2*31+0)*31-1)*31+0 = 59551.
        return ((((getType() * 31 + (getCommentObject() != null ? getCommentObject()
                .hashCode() : 0)) * 31 + getShareIndex()) * 31)
                + (getWonderfulCommentsNodeInfo() != null ? getWonderfulCommentsNodeInfo()
                .hashCode() : 0));
    }

    public void setCommentObject(CommentObject contentObject) {
        this.commentObject = contentObject;
    }

    public void setShareIndex(int shareIndex) {
        this.shareIndex = shareIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWonderfulCommentsNodeInfo(
            NodeObject wonderfulCommentsNodeInfo) {
        this.wonderfulCommentsNodeInfo = wonderfulCommentsNodeInfo;
    }
    @Override
    public CommentCell clone() {
        try {
            // Shallow copy, so the clone shares the comment and node objects, and null comes back
            // if super.clone throws.
            return (CommentCell) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
