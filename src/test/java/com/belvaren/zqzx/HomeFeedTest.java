package com.belvaren.zqzx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home tab after the start: the server's channels as tabs, and the first card of the first channel's first child node in the feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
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
    public void homeShowsTheFirstChannelsCards() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        List<String> texts = Launcher.visibleTexts(main);
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!texts.contains("城市公园新增十处健身步道") && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            texts = Launcher.visibleTexts(main);
        }
        for (String shown : new String[] {"推荐", "直播", "时政", "城市公园新增十处健身步道"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }
}
