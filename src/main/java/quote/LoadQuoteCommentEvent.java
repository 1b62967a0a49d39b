package quote;

import com.belvaren.zqzx.bean.CommentList;

import io.reactivex.functions.Consumer;

/**
 * Asks the page's presenter for the next page of quoted comments at nextUrl; the loaded page goes
 * to callback.
 */
public class LoadQuoteCommentEvent {
    public final String nextUrl;
    public final Consumer<CommentList> callback;

    public LoadQuoteCommentEvent(String nextUrl, Consumer<CommentList> callback) {
        this.nextUrl = nextUrl;
        this.callback = callback;
    }
}
