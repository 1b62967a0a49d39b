/*
 * Declares a waiter that stores an event name, subscribes to a FinAppletApiEvent with an optional
 * Boolean callback, and reports whether the signal is ready.
 */
package com.syvonix.lib.applet.main.dispatch;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public interface SignalWaiter {
    void setEventName(@NonNull String eventName);
    void subscribeSignal(@NonNull FinAppletApiEvent event, @androidx.annotation.Nullable Function1<? super Boolean, Unit> callback);
    boolean isSignalReady();
}
