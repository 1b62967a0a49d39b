/*
 * Tests the AI page that RouterUtils.openSmartMedia starts, against a StubServer started fresh for
 * each test on a port the system picks, with the api.base.url property pointing at it.
 * openSmartMedia only starts an activity, so each test takes the intent recorded on the
 * Robolectric application and builds SmartMediaAIActivity from it itself. The first test reads the
 * address the page's web view loaded. The second destroys the page and then fires a global audio
 * state change.
 */
package com.belvaren.zqzx.ui.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.web.smartmedia.SmartMediaAIActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.constants.RouterUtils;
import app.user.UserManager;
import stubserver.StubServer;

/** The AI page, as the live room opens it (RouterUtils.openSmartMedia): it loads its address with the user's id and token added. */
@RunWith(RobolectricTestRunner.class)
public class SmartMediaTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The property is cleared in tearDown, so later tests in the same JVM do not see this
        // server's address.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Open activities are closed first, then the server is stopped and the property cleared.
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void loadsItsAddressWithTheUsersIdAndToken() throws Exception {
        // Logging in first gives UserManager a token and a user id for the assertions below to
        // compare against.
        Screens.logIn("13800000002", "reporter1");
        // The address already has a query, so the added parameters must join it with & rather than
        // a second ?.
        String page = server.baseUrl() + "wap/download?access=1";
        RouterUtils.openSmartMedia(page, "false");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(SmartMediaAIActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(R.id.bt);
        // The web view is not in the container at once, so the test waits up to 20 s. The child
        // count is checked first so getChildAt(0) is never called on an empty container.
        assertTrue(Launcher.waitUntil(() -> container.getChildCount() > 0
                && shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl() != null, Duration.ofSeconds(20)));
        String loaded = shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
        // Expected shape: base +
        // "wap/download?access=1&h5Token=<token>&safeStatusBarHeight=<n>&userId=<id>". The height
        // varies with the device, so only the text before it and the userId ending are checked.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "wap/download?access=1&h5Token="
                + UserManager.getUserInfo().getToken() + "&safeStatusBarHeight="));
        assertTrue(loaded, loaded.endsWith("&userId=" + UserManager.getUserId2()));
    }

    /** Once the page is closed, the global audio's state changes no longer reach its web view. */
    @Test
    public void aClosedPageNoLongerHearsTheAudio() throws Exception {
        RouterUtils.openSmartMedia(server.baseUrl() + "wap/download?access=1", "false");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SmartMediaAIActivity> controller = Robolectric.buildActivity(SmartMediaAIActivity.class, intent).setup();
        ViewGroup container = controller.get().findViewById(R.id.bt);
        assertTrue(Launcher.waitUntil(() -> container.getChildCount() > 0, Duration.ofSeconds(20)));
        WebView web = (WebView) container.getChildAt(0);
        // The lifecycle controller needs pause and stop before destroy, in that order.
        controller.pause().stop().destroy();

        // If the closed page still listened, its web view's last evaluated script would start with
        // javascript:audioStateChange.
        AudioGlobalManager.instance().onAudioStateChange(null, true);
        String last = shadowOf(web).getLastEvaluatedJavascript();
        // String.valueOf turns a null script into "null", so a web view that evaluated nothing
        // passes instead of throwing.
        assertFalse(last, String.valueOf(last).startsWith("javascript:audioStateChange"));
    }
}
