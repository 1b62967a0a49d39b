package cn.bratetia.http.model;

import androidx.annotation.Keep;

import annotations.NonNull2;
import annotations.Nullable2;

@Keep
public abstract class IResult<T> {

    public abstract int getApiCode();

    public abstract long getNanoTime();

    public abstract @NonNull2
    String getDisplayMessage();

    public abstract boolean isOk();

    public abstract @Nullable2
    T getBody();

    public abstract @NonNull2
    String getRequestId();
}
