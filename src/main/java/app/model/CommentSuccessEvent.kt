/*
 * Event payload holding a comment body, which may be null.
 */
package app.model

import com.belvaren.zqzx.body.CommentBody

data class CommentSuccessEvent(val commentBody: CommentBody?)
