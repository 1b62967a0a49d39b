/*
 * Callbacks for receiving a comment object and for signaling completion.
 */
package app.praise;

import com.belvaren.zqzx.bean.CommentObject;

public interface CommentCallback {

    void onComment(CommentObject data);

    void onCommentDone();
}
