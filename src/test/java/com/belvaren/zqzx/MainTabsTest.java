/*
 * Launches the app through to MainActivity against a stub server started for each test. It then
 * taps each bottom tab by its label and waits up to 20 s for a text that only that tab's page
 * shows.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The bottom tabs of the main screen: each shows its own page (community, video and CYLC from the server's data; mine its cache size). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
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
    public void eachBottomTabShowsItsContent() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        // Each pair is a tab label and a text expected on its page; for the mine tab that text is
        // a cache size of 0KB.
        String[][] tabs = {{"社区", "充电十分钟跑四百公里，期待上车。"}, {"视频", "视频：一分钟看懂垃圾分类"}, {"青春", "快讯：本市地铁新线试运行"}, {"我的", "0KB"}};
        for (String[] tab : tabs) {
            Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), tab[0]));
            assertTrue(tab[0] + " shows " + tab[1] + ": " + Launcher.visibleTexts(main),
                    Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains(tab[1]), Duration.ofSeconds(20)));
        }
    }
}
