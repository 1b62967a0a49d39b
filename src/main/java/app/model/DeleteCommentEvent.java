/*
 * Describes a comment deletion with its id, list position and a name, plus an optional object
 * type.
 */
package app.model;

public class DeleteCommentEvent {

    public String commentId;
    public String objectType;
    public int position;
    public String deleteName;

    /**
     * With this constructor objectType stays null.
     */
    public DeleteCommentEvent(String cid, int position, String deleteName) {
        this.commentId = cid;
        this.position = position;
        this.deleteName = deleteName;
    }

    public DeleteCommentEvent(String cid, String objectType, int position, String deleteName) {
        this.commentId = cid;
        this.objectType = objectType;
        this.position = position;
        this.deleteName = deleteName;
    }
}
