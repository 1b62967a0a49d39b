/*
 * Runs the app's start against a local StubServer. Its base URL goes into the "api.base.url"
 * system property before each test, and the property is cleared afterwards. Each test first starts
 * the app and agrees to the privacy policy, then checks one thing: the client's store config, an
 * applet start refused with code 11002, the path from a web page's bridge call through a confirm
 * dialog to the applet screen, or the resending of a report batch that a second local HTTP server
 * refuses with 500.
 */
package com.syvonix.lib.applet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.constants.RouterUtils;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.google.gson.Gson;
import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.cache.StoreManager;
import com.syvonix.lib.applet.db.entity.ReportEvent;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.main.FinAppBaseActivity;
import com.syvonix.lib.applet.modules.report.PrivateReporter;
import com.syvonix.lib.applet.modules.store.FinStore;
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import ui.JsBridge;

/**
 * The app's start: once the user agrees to the privacy policy, the runtime's client is set up against the applet store,
 * and the app's way in (a web page's applet call) reaches the applet start, which the licence checks refuse here.
 */
@RunWith(RobolectricTestRunner.class)
public class FinAppClientStartTest {
    /**
     * A fresh stub is started for each test on port 0, so the system picks a free port.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The property is set before the test starts the app, so the app's requests go to this
        // stub.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Open activities are closed before the stub stops.
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void agreeingAtStartInitialisesTheClientAgainstTheStore() throws Exception {
        Launcher.startAgreeing(Duration.ofSeconds(30));

        assertTrue(FinAppClient.INSTANCE.getInitSuccess());
        FinAppConfig config = FinAppClient.INSTANCE.getFinAppConfig();
        // The client must hold exactly one store config, pointing at the stub's applet API server.
        assertEquals(1, config.getFinStoreConfigs().size());
        assertEquals(server.appletApiServer(), config.getFinStoreConfigs().get(0).getApiServer());
    }

    @Test
    public void anAppletStartOnTheAppsClientIsRefusedByTheKeyCheck() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));

        // Zero means no answer has arrived yet. waitUntil polls for a non-zero code for up to 10
        // s.
        int[] error = new int[1];
        FinAppClientManagerKt.getFinAppManager(FinAppClient.INSTANCE).startApplet(main,
                new RemoteFinAppletRequest(server.appletApiServer(), "demo"), new FinCallback<String>() {
                    @Override public void onSuccess(String result) {}
                    @Override public void onError(int code, String message) { error[0] = code; }
                    @Override public void onProgress(int code, String message) {}
                }, null);
        Launcher.waitUntil(() -> error[0] != 0, Duration.ofSeconds(10));
        assertEquals("the store's key is verified online and refused", 11002, error[0]);
    }

    /**
     * A web page's applet call (one that is no JSON is dropped) asks first; confirmed, the start is refused by the key check,
     * shown in the applet's screen. Past the check, that start opens the call's page with its query.
     */
    @Test
    public void aWebPagesAppletCallAsksThenReachesTheRefusedStart() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        RouterUtils.openWebPage(server.baseUrl() + "wap/download");
        Activity web = Launcher.follow(main, "WebActivity", Duration.ofSeconds(10));
        // The WebView is found in the page's view tree, and the object registered as the "cyol"
        // JavaScript interface is called directly, as a page script would call it.
        JsBridge bridge = (JsBridge) shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("cyol");
        // This argument is not JSON and is dropped, so only the next call may raise the dialog.
        bridge.weChatApplet("not json");
        bridge.weChatApplet("{\"appletId\":\"demo\",\"appletPath\":\"pages/index/index?id=7\"}");
        // Idling shows the ask dialog that the valid call posted.
        shadowOf(Looper.getMainLooper()).idle();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Launcher.findText(ask, web.getString(R.string.applet_open_ask)));
        AppletBridge.bindAidlService();
        Launcher.tap(Launcher.findText(ask, web.getString(R.string.confirm)));
        Activity applet = Launcher.follow(web, "FinAppHomeActivity", Duration.ofSeconds(30));
        // The refusal is the server-mismatch message with the code appended in parentheses, for
        // example "...(11002)".
        String refusal = applet.getString(R.string.fin_applet_applet_api_server_mismatched_message) + "(11002)";
        assertTrue("the refusal shows", Launcher.waitUntil(() -> Launcher.findText(applet.getWindow().getDecorView(), refusal) != null, Duration.ofSeconds(20)));

        // The FinAppInfo that the start put into the intent is read back, so the same start can be
        // relaunched past the check.
        FinAppInfo start = new Gson().fromJson(applet.getIntent().getStringExtra(FinAppBaseActivity.EXTRA_FIN_APP_INFO), FinAppInfo.class);
        // The refused screen is taken through pause, stop and destroy before the relaunch.
        Launcher.controllerOf(applet).pause().stop().destroy();
        AppletBridge passed = AppletBridge.launch(server, web, start);
        passed.publish("custom_event_serviceStart");
        passed.publish("custom_event_serviceReady");
        // After the service start and ready events, the first route must be an appLaunch. The path
        // "pages/index/index?id=7" is split into path "pages/index/index" and query id "7".
        JSONObject route = passed.sent("onAppRoute", "\"openType\":\"appLaunch\"");
        assertEquals("pages/index/index", route.getString("path"));
        assertEquals("7", route.getJSONObject("query").getString("id"));
    }

    /**
     * Searches the children depth-first before testing the view itself, and returns null if no
     * WebView is found.
     */
    private static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** A batch of the runtime's reports that the store refuses is sent again 30 s later. */
    @Test
    public void aRefusedReportBatchIsSentAgain() throws Exception {
        Launcher.startAgreeing(Duration.ofSeconds(30));
        // Only requests whose path ends in runtime/report/private are counted.
        AtomicInteger reports = new AtomicInteger();
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("runtime/report/private")) reports.incrementAndGet();
            // Every request gets status 500 with no body (length -1), so each send of the batch is
            // refused.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        store.start();
        try {
            String apiServer = "http://127.0.0.1:" + store.getAddress().getPort();
            Application app = RuntimeEnvironment.getApplication();
            // One event is queued in the store for this API server, so there is a batch to send.
            StoreManager.Companion.getInstance(app, true).apiStore(apiServer).add(new ReportEvent("e1", apiServer, "applet_start", "{}"));
            // The last report was long ago, so the one queued event is sent now.
            app.getSharedPreferences("fin_applet_preferences", Context.MODE_PRIVATE).edit().putLong(apiServer + "_lastReportTime", 1L).commit();
            FinAppConfig config = FinAppClient.INSTANCE.getFinAppConfig();
            // checkReport sends the batch. At least two counted requests, the first send and the
            // resend, pass the test within 30 s.
            new PrivateReporter(app, config, new FinStore(app, config, new FinStoreConfig("", "", apiServer))).checkReport();
            assertTrue("sent, refused and sent again", Launcher.waitUntil(() -> reports.get() >= 2, Duration.ofSeconds(30)));
        } finally {
            // stop(0) closes the stub without waiting for open exchanges.
            store.stop(0);
        }
    }
}
