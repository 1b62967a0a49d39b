/*
 * Drives the splash screen against a local StubServer and checks that a boot ad the server is told
 * to show appears with its countdown and its details button. The server starts once for the class,
 * and its address goes into the api.base.url system property before any activity starts. Each test
 * then edits the server's welcome payload, launches the app past its agreement, and inspects
 * either the visible texts or the intents that were started. Every activity is closed after each
 * test.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvaren.zqzx.bean.AdInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.constants.IntentKeys;
import stubserver.StubServer;

/** The splash shows the boot ad the server announces: its countdown goes on to MainActivity; its details button goes home and opens the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started on port 0, so the tests take the address from baseUrl() rather than from a fixed
        // port.
        server = StubServer.start(0);
        // Set before any test launches the app, so this server's address is the first base URL the
        // request layer reads.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes in the same JVM do not pick up this server's address.
        System.clearProperty("api.base.url");
    }

    @After
    public void tearDown() {
        // Closes whatever activities the test left open, so the next test's launch begins again
        // from the splash.
        Launcher.closeAll();
    }

    @Test
    public void theServersBootAdShowsAndCountsDownToMain() throws Exception {
        // Turns the boot ad on in the server's welcome response before the app asks for it.
        server.showBootAd();
        // Duration.ZERO gives the start no extra time to run, so the splash itself comes back and
        // can be observed while the ad shows.
        Activity splash = Launcher.startAgreeing(Duration.ZERO);
        // Both the details text and a countdown label must show. The regex takes one digit from 0
        // to 6 followed by the label's suffix, so "5s 跳过" matches but "10s 跳过" does not. The list
        // of visible texts serves as the failure message.
        assertTrue(Launcher.visibleTexts(splash).toString(), Launcher.waitUntil(() -> Launcher.visibleTexts(splash).contains("查看详情")
                && Launcher.visibleTexts(splash).stream().anyMatch(text -> text.matches("[0-6]s 跳过")), Duration.ofSeconds(10)));

        // The countdown is left to run out: following the splash for up to 20 seconds must end on
        // MainActivity.
        assertEquals("MainActivity", Launcher.follow(splash, "MainActivity", Duration.ofSeconds(20)).getClass().getSimpleName());
    }

    @Test
    public void bootAdShowsAndOpensItsLink() throws Exception {
        server.showBootAd();
        // Edits the ad object in place inside the server's welcome payload, so these properties
        // reach the app when it next requests it.
        JsonObject ad = server.welcome().getAsJsonObject("bootAd");
        ad.addProperty("contId", 0);
        ad.addProperty("forwardType", 0);
        ad.addProperty("link", server.baseUrl() + "wap/download");
        // A button text of the test's own lets the wait below recognise this ad's button and not
        // the default one.
        ad.addProperty("buttonText", "查看活动详情");

        Activity splash = Launcher.startAgreeing(Duration.ZERO);
        assertTrue(Launcher.visibleTexts(splash).toString(), Launcher.waitUntil(() -> Launcher.visibleTexts(splash).contains("查看活动详情"),
                Duration.ofSeconds(20)));

        Launcher.tap(Launcher.findText(splash.getWindow().getDecorView(), "查看活动详情"));
        // Idles the main looper briefly so the click's navigation runs before the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> started = new ArrayList<>();
        Intent page = null;
        // Drains every started intent in order, keeping the last one whose class ends in
        // .WebActivity; page stays null if there is none.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
            page = next.getComponent().getClassName().endsWith(".WebActivity") ? next : page;
        }
        // Both the home activity and the web page must have been started.
        assertTrue(started.toString(), started.contains("com.belvaren.zqzx.ui.main.MainActivity") && page != null);
        // The web page receives the ad as a parcelable under AD_INFO, and its click address must
        // be the link set above.
        AdInfo shown = page.getParcelableExtra(IntentKeys.AD_INFO);
        assertEquals(server.baseUrl() + "wap/download", shown.getClick());
    }
}
