/*
 * Bundles what a comment submission carries: a CommentBody, content id and type, the text, vote
 * fields and the toPyq flag. Alongside these, it holds the callback that receives the
 * ApiResult<CommentBody> response. The constructor only stores these values, placing the callback
 * in the inherited consumer field.
 */
package com.belvaren.zqzx.bean;

import com.belvaren.zqzx.body.CommentBody;
import com.belvaren.zqzx.network.ApiResult;

import app.model.ConsumerHolder;
import io.reactivex.functions.Consumer;

public class CommentReply extends ConsumerHolder<ApiResult<CommentBody>> {
    public CommentBody commentBody;
    public String contId;
    public String contType;
    public String content;
    public String showVote;
    public String optionId;

    public int toPyq;

    public CommentReply(CommentBody commentBody, String contId, String contType, String content, int isPyq, String showVote,String optionId, Consumer<ApiResult<CommentBody>> consumer) {
        this.commentBody = commentBody;
        this.content = content;
        this.toPyq = isPyq;
        this.consumer = consumer;
        this.contId = contId;
        this.contType = contType;
        this.showVote = showVote;
        this.optionId=optionId;

    }
}
