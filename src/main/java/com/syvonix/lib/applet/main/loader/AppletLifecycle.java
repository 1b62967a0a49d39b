/*
 * Declares the lifecycle of a running applet: Android-style callbacks (create, start, resume,
 * pause, stop, destroy, new intent, activity result), state queries and flag setters. It also
 * gives access to the applet's service view, API manager, event listener, state machine and
 * downloader, and extends the JS bridge host contract. The nested defaults class fills in omitted
 * arguments from a bit mask, then calls the real method on the given lifecycle.
 */
package com.syvonix.lib.applet.main.loader;

import android.content.Intent;

import com.syvonix.lib.applet.api.ApiManager;
import com.syvonix.lib.applet.appinfo.AppletDownloader;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.jsbridge.JsBridgeHost;
import com.syvonix.lib.applet.main.event.AppEventListener;
import com.syvonix.lib.applet.main.state.AppletStateMachine;
import com.syvonix.lib.applet.service.AppServiceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import kotlin.Unit;

public interface AppletLifecycle extends JsBridgeHost {
    void onNewIntent(@NonNull Intent intent);
    boolean isFinished();
    void onDestroy();
    @NonNull AppServiceView getService();
    void onCreate();
    void runIfInitialized(@NonNull kotlin.jvm.functions.Function1<? super AppletLifecycle, Unit> callback, @Nullable kotlin.jvm.functions.Function0<Unit> callback2);
    void onStop();
    void setFlag(@Nullable String flag, boolean isSmall);
    @NonNull ApiManager getApi();
    boolean isRunning();
    void setForeground(boolean flag);
    @NonNull AppEventListener getEventHandler();
    boolean canOpen(@NonNull FinAppInfo appInfo);
    void setFinApplet(@NonNull FinApplet mFinApplet);
    void onPause();
    void onStart();
    void setLocked(boolean flag);
    void reportError(boolean b, int i, @NonNull String string, @NonNull String string2);
    void setLoading(boolean b, @NonNull String string);
    boolean isBackground();
    void dispatchEvent(@NonNull String string, @Nullable String json);
    @NonNull AppletStateMachine getStateMachine();
    void setFlags(boolean b, boolean b2);
    void reportFailure(boolean b, int i, @NonNull String string, @NonNull String string2);
    void onResume();
    @NonNull AppletDownloader getRouter();
    void onFinAppletEvent(@NonNull String string, @Nullable String string2, long l, boolean b, @Nullable Map<String, ?> map);
    void onActivityResult(int i, int i2, @Nullable Intent intent, @Nullable ICallback iCallback);
    void finish();


    final class LifecycleDefaults {
        /**
         * Mask bit 2 marks the second callback as omitted, making it null; the first is always
         * passed through. A non-null last argument throws UnsupportedOperationException instead.
         */
        public static void runIfInitialized(AppletLifecycle appletLifecycle, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 function0, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: runIfInitialized");
            } else {
                if ((i & 2) != 0) {
                    function0 = null;
                }

                appletLifecycle.runIfInitialized(function1, function0);
            }
        }

        /**
         * Each mask bit stands for one omitted argument: 2 the string, 4 the time, 8 the boolean,
         * 16 the map. For mask 6 the string becomes null and the time becomes now, while the
         * boolean and map keep their passed values.
         */
        public static void onFinAppletEvent(AppletLifecycle appletLifecycle, String event, String jsonutil, long cloud_assets, boolean createTime, Map preType, int i, Object event_id) {
            if (event_id != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onFinAppletEvent");
            } else {
                if ((i & 2) != 0) {
                    jsonutil = null;
                }

                if ((i & 4) != 0) {
                    // An omitted time is read from the wall clock in milliseconds at the moment of
                    // this call, not when the event arose.
                    cloud_assets = System.currentTimeMillis();
                }

                if ((i & 8) != 0) {
                    createTime = false;
                }

                if ((i & 16) != 0) {
                    preType = null;
                }

                appletLifecycle.onFinAppletEvent(event, jsonutil, cloud_assets, createTime, preType);
            }
        }
    }
}
