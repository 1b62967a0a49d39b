/*
 * Receives the single result of the feedback submit that LeakNewsPresenter.showNews starts. When
 * onPreExecute is called, the view's progress is set to the size-weighted average of mediaItems. A
 * response calls the view's onRetry, and an ApiException is passed to showError.
 */
package com.belvaren.zqzx.ui.mine.leaknews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.subscriber.SimpleSingleObserverSubscriber;

import com.belvaren.zqzx.bean.BaseInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ImageSubmitObserver
        extends SimpleSingleObserverSubscriber<BaseInfo> {
    private final ArrayList mediaItems;
    private final LeakNewsPresenter presenter;

    public ImageSubmitObserver(final LeakNewsPresenter presenter, final ArrayList mediaItems) {
        this.presenter = presenter;

        this.mediaItems = mediaItems;
    }

    @Override
    public void doNext(BaseInfo baseInfo) {
        presenter.callView(vv -> vv.onRetry());
    }

    @Override
    public void doError(@NonNull ApiException e) {
        presenter.callView(vv -> vv.showError(e));
    }

    @Override
    public void onPreExecute(@Nullable Disposable d) {
        super.onPreExecute(d);
        // mediaItems is the same list the presenter polls, so the starting progress matches the
        // last polled value.
        presenter.callView(vv -> vv.setProgress(presenter.getAverageProgress(mediaItems)));
    }
}
