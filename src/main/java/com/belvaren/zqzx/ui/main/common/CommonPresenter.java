/*
 * Turns comment-related events into network requests: praise, praise cancel, comment deletion and
 * adding a comment resource each build a parameter map and pass the PaperService call to send.
 * send applies RxUtils' scheduler transformer, hands each result to the event's consumer and
 * registers every subscription in one CompositeDisposable. The same container also holds delayed
 * actions, optionally keyed so that a newer action cancels a pending older one, so one unSubscribe
 * call cancels all pending requests and timers.
 */
package com.belvaren.zqzx.ui.main.common;

import android.content.Context;

import quote.LoadQuoteCommentEvent;

import app.throttle.Throttle;
import app.model.CidsConsumer;
import app.model.CommentIdConsumer;
import app.model.CommentResourceEvent;
import app.model.ConsumerHolder;

import crash.RxUtils;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CommonPresenter implements CommonContract.EventHandler {
    /**
     * Keyed delayed actions, so that a later postDelayedByKey can cancel the earlier one.
     */
    public final HashMap<String, Disposable> disposables = new HashMap<>();

    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CommonPresenter(Context context) {
    }

    @Override
    public void doSubscribe() {
    }

    @Override
    public void onCommentsRequested(LoadQuoteCommentEvent event) {

    }

    @Override
    public void onPraised(CidsConsumer event) {
        Map<String, Object> map = new HashMap<>(2);
        // cancel false adds the praise for the given ids; onPraiseCancelled sends the same call
        // with true.
        map.put("cancel", false);
        map.put("contId", event.cids);
        send(service().addFavorite(map), event);
    }

    @Override
    public void onPraiseCancelled(CidsConsumer event) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("cancel", true);
        map.put("contId", event.cids);
        send(service().addFavorite(map), event);
    }

    private static PaperService service() {
        return RetrofitUtil2.getInstance().getService(PaperService.class);
    }

    /** Sends a request; its answer goes to the event's consumer. */
    private <T> void send(Observable<T> request, ConsumerHolder<T> event) {
        request.compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<T>() {
                    @Override
                    public void onPreExecute(Disposable d) {
                        // Registered so that unSubscribe can cancel the request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void doNext(T info) {
                        // Without a consumer the answer is dropped.
                        if (event.consumer != null) {
                            try {
                                event.consumer.accept(info);
                            } catch (Exception e) {
                                // Checked failures from the consumer are rethrown unchecked, since
                                // doNext cannot declare them.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
    }

    @Override
    public void onCommentEvent(CommentIdConsumer event) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("commentId", event.commentId);
        send(service().deleteCommentInfo(map), event);
    }

    @Override
    public void onQuoteEvent(CommentResourceEvent event) {
        // Throttled by content id, so a repeat for the same content within the throttle window
        // sends nothing.
        if (Throttle.isThrottled(event.contId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("contId", event.contId);
        map.put("contName", event.contName);
        map.put("content", event.content);
        map.put("quoteId", event.getQuoteId());
        send(service().addCommentResource(map), event);
    }

    @Override
    public void unSubscribe() {
        // clear disposes everything but keeps the container usable, so new requests can follow.
        compositeDisposable.clear();
    }

    public void postDelayed(long delay, Runnable action) {
        Disposable disposable = RxUtils.runDelayedMillis(delay, action);
        compositeDisposable.add(disposable);
    }

    public void postDelayedByKey(String key, long delay, Runnable action) {
        // Cancels any action still pending under this key, so only the newest one runs.
        cancelByKey(key);
        Disposable disposable = RxUtils.runDelayedMillis(delay, action);
        disposables.put(key, disposable);
        compositeDisposable.add(disposable);
    }

    public void cancelByKey(String key) {
        Disposable disposable = disposables.get(key);
        if (disposable != null) {
            // CompositeDisposable.remove also disposes it, which stops the pending action.
            compositeDisposable.remove(disposable);
        }
    }

}
