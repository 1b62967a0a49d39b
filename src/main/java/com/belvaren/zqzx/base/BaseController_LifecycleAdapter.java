/*
 * Routes lifecycle events to a BaseController: only ON_DESTROY is forwarded, to onDestroy, and
 * calls flagged onAny are ignored. When a MethodCallsLogger is given, its approveCall, keyed by
 * "onDestroy" and 1, must allow the call first.
 */
package com.belvaren.zqzx.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseController_LifecycleAdapter implements GeneratedAdapter {
    public final BaseController controller;

    public BaseController_LifecycleAdapter(BaseController receiver) {
        this.controller = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                controller.onDestroy();
            }
        }
    }
}
