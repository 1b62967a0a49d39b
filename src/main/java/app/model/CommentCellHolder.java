/*
 * Wraps one CommentCell in a single public, mutable field.
 */
package app.model;

import com.belvaren.zqzx.bean.parse.CommentCell;

public class CommentCellHolder {

    public CommentCell cell;

    public CommentCellHolder(CommentCell commentCell) {
        this.cell = commentCell;
    }
}
