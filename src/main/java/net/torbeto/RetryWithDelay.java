/*
 * Turns a stream of errors into a stream of delayed signals. Each error is paired with a 1-based
 * attempt number. Connection and timeout errors within the limit yield a timer whose delay grows
 * with the attempt, and any other error, or one past the limit, is re-emitted as a failure.
 */
package net.torbeto;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    public int maxRetries = 3;//最大重试次數
    public long delayMillis = 3000;//基础延迟
    public long increaseMillis = 3000;//叠加延迟


    public RetryWithDelay() {
    }

    /**
     * Leaves increaseMillis at its 3000 default.
     */
    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    public RetryWithDelay(int maxRetries, long delayMillis, long increaseMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.increaseMillis = increaseMillis;
    }

    @Override
    public Observable<?> apply(@NonNull Observable<? extends Throwable> inputObservable) throws Exception {
        return inputObservable
                .zipWith(Observable.range(1, maxRetries + 1), (throwable, i) -> {
                    return new RetryAttempt(throwable, i);
                })
                .flatMap(retryAttempt -> {
                    //仅对连接和超时异常进行重试
                    if (retryAttempt.error instanceof ConnectException
                            || retryAttempt.error instanceof SocketTimeoutException
                            || retryAttempt.error instanceof TimeoutException) {
                        // Delay is delayMillis + (index - 1) * increaseMillis; with defaults,
                        // attempts 1, 2 and 3 wait 3000, 6000 and 9000 ms, and index 4 fails.
                        if (retryAttempt.index < maxRetries + 1) {
                            Log.e("tag", "retry---->" + retryAttempt.index);
                            return Observable.timer(delayMillis + (retryAttempt.index - 1) * increaseMillis, TimeUnit.MILLISECONDS);

                        } else {
                            return Observable.error(retryAttempt.error);
                        }
                    }
                    return Observable.error(retryAttempt.error);
                });
    }


    /**
     * Pairs one error with its attempt number for the flatMap step.
     */
    public class RetryAttempt {
        public final int index;
        public final Throwable error;

        public RetryAttempt(Throwable error, int index) {
            this.index = index;
            this.error = error;
        }

    }
}
