package com.syvonix.lib.applet.main.dispatch;

import hs.k_2;

import reflect.lambda.l;

import om.f2_2;

public interface SignalWaiter {
    void setEventName(@k_2 String eventName);
    /**
     * subscribeSignal delivers a Boolean outcome for the event to the callback.
     */
    void subscribeSignal(@k_2 FinAppletApiEvent event, @hs.l l<? super Boolean, f2_2> success2);
    boolean isSignalReady();
}
