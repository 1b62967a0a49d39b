/*
 * Collects a content id, a content name, comment text and a quote id, plus a Consumer for the
 * CommentResource result. The four strings are public, so they can be filled through the setters
 * or assigned directly.
 */
package app.model;

import com.belvaren.zqzx.bean.CommentResource;

import io.reactivex.functions.Consumer;

public class CommentResourceEvent extends ConsumerHolder<CommentResource> {


    public String getContId() {
        return contId;
    }

    public String getContName() {
        return contName;
    }

    public String getContent() {
        return content;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String contId;
    public String contName;
    public String content;
    public String quoteId;

    /**
     * Only the consumer is set here, so all four strings stay null until they are assigned.
     */
    public CommentResourceEvent(Consumer<CommentResource> consumer){
        this.consumer = consumer;
    }
}
