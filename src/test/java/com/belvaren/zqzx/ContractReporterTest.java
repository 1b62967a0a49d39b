/*
 * Starts the app against a fresh stub server for each test, opens the community tab, and taps
 * through from a post to the reporter list screen. Each step waits for text to appear in the view
 * tree, since the data come from the server asynchronously. Started activities are cleared before
 * the final tap, so the one read afterwards is the one that tap caused.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.ui.mine.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The community square's reporters card opens the reporter directory, which lists the server's contracted reporters. */
@RunWith(RobolectricTestRunner.class)
public class ContractReporterTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theSquaresReportersCardOpensTheReporters() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        // The tab label may not be in the view tree right after the start, so the test waits for
        // it before tapping.
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(main.getWindow().getDecorView(), "社区") != null, Duration.ofSeconds(20)));
        Thread.sleep(650); // the throttle drops a second tap within its window
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "社区"));
        String post = "周六早七点，公园南门集合。";
        // The post text shows that the community feed has loaded from the server.
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(main.getWindow().getDecorView(), post) != null, Duration.ofSeconds(20)));
        shadowOf((Application) ApplicationProvider.getApplicationContext()).clearNextStartedActivities();
        // The tap goes to the tv_more view that scrollTo returns, searched from the post's text
        // view.
        Launcher.tap(Screens.scrollTo(Launcher.findText(main.getWindow().getDecorView(), post), R.id.tv_more));
        Activity reporters = Screens.next("ContractReporterActivity");

        assertTrue(Launcher.visibleTexts(reporters).toString(),
                Launcher.waitUntil(() -> Launcher.visibleTexts(reporters).contains("记者小王"), Duration.ofSeconds(20)));
        // Only reporters are listed: the plain user of the data set is not.
        assertTrue(Launcher.visibleTexts(reporters).toString(), !Launcher.visibleTexts(reporters).contains("读者小李"));
    }
}
