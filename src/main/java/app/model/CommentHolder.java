/*
 * Wraps one CommentObject in a single public, mutable field.
 */
package app.model;

import com.belvaren.zqzx.bean.CommentObject;

public class CommentHolder {

    public CommentObject comment;

    public CommentHolder(CommentObject commentObject) {
        this.comment = commentObject;
    }
}
