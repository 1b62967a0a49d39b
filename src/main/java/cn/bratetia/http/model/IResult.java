/*
 * Abstract view of one API response, kept intact by @Keep. Implementations supply an API code, a
 * time value, a display message, a success flag, a request id and an optional body of type T. Only
 * the body may be null.
 */
package cn.bratetia.http.model;

import androidx.annotation.Keep;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public abstract class IResult<T> {

    public abstract int getApiCode();

    public abstract long getNanoTime();

    public abstract @NonNull
    String getDisplayMessage();

    public abstract boolean isOk();

    public abstract @Nullable
    T getBody();

    public abstract @NonNull
    String getRequestId();
}
