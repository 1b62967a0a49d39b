/*
 * Lets the comment input dialog pass back the text it holds to the launcher.
 */
package comment.input;

/**
 * 评论内容回传接口
 */
public interface CommentContentCallback {
    void setContent(String content);
}
