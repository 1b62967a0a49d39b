/*
 * Abstract subscriber that only passes its nullable Context on to BaseDisposableSubscriber,
 * leaving all behaviour to that class and to subclasses.
 */
package cn.bratetia.http.subscriber;

import android.content.Context;

import androidx.annotation.Nullable;

public abstract class ApiDisposableSubscriber<T> extends BaseDisposableSubscriber<T> {

    public ApiDisposableSubscriber(@Nullable Context context) {
        super(context);
    }
}
