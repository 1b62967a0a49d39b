/*
 * Declares the view and event-handler roles for the common screen logic; the handler takes
 * comment, praise, quote and comment-loading events and has subscribe and unsubscribe hooks.
 */
package com.belvaren.zqzx.ui.main.common;

import quote.LoadQuoteCommentEvent;

import app.model.CidsConsumer;
import app.model.CommentIdConsumer;
import app.model.CommentResourceEvent;

import com.belvaren.zqzx.base.StatefulView;

public interface CommonContract {
    interface BaseContractView extends StatefulView {

    }

    interface EventHandler {
        void onCommentEvent(CommentIdConsumer event);

        void onPraiseCancelled(CidsConsumer event);

        void doSubscribe();

        void unSubscribe();

        void onPraised(CidsConsumer event);

        void onQuoteEvent(CommentResourceEvent event);

        void onCommentsRequested(LoadQuoteCommentEvent event);
    }
}
