package com.syvonix.lib.applet.main.state;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.jsbridge.JsBridgeHost;
import com.syvonix.lib.applet.main.event.AppEventListener;
import com.syvonix.lib.applet.main.state2.FailureState;
import com.syvonix.lib.applet.page.PageCore;

import hs.k_2;
import hs.l;

import om.f2_2;

public interface AppletStateMachine {
    boolean isLaunching();
    void onLoadError(@k_2 PageCore page, @k_2 com.syvonix.lib.applet.model.Error error);
    void attachBridge(@k_2 JsBridgeHost bridgeHost, @l String eventName);
    void runOnReady(@k_2 ln.a_2<f2_2> action);
    void handleErrorRetry(@k_2 com.syvonix.lib.applet.model.Error error, boolean errorRetry);
    void navigateTo(@k_2 String url);
    void releaseState();
    void setState(@k_2 AppEventListener listener);
    void attachApplet(@k_2 FinApplet fApp, @k_2 AppEventListener listener);
    void detachApplet(@k_2 FinApplet fApp, @k_2 AppEventListener listener);
    boolean needsRestart();
    void setSuspended(boolean suspended);
    void switchState(@l FinApplet newApplet, @k_2 AppEventListener newListener);
    void removeState(@k_2 AppEventListener listener);
    void sendPageEvent(@k_2 String eventName, @k_2 String params, @l Integer viewId);
    @k_2 AppletState getState();
    void onBackground();
    void detachBridge(@k_2 JsBridgeHost bridgeHost, @l String eventName);
    boolean isActive();
    void setActive(boolean active);
    boolean isStateReady();
    @k_2 AppletState getCurrentState();
    void reset();
    void handleError(@l com.syvonix.lib.applet.model.Error error);

    final class StateMachineDefaults {
        /**
         * True only when getCurrentState returns a FailureState or a subclass of it, and a null
         * state gives false. It reads getCurrentState, not getState.
         */
        public static boolean isInSpecialState(AppletStateMachine appletStateMachine) {
            AppletState appletState = appletStateMachine.getCurrentState();
            return appletState instanceof FailureState ;
        }
    }
}
