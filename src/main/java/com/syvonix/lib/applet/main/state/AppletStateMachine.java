/*
 * Declares the state machine of an applet. It covers launch and readiness queries, error handling
 * with an optional retry, navigation and page events. It also covers attaching and detaching
 * applets, listeners and JS bridges, and suspend, active and background switches. The nested
 * defaults class answers whether the machine sits in a special state, which here means a failure
 * state.
 */
package com.syvonix.lib.applet.main.state;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.jsbridge.JsBridgeHost;
import com.syvonix.lib.applet.main.event.AppEventListener;
import com.syvonix.lib.applet.main.state2.FailureState;
import com.syvonix.lib.applet.page.PageCore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;

public interface AppletStateMachine {
    boolean isLaunching();
    void onLoadError(@NonNull PageCore page, @NonNull com.syvonix.lib.applet.model.Error error);
    void attachBridge(@NonNull JsBridgeHost bridgeHost, @Nullable String eventName);
    void runOnReady(@NonNull kotlin.jvm.functions.Function0<Unit> action);
    void handleErrorRetry(@NonNull com.syvonix.lib.applet.model.Error error, boolean errorRetry);
    void navigateTo(@NonNull String url);
    void releaseState();
    void setState(@NonNull AppEventListener listener);
    void attachApplet(@NonNull FinApplet fApp, @NonNull AppEventListener listener);
    void detachApplet(@NonNull FinApplet fApp, @NonNull AppEventListener listener);
    boolean needsRestart();
    void setSuspended(boolean suspended);
    void switchState(@Nullable FinApplet newApplet, @NonNull AppEventListener newListener);
    void removeState(@NonNull AppEventListener listener);
    void sendPageEvent(@NonNull String eventName, @NonNull String params, @Nullable Integer viewId);
    @NonNull AppletState getState();
    void onBackground();
    void detachBridge(@NonNull JsBridgeHost bridgeHost, @Nullable String eventName);
    boolean isActive();
    void setActive(boolean active);
    boolean isStateReady();
    @NonNull AppletState getCurrentState();
    void reset();
    void handleError(@Nullable com.syvonix.lib.applet.model.Error error);

    final class StateMachineDefaults {
        /**
         * Reads getCurrentState, not getState. The result is true only for a FailureState instance
         * and false for a null state, since instanceof rejects null.
         */
        public static boolean isInSpecialState(AppletStateMachine appletStateMachine) {
            AppletState appletState = appletStateMachine.getCurrentState();
            return appletState instanceof FailureState ;
        }
    }
}
