/*
 * Starts a stub server and the app's main screen for each test, then opens four runtime screens
 * from the main screen and follows each new activity by its class name. Three of the screens are
 * started through the runtime's intent helpers. The capture screen is started with a plain
 * explicit intent. Each screen is checked by visible text, view content or its own state, and
 * teardown closes every activity and stops the server.
 */
package com.syvonix.lib.applet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.modules.barcode.CaptureActivity;
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData;
import com.syvonix.lib.applet.rest.model.TemplateChannelInfo;
import com.syvonix.lib.applet.rest.model.TemplateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The runtime's own screens, opened from the app the way the runtime starts them (main/Intents):
 * an applet's notice management, its feedback, the image viewer and the barcode capture.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeScreensTest {
    /**
     * Recreated for each test and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The screen from which all four runtime screens are started.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // Waits up to 30 seconds for the main screen after the policy is accepted.
        main = Launcher.startAgreeing(Duration.ofSeconds(30));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
    }

    @Test
    public void theRuntimesScreensOpen() throws Exception {
        // One template with one channel; the channel's name "短信" must show on the notice screen.
        IntentsKt.startNoticeManagerActivityForResult(main, 1, "demo",
                new TemplateInfo("t1", "新闻提醒", 1, 1, 1,
                        Collections.singletonList(new TemplateChannelInfo("sms", "短信", 1, 0L))));
        // Waits up to 10 seconds for an activity whose class name is AppletNoticeManageActivity.
        Activity notices = Launcher.follow(main, "AppletNoticeManageActivity", Duration.ofSeconds(10));
        // The title comes from the runtime's own string resources, so the check holds in any
        // locale.
        assertShows(notices, main.getString(R.string.fat_message_notification_manager));
        assertShows(notices, "短信");

        IntentsKt.startFeedBackAppletActivity(main, "demo");
        Activity feedback = Launcher.follow(main, "FeedBackAppletActivity", Duration.ofSeconds(10));
        assertShows(feedback, main.getString(R.string.fin_applet_more_menu_feedback_and_complaint));

        ArrayList<MediaViewerData> images = new ArrayList<>();
        // The image URL points at the stub server's media path.
        images.add(new MediaViewerData(1, server.baseUrl() + "media/news1.png", false));
        // Opens at index 0 with the cache dir as the viewer's folder.
        IntentsKt.startMediaViewerActivity(main, "demo", images, 0, main.getCacheDir().getAbsolutePath(), null);
        Activity viewer = Launcher.follow(main, "MediaViewerActivity", Duration.ofSeconds(10));
        // The content view's first child must be the pager, with one page per image, so 1 here.
        assertEquals(1, ((ViewPager2) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getItemCount());

        // Started with a plain explicit intent, unlike the other three screens.
        main.startActivity(new Intent(main, CaptureActivity.class));
        Activity capture = Launcher.follow(main, "CaptureActivity", Duration.ofSeconds(10));
        // Not finishing shows that the screen did not close itself once it opened.
        assertFalse(capture.isFinishing());
        assertNotNull(capture.findViewById(R.id.barcodeScannerView));
    }

    /**
     * The failure message lists the activity's visible texts, so a missing text can be traced.
     */
    private static void assertShows(Activity activity, String text) {
        assertTrue(activity.getClass().getSimpleName() + " shows " + text + ": " + Launcher.visibleTexts(activity),
                Launcher.findText(activity.getWindow().getDecorView(), text) != null);
    }
}
