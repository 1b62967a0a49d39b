package com.syvonix.lib.applet.main.dispatch;

import androidx.annotation.NonNull;

import reflect.lambda.l;

import om.f2_2;

public interface SignalWaiter {
    void setEventName(@NonNull String eventName);
    /**
     * subscribeSignal delivers a Boolean outcome for the event to the callback.
     */
    void subscribeSignal(@NonNull FinAppletApiEvent event, @androidx.annotation.Nullable l<? super Boolean, f2_2> success2);
    boolean isSignalReady();
}
