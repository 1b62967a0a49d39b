/*
 * Receives the single result of the feedback submit that LeakNewsPresenter.showNewsDetail starts
 * and reports it to the view through the presenter: onRetry on a response, showError on an
 * ApiException.
 */
package com.belvaren.zqzx.ui.mine.leaknews;

import androidx.annotation.NonNull;

import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.subscriber.SimpleSingleObserverSubscriber;

import com.belvaren.zqzx.bean.BaseInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class VideoSubmitObserver extends SimpleSingleObserverSubscriber<BaseInfo> {
    private final ArrayList mediaItems;
    private final LeakNewsPresenter presenter;

    public VideoSubmitObserver(final LeakNewsPresenter presenter, final ArrayList mediaItems) {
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
    public void onSubscribe(@NonNull Disposable d) {
        super.onSubscribe(d);
        // The subscription joins the presenter's CompositeDisposable, and the view's progress
        // starts at the current size-weighted average of mediaItems.
        presenter.getDisposables().add(d);
        presenter.callView(vv -> vv.setProgress(presenter.getAverageProgress(mediaItems)));
    }
}
