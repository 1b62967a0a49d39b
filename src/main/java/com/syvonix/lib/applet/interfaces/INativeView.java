package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/**
 * A native view that a page shows through insertNativeView: the host names its class for a type
 * ("live-player", "live-pusher", "camera", ...) and the runtime creates, updates and drives it.
 */
public interface INativeView {

    View onCreateView(Context context, ShowNativeViewParams params, EventChannel eventChannel);

    void onUpdateView(Context context, ShowNativeViewParams params, View view);

    void onInvokeNativeViewTask(Context context, InvokeNativeViewTaskParams invokeNativeViewTaskParams,
                                View nativeView, ICallback callback);

    void onDestroyView(Context context, String nativeViewId, View view);

    /** Result of one native-view task. */
    interface ICallback {
        void onSuccess(Map<String, Object> data);

        void onFail(Map<String, Object> data);
    }

    /** Sends an event of the view to the page. */
    interface EventChannel {
        void send(String eventName, Map<String, Object> detail);
    }
}
