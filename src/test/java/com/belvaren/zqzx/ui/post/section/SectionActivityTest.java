/*
 * Starts SectionActivity with node id "2" against a fresh stub server and waits up to 20 seconds
 * for three node names to be visible. Each test gets its own server, and the base-URL property is
 * cleared afterwards.
 */
package com.belvaren.zqzx.ui.post.section;

import static org.junit.Assert.assertTrue;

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

/** The section screen lists the server's node tree; nothing in the app opens it, so it starts from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps this server's address from carrying into later test classes.
        System.clearProperty("api.base.url");
    }

    @Test
    public void listsTheNodes() throws Exception {
        // The extra's key comes from the Kotlin companion's NODE_ID, which Java reads through
        // Companion.getNODE_ID().
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SectionActivity.class)
                .putExtra(SectionActivity.Companion.getNODE_ID(), "2");
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                java.util.Arrays.asList("推荐", "视频", "直播")), Duration.ofSeconds(20)));
    }
}
