/*
 * Wraps one comment id string in a public, mutable field.
 */
package app.model;

public class CommentIdHolder {

    public String commentId;

    public CommentIdHolder(String commentId) {
        this.commentId = commentId;
    }
}
