package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The boot ad: the server's welcome reply carries it, the splash shows it with its countdown, then goes on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theServersBootAdShowsAndCountsDownToMain() throws Exception {
        server.showBootAd();
        Activity splash = Launcher.startAgreeing(Duration.ZERO);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(splash).contains("查看详情"), Duration.ofSeconds(10)));
        assertTrue(Launcher.visibleTexts(splash).toString(),
                Launcher.visibleTexts(splash).stream().anyMatch(text -> text.matches("[0-6]s 跳过")));

        assertEquals("MainActivity", Launcher.follow(splash, "MainActivity", Duration.ofSeconds(20)).getClass().getSimpleName());
    }
}
