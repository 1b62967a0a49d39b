/*
 * Carries a clicked comment, optionally the name of the clicked view, and a Consumer that takes a
 * CommentObject. Each constructor sets a different subset of these fields.
 */
package app.model;

import com.belvaren.zqzx.bean.CommentObject;

import io.reactivex.functions.Consumer;

/**
 * 对某个评论产生的点击事件
 **/
public class CommentClick extends ConsumerHolder<CommentObject> {

    public CommentObject comment;
    /**
     * 被点击view
     */
    public String clickItem;
    /**
     * No constructor sets this field, so it stays null until a caller assigns it.
     */
    public String text;

    /**
     * This constructor leaves consumer and clickItem null.
     */
    public CommentClick(CommentObject cmt) {
        this.comment = cmt;
    }

    public CommentClick(CommentObject cmt, Consumer<CommentObject> consumer){
        this.comment = cmt;
        this.consumer = consumer;
    }

    public CommentClick(CommentObject cmt, String clickItem,Consumer<CommentObject> consumer){
        this.comment = cmt;
        this.clickItem = clickItem;
        this.consumer = consumer;
    }
}
