/*
 * Callback contract for a reactive request. Implementers must provide doNext for values, doError
 * for an ApiException, and onPostExecute. Overriding onPreExecute and doStart is optional, because
 * their defaults forward to empty static methods in DefaultImpls.
 */
package cn.bratetia.http.subscriber;

import cn.bratetia.http.exception.ApiException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

public interface IRxSubscriber<T> {

    default void onPreExecute(@Nullable Disposable d) {
        DefaultImpls.onPreExecute(this, d);
    }

    default void doStart() {
        DefaultImpls.doStart(this);
    }

    void doNext(T t);

    void doError(@NonNull ApiException exception);

    void onPostExecute();

    /**
     * Static bodies behind the default methods. Both do nothing, so overriding the matching
     * default is the only way to add behaviour there.
     */
    final class DefaultImpls {
        public static <T> void onPreExecute(@NonNull IRxSubscriber<T> iRxSubscriber, @Nullable Disposable d) {

        }

        public static <T> void doStart(@NonNull IRxSubscriber<T> iRxSubscriber) {

        }
    }
}
