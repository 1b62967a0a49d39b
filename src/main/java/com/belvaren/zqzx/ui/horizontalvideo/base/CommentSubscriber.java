/*
 * Subscriber for BaseVideoPresenter's combined content-and-comments load that drives the view's
 * loading, data and error states. isOther chooses between switching the whole page's state (false)
 * and a loading dialog with prompt messages (true); isFullScreen suppresses the dialog. It reaches
 * the presenter only through BaseVideoPresenter's static helpers and registers its disposable in
 * the presenter's shared container, so unSubscribe can cancel it.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CommentList;

import io.reactivex.disposables.Disposable;

import api.config.ApiSubscriber;

public class CommentSubscriber extends ApiSubscriber<CommentList> {

    /**
     * Holds the isNestedInList value passed to loadContentAndComments.
     */
    public final boolean isOther ;
    public final boolean isFullScreen;
    public final BaseVideoPresenter presenter;

    public CommentSubscriber(final BaseVideoPresenter presenter, final boolean isOther, final boolean isFullScreen) {
        this.presenter = presenter;
        this.isOther = isOther;
        this.isFullScreen = isFullScreen;
    }
    
    @Override
    public void onPreExecute(@Nullable Disposable disposable) {
        super.onPreExecute(disposable);
        if (disposable != null) {
            BaseVideoPresenter.getCompositeDisposable4(presenter).add(disposable);
        }
        if (!isOther) {
            BaseVideoPresenter.showLoadingState(presenter, v -> v.switchState(1));
        } else if (!isFullScreen) {
            // Dismissing the dialog disposes the request captured in onPreExecute, which cancels
            // the load.
            BaseVideoPresenter.showLoadingDialog(presenter, v -> v.showLoadingDialog(() -> {
                if (disposable != null) {
                    disposable.dispose();
                }
            }));
        }
    }

    @Override
    public void doNext(CommentList data) {
        // The next-page key is stored before the data is shown, then the view moves to state 4.
        BaseVideoPresenter.setPendingCommentUrl(presenter, BaseVideoPresenter.resolvePendingCommentUrl(presenter, data, false));
        BaseVideoPresenter.showCommentsLoaded(presenter, v -> {
            v.showData(data);
            v.switchState(4);
        });
    }

    @Override
    public void doError(@NonNull ApiException e) {
        super.doError(e);
        if (!isOther) {
            BaseVideoPresenter.showCommentFailure(presenter, v -> v.switchState(e.isApi() ? 5 : 2, e));
        } else {
            // API errors show their own message; all other errors show a fixed string resource.
            BaseVideoPresenter.showPromptMessage(presenter, v -> v.showPromptMsg(e.isApi() ? e.getMessage() : BaseVideoPresenter.getPresenterString(presenter, R.string.s6)));
        }
        // The dialog is only shown when isOther is true and isFullScreen is false, so it is hidden
        // under the same condition. RxJava delivers either onError or onComplete, so this branch
        // and the one in onComplete never both run.
        if (isOther && !isFullScreen) {
            BaseVideoPresenter.dismissLoadingOnError(presenter, StatefulView::hideLoadingDialog);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (isOther && !isFullScreen) {
            BaseVideoPresenter.dismissLoadingOnComplete(presenter, StatefulView::hideLoadingDialog);
        }
    }
}
