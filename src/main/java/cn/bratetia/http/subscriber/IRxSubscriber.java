package cn.bratetia.http.subscriber;

import cn.bratetia.http.exception.ApiException;

import annotations.NonNull2;
import annotations.Nullable2;

import io.reactivex.disposables.Disposable;

public interface IRxSubscriber<T> {

    /**
     * The Disposable may be null, so check it before disposing.
     */
    void onPreExecute(@Nullable2 Disposable d);

    void doStart();

    void doNext(T t);

    void doError(@NonNull2 ApiException exception);

    void onPostExecute();

    /**
     * Empty default bodies that implementers can delegate to when they need no setup.
     */
    final class DefaultImpls {
        public static <T> void onPreExecute(@NonNull2 IRxSubscriber<T> iRxSubscriber, @Nullable2 Disposable d) {

        }

        public static <T> void doStart(@NonNull2 IRxSubscriber<T> iRxSubscriber) {

        }
    }
}
