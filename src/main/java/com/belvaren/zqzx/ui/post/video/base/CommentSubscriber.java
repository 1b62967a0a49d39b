/*
 * Receives the result of the combined content-and-comments request and turns each stage of it into
 * calls on the presenter's view, made through VideoPresenter's static forwarders. onPreExecute
 * registers the request's disposable with the presenter and shows loading feedback, doNext stores
 * a cache key and then shows the data, and doError and onComplete report failure or close the
 * dialog. The two flags pick the feedback style: isOther false switches the whole view state,
 * while isOther true uses a prompt and a loading dialog. isFullScreen then stops that dialog from
 * being shown.
 */
package com.belvaren.zqzx.ui.post.video.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.config.ApiSubscriber;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.post.video.base.VideoContract.CommentView;

import io.reactivex.disposables.Disposable;

import mvp.ViewAction;

public class CommentSubscriber extends ApiSubscriber<CommentList> {
    private final VideoPresenter presenter;
    /**
     * When true, errors become a prompt message instead of a state switch, and loading uses a
     * dialog instead of state 1.
     */
    private final boolean isOther;
    /**
     * Only matters when isOther is true; it then stops the loading dialog from being shown and
     * from being hidden.
     */
    private final boolean isFullScreen;

    public CommentSubscriber(final VideoPresenter presenter, final boolean isOther,
                             final boolean isFullScreen) {
        this.presenter = presenter;
        this.isOther = isOther;
        this.isFullScreen = isFullScreen;
    }

    /**
     * The cache key is derived from this list with the flag false and stored before the view is
     * touched, so it is already current when the view shows the data and moves to state 4.
     */
    @Override public void doNext(CommentList comments) {
        VideoPresenter.setCacheKey(presenter, VideoPresenter.computeCacheKey(presenter, comments, false));
        VideoPresenter.notifyCommentsReceived(presenter, new ViewAction<CommentView>() {
            @Override public void call(CommentView view) {
                view.showData(comments);
                view.switchState(4);
            }
        });
    }

    /**
     * The parent handling runs first, then exactly one of the two reports below, picked by
     * isOther.
     */
    @Override public void doError(@NonNull ApiException e) {
        super.doError(e);
        if (!isOther) {
            VideoPresenter.notifyLoadError(presenter, new ViewAction<CommentView>() {
                @Override public void call(CommentView view) {
                    // API errors go to state 5, all others to state 2, and the exception is passed
                    // along in both cases.
                    view.switchState(e.isApi() ? 5 : 2, e);
                }
            });
        } else {
            VideoPresenter.showErrorPrompt(presenter, new ViewAction<CommentView>() {
                @Override public void call(CommentView view) {
                    // For API errors the server message is shown; otherwise the string resource s6
                    // is shown.
                    view.showPromptMsg(e.isApi() ? e.getMessage() : VideoPresenter.getStringRes(presenter, R.string.s6));
                }
            });
        }

        // Uses the same condition as the dialog shown in onPreExecute, so only a dialog that was
        // opened gets closed.
        if (isOther && !isFullScreen) {
            VideoPresenter.hideLoadingOnError(presenter, new ViewAction<CommentView>() {
                @Override public void call(CommentView view) {
                    view.hideLoadingDialog();
                }
            });
        }
    }

    @Override public void onComplete() {
        super.onComplete();
        // Mirrors the error path so the dialog also closes after a successful run.
        if (isOther && !isFullScreen) {
            VideoPresenter.hideLoadingOnComplete(presenter, new ViewAction<CommentView>() {
                @Override public void call(CommentView view) {
                    view.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * The disposable goes into the presenter's composite so that unSubscribe can cancel this
     * request; a null disposable is simply skipped.
     */
    @Override public void onPreExecute(final @Nullable Disposable d) {
        super.onPreExecute(d);
        if (d != null) {
            VideoPresenter.getVideoDisposables(presenter).add(d);
        }

        if (!isOther) {
            VideoPresenter.showLoadingState(presenter, new ViewAction<CommentView>() {
                @Override public void call(CommentView view) {
                    view.switchState(1);
                }
            });
        } else {
            // In full screen with isOther true, no loading feedback is shown at all.
            if (!isFullScreen) {
                VideoPresenter.showLoadingDialogFor(presenter, new ViewAction<CommentView>() {
                    @Override public void call(CommentView view) {
                        // Cancelling the loading dialog disposes the pending request.
                        view.showLoadingDialog(new Runnable() {
                            @Override
                            public void run() {
                                if (d != null) {
                                    d.dispose();
                                }

                            }
                        });
                    }
                });
            }
        }
    }

}
