/*
 * Opens the news-flash screen with the stub server as API base and waits until a row with the
 * flash's title appears. It checks that the day header text is visible, then taps the row and
 * expects the same activity to be started again for content id 1006.
 */
package com.belvaren.zqzx.ui.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The news-flash screen lists the server's flashes under their day, and a flash opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashTest {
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
    public void listsTheFlashesAndOpensOne() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewsFlashActivity.class);
        NewsFlashActivity activity = Robolectric.buildActivity(NewsFlashActivity.class, intent).setup().get();
        // The row shows the flash's title and text in one line.
        String title = "快讯：本市地铁新线试运行地铁新线今日起试运行。";
        // findText is polled for up to 20 seconds because the rows are not there when setup
        // returns.
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(activity.getWindow().getDecorView(), title) != null, Duration.ofSeconds(20)));

        assertTrue(Launcher.visibleTexts(activity).contains("2025年3月2日，星期日"));
        Launcher.tap(Launcher.findText(activity.getWindow().getDecorView(), title));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsFlashActivity.class.getName(), next.getComponent().getClassName());
        // The id is read as a string extra under key_cont_id, so a long extra of 1006 would fail
        // this check.
        assertEquals("1006", next.getStringExtra("key_cont_id"));
    }
}
