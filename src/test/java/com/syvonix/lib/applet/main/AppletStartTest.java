package com.syvonix.lib.applet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.ipc.AppletIpcLauncher;
import com.syvonix.lib.applet.jsbridge.JsInterfaceBridge;
import com.syvonix.lib.applet.page.view.webview.FinWebView;
import com.syvonix.lib.applet.service.AppServiceView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The applet start through this version's loader (AppletLifecycleImpl), begun behind the licence
 * check as AppletIpcLauncher hands the start to FinAppHomeActivity: the demo applet's info is
 * fetched from the stand-in store, its package downloaded and unzipped and its service view loaded;
 * the service's start and ready events, sent the way its script sends them, launch it, and its
 * first page is handed to a web view. Waits for the container's capsule layout in the activity's
 * root (ColdStartState.setupWindow looks up R.id.capsuleLayout and the capsule view).
 */
@RunWith(RobolectricTestRunner.class)
public class AppletStartTest {
    /** One server for the class: the app's request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void demoAppletOpensItsFirstPage() throws Exception {
        Activity applet = launch("demo");
        assertTrue("the first page is handed to a web view", firstPageShows(applet));
    }

    /** Closed and started again, the applet runs from its copy on disk: its first page shows and the store serves no second package. */
    @Test
    public void anAppletOnDiskStartsWithoutDownload() throws Exception {
        assertTrue("the first start shows the first page", firstPageShows(launch("demo")));
        int downloads = server.appletPackageDownloads();
        Launcher.closeAll();
        assertTrue("the second start shows the first page", firstPageShows(launch("demo")));
        assertEquals("package downloads", downloads, server.appletPackageDownloads());
    }

    /** An appId the store does not know: the start ends in the store's refusal, shown to the user. */
    @Test
    public void anAppletTheStoreRefusesEndsInItsErrorMessage() throws Exception {
        launch("missing");
        assertTrue("the refusal shows", Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Launcher.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小程序ID无效(12003)") != null, Duration.ofSeconds(20)));
    }

    /** Starts the applet from the app's main screen as AppletIpcLauncher hands it on; the applet's screen. */
    private static Activity launch(String appId) throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        AppletBridge.bindAidlService();
        FinAppInfo info = new FinAppInfo();
        info.setAppId(appId);
        info.setAppType("release");
        info.setFinStoreConfig(FinAppClient.INSTANCE.getFinAppConfig().getFinStoreConfigs().get(0));
        AppletIpcLauncher.INSTANCE.launch(main, info, null, null, false, false, false, null, null, false);
        return Launcher.follow(main, "FinAppHomeActivity", Duration.ofSeconds(30));
    }

    /** Once the service view loads, its start and ready events, sent as its script sends them, launch the applet: its first page goes to a web view. */
    private static boolean firstPageShows(Activity applet) throws Exception {
        List<WebView> views = new ArrayList<>();
        assertTrue("the service view loads", Launcher.waitUntil(() -> collect(applet, views) > 0, Duration.ofSeconds(30)));
        JsInterfaceBridge bridge = (JsInterfaceBridge) shadowOf(views.get(0)).getJavascriptInterface(FinWebView.JS_INTERFACE_NAME);
        bridge.publishHandler("custom_event_serviceStart", null, "[]");
        bridge.publishHandler("custom_event_serviceReady", null, "[]");
        return Launcher.waitUntil(() -> {
            collect(applet, views);
            for (WebView view : views) {
                String url = shadowOf(view).getLastLoadedUrl();
                if (url != null && url.contains("pages/index/index")) return true;
            }
            return false;
        }, Duration.ofSeconds(20));
    }

    private static int collect(Activity activity, List<WebView> out) {
        out.clear();
        collect(activity.getWindow().getDecorView(), out);
        return out.size();
    }

    private static void collect(View view, List<WebView> out) {
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** In subpackage mode the hidden service view loads the framework's own service page, which names its scripts. */
    @Test
    public void aSubpackageServiceLoadsTheFrameworksServicePage() throws Exception {
        Activity applet = launch("demo");
        List<WebView> views = new ArrayList<>();
        assertTrue("the service view loads", Launcher.waitUntil(() -> collect(applet, views) > 0, Duration.ofSeconds(30)));
        View service = views.get(0);
        while (!(service instanceof AppServiceView)) service = (View) service.getParent();
        ((AppServiceView) service).loadFromPackage();
        assertTrue(shadowOf(views.get(0)).getLastLoadDataWithBaseURL().data.contains("<script src=\"appservice.app.js\"></script>"));
    }
}
