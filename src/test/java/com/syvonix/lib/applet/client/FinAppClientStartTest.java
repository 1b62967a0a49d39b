/*
 * Starts the app through the launcher against a local stub server whose base URL is passed in as a
 * system property. Once the privacy policy is accepted, the client must be initialised with one
 * store that points at the server's applet API. A start on that client must then fail at the key
 * check, reported through the callback's error code.
 */
package com.syvonix.lib.applet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's start: once the user agrees to the privacy policy, the runtime's client is set up against the applet store. */
@RunWith(RobolectricTestRunner.class)
public class FinAppClientStartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the base URL is published before the app
        // reads it.
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Closes every activity the launcher opened, so the next test starts from a fresh app.
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void agreeingAtStartInitialisesTheClientAgainstTheStore() throws Exception {
        // Accepts the policy at start and waits up to 30 seconds for the main screen.
        Launcher.startAgreeing(Duration.ofSeconds(30));

        assertTrue(FinAppClient.INSTANCE.getInitSuccess());
        FinAppConfig config = FinAppClient.INSTANCE.getFinAppConfig();
        assertEquals(1, config.getFinStoreConfigs().size());
        assertEquals(server.appletApiServer(), config.getFinStoreConfigs().get(0).getApiServer());
    }

    @Test
    public void anAppletStartOnTheAppsClientIsRefusedByTheKeyCheck() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));

        // Only onError writes this slot, so 0 means that no answer has arrived yet.
        int[] error = new int[1];
        FinAppClientManagerKt.getFinAppManager(FinAppClient.INSTANCE).startApplet(main,
                new RemoteFinAppletRequest(server.appletApiServer(), "demo"), new FinCallback<String>() {
                    @Override public void onSuccess(String result) {}
                    @Override public void onError(int code, String message) { error[0] = code; }
                    @Override public void onProgress(int code, String message) {}
                }, null);
        Launcher.waitUntil(() -> error[0] != 0, Duration.ofSeconds(10));
        // Expects 11002 from the online key check, not a success or a timeout.
        assertEquals("the store's key is verified online and refused", 11002, error[0]);
    }
}
