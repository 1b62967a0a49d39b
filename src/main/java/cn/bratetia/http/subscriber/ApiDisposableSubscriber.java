package cn.bratetia.http.subscriber;

import android.content.Context;

import annotations.Nullable2;

public abstract class ApiDisposableSubscriber<T> extends BaseDisposableSubscriber<T> {

    /**
     * The context may be null and is passed on to the base unchanged.
     */
    public ApiDisposableSubscriber(@Nullable2 Context context) {
        super(context);
    }
}
