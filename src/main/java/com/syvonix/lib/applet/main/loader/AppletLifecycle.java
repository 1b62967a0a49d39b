/*
 * Declares the lifecycle contract of a running applet: Android-style callbacks for create, start,
 * resume, pause, stop, destroy, new intents and activity results, plus state flags, error
 * reporting, event dispatch and accessors for the service view, API manager, state machine,
 * downloader and event listener. It extends JsBridgeHost. The nested LifecycleDefaults helpers let
 * callers leave out trailing arguments: an int bit mask chooses which arguments are replaced with
 * defaults before the call goes to the instance method, and a non-null last argument is refused
 * with UnsupportedOperationException.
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
    /**
     * The first callback receives this lifecycle as its argument; callback2 is nullable, so a
     * caller may pass no second action.
     */
    void runIfInitialized(@NonNull kotlin.jvm.functions.Function1<? super AppletLifecycle, Unit> callback, @Nullable kotlin.jvm.functions.Function0<Unit> callback2);
    void onStop();
    void setFlag(@Nullable String flag, boolean isSmall);
    @NonNull ApiManager getApi();
    boolean isRunning();
    void setForeground(boolean flag);
    @NonNull AppEventListener getEventHandler();
    boolean canOpen(@NonNull FinAppInfo appInfo);
    void setFinApplet(@NonNull FinApplet applet);
    void onPause();
    void onStart();
    void setLocked(boolean flag);
    void reportError(boolean showDialog, int code, @NonNull String title, @NonNull String message);
    void setLoading(boolean indicate, @NonNull String string);
    boolean isBackground();
    void dispatchEvent(@NonNull String event, @Nullable String json);
    @NonNull AppletStateMachine getStateMachine();
    void setFlags(boolean foreground, boolean background);
    void reportFailure(boolean showDialog, int code, @NonNull String title, @NonNull String message);
    void onResume();
    @NonNull AppletDownloader getRouter();
    void onFinAppletEvent(@NonNull String event, @Nullable String packageName, long timestamp, boolean moveState, @Nullable Map<String, ?> extra);
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent, @Nullable ICallback iCallback);
    void finish();


    final class LifecycleDefaults {
        /**
         * Only bit 2 of i is tested, and it replaces function0 with null. For example, i = 2
         * forwards runIfInitialized(function1, null) whatever function0 was passed, while i = 0
         * forwards both arguments as given.
         */
        public static void runIfInitialized(AppletLifecycle appletLifecycle, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 function0, int i, Object obj) {
            // A non-null obj throws before the mask is read or anything is forwarded, so the
            // instance method is not reached in that case.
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
         * Each set bit in i replaces one argument: 2 sets packageName to null, 4 sets timestamp to
         * the current time in milliseconds, 8 sets moveState to false, and 16 sets extra to
         * null.
         */
        public static void onFinAppletEvent(AppletLifecycle appletLifecycle, String event, String packageName, long timestamp, boolean moveState, Map extra, int i, Object obj) {
            // Same guard as runIfInitialized: the mask is applied only when obj is null.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onFinAppletEvent");
            } else {
                if ((i & 2) != 0) {
                    packageName = null;
                }

                if ((i & 4) != 0) {
                    // With i = 6, packageName becomes null and timestamp takes
                    // System.currentTimeMillis() at this call. moveState and extra keep the
                    // passed values.
                    timestamp = System.currentTimeMillis();
                }

                // With i = 24, moveState becomes false and extra becomes null, while packageName
                // and timestamp stay as passed.
                if ((i & 8) != 0) {
                    moveState = false;
                }

                if ((i & 16) != 0) {
                    extra = null;
                }

                // Bit 1 is never tested and event is never reassigned, so event always reaches the
                // instance method exactly as given.
                appletLifecycle.onFinAppletEvent(event, packageName, timestamp, moveState, extra);
            }
        }
    }
}
