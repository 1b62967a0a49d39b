package com.syvonix.lib.applet.interfaces;

/**
 * Result of an asynchronous SDK operation: one success or one error, with progress in between.
 * A Java interface, so that its Kotlin implementations may take the result as nullable or not.
 */
public interface FinCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);

    void onProgress(int code, String message);
}
