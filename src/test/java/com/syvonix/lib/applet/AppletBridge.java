package com.syvonix.lib.applet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.ipc.AppletIpcLauncher;
import com.syvonix.lib.applet.ipc.FinAppAIDLService;
import com.syvonix.lib.applet.jsbridge.JsInterfaceBridge;
import com.syvonix.lib.applet.page.view.webview.FinWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * The stand-in store's demo applet, opened as the start hands it to its screen once the start's
 * checks have passed (AppletIpcLauncher.launch; the licence check stands before that and refuses),
 * and its service bridge, called the way the service script calls it: through the object the
 * service web view carries, with the answer of an asynchronous call read from the script the
 * runtime runs in that web view.
 */
public final class AppletBridge {
    public final StubServer server;
    public final Activity activity;
    private final WebView serviceView;
    private final JsInterfaceBridge bridge;
    private int nextCallbackId = 1;
    /** The scripts the service view was given while a call or event was awaited. */
    private final Set<String> scripts = new LinkedHashSet<>();

    private AppletBridge(StubServer server, Activity activity, WebView serviceView) {
        this.server = server;
        this.activity = activity;
        this.serviceView = serviceView;
        this.bridge = (JsInterfaceBridge) shadowOf(serviceView).getJavascriptInterface(FinWebView.JS_INTERFACE_NAME);
    }

    public static AppletBridge open() throws Exception {
        return open(config -> {});
    }

    /**
     * The demo applet opened for a host that sets up the runtime's config first, as one that signs its users in
     * gives their id (FinAppConfig.userId) or one that takes the runtime's reports names its handler.
     */
    public static AppletBridge open(Consumer<FinAppConfig> host) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        host.accept(FinAppClient.INSTANCE.getFinAppConfig());
        FinAppInfo info = new FinAppInfo();
        info.setAppId("demo");
        info.setAppType("release");
        info.setFinStoreConfig(FinAppClient.INSTANCE.getFinAppConfig().getFinStoreConfigs().get(0));
        return launch(server, main, info);
    }

    /** The applet of this info, started from the activity as AppletIpcLauncher hands the start on once its checks passed. */
    public static AppletBridge launch(StubServer server, Activity from, FinAppInfo info) throws Exception {
        bindAidlService();
        startAppletProcess();
        AppletIpcLauncher.INSTANCE.launch(from, info, null, null, false, false, false, null, null, false);
        Activity applet = Launcher.follow(from, "FinAppHomeActivity", Duration.ofSeconds(30));
        WebView[] service = new WebView[1];
        Launcher.waitUntil(() -> (service[0] = find(applet.getWindow().getDecorView(), false)) != null, Duration.ofSeconds(30));
        if (service[0] == null) {
            throw new AssertionError("the applet's service web view did not show up");
        }
        return new AppletBridge(server, applet, service[0]);
    }

    /** What the system does for the applet screen's bindService: it starts FinAppAIDLService and hands its binder on. */
    public static void bindAidlService() {
        Application app = RuntimeEnvironment.getApplication();
        // The applet screen binds it by its action, its host by its class.
        ComponentName name = new ComponentName(app, FinAppAIDLService.class);
        Intent intent = new Intent().setPackage(app.getPackageName()).setAction(app.getPackageName() + ".action.APP_AIDL_SERVER");
        IBinder binder = Robolectric.buildService(FinAppAIDLService.class).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
    }

    /**
     * The applet process's own start, made in this one: App.onCreate there registers the app's
     * extension APIs with the runtime's client (FinAppProcessClient).
     */
    public static void startAppletProcess() {
        Application app = RuntimeEnvironment.getApplication();
        String mainProcess = Application.getProcessName();
        ShadowApplication.setProcessName(mainProcess + FinAppClient.APPLET_PROCESS_SUFFIX);
        try {
            app.onCreate();
        } finally {
            ShadowApplication.setProcessName(mainProcess);
        }
    }

    /** An event the service script publishes (its start and ready events launch the applet's first page). */
    public void publish(String event) {
        bridge.publishHandler(event, null, "[]");
    }

    /** A synchronous call: the answer the bridge hands back at once, or null. */
    public String callSync(String event, String params) throws Exception {
        return bridge.invokeHandler(event, params, nextCallbackId++);
    }

    /** An asynchronous call: the result the runtime hands to ServiceJSBridge.invokeCallbackHandler. */
    public JSONObject call(String event, String params) throws Exception {
        return answer(send(event, params));
    }

    /** Sends an asynchronous call and gives its callback id. */
    public int send(String event, String params) throws Exception {
        int id = nextCallbackId++;
        bridge.invokeHandler(event, params, id);
        return id;
    }

    /** Waits for the answer to the call with this callback id. */
    public JSONObject answer(int id) throws Exception {
        String prefix = "javascript:ServiceJSBridge.invokeCallbackHandler(" + id + ",";
        String script = await(prefix, "");
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    /** Waits for an event the runtime sends the service script (ServiceJSBridge.subscribeHandler) whose data holds part; that data. */
    public JSONObject sent(String event, String part) throws Exception {
        String prefix = "javascript:ServiceJSBridge.subscribeHandler('" + event + "',";
        String script = await(prefix, part);
        return new JSONObject(script.substring(prefix.length(), script.lastIndexOf(',')));
    }

    /**
     * Runs the main looper's tasks one at a time (the runtime posts each script it gives the service
     * view) and keeps every script given, until one that starts with prefix and holds part.
     */
    private String await(String prefix, String part) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (System.nanoTime() < end) {
            scripts.add(shadowOf(serviceView).getLastEvaluatedJavascript());
            scripts.add(shadowOf(serviceView).getLastLoadedUrl());
            for (String script : scripts) {
                if (script != null && script.startsWith(prefix) && script.contains(part)) {
                    return script;
                }
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        throw new AssertionError("the service view was not given " + prefix + " with " + part);
    }

    public void close() {
        Launcher.closeAll();
        server.stop();
    }

    /** The platform web view inside the service's web view (WebViewServiceEngine.ServiceWebView). */
    private static WebView find(View view, boolean inService) {
        inService = inService || view.getClass().getSimpleName().equals("ServiceWebView");
        if (inService && view instanceof WebView
                && shadowOf((WebView) view).getJavascriptInterface(FinWebView.JS_INTERFACE_NAME) != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i), inService);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
