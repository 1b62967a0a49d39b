/*
 * Pairs a comment id with a Consumer of BaseInfo, kept in the consumer field inherited from
 * ConsumerHolder.
 */
package app.model;

import com.belvaren.zqzx.bean.BaseInfo;

import io.reactivex.functions.Consumer;

public class CommentIdConsumer extends ConsumerHolder<BaseInfo> {

    public String commentId;

    public CommentIdConsumer(String commentId,Consumer<BaseInfo> consumer){
        this.commentId = commentId;
        this.consumer = consumer;
    }
}
