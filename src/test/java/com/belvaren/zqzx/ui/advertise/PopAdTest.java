/*
 * Drives a web page's pop-up ad through the page's JavaScript bridge. The page is opened with
 * RouterUtils.openWebPage, its started intent builds WebActivity, and the bridge registered under
 * cyol is fetched from the first WebView in the tree. Calling webOnPopView must add an
 * OnPopAdvertiseFrameLayout to the decor view whose web view loads the ad URL. A back key press
 * must then be consumed, remove that layer and leave the activity running.
 */
package com.belvaren.zqzx.ui.advertise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.ui.advertise.view.onPop.OnPopAdvertiseFrameLayout;
import com.belvaren.zqzx.ui.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.constants.RouterUtils;
import stubserver.StubServer;
import ui.JsBridge;

/** A web page's pop-up ad: the page's script asks for it, the layer shows the ad's page over the screen and back removes it. */
@RunWith(RobolectricTestRunner.class)
public class PopAdTest {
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
    public void pageShowsItsPopUpAdAndBackRemovesIt() throws Exception {
        RouterUtils.openWebPage(server.baseUrl() + "wap/download");
        // openWebPage starts the activity from the application context, so the intent is read from
        // the application's shadow rather than an activity's.
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The test calls the bridge method directly, as the page's script would through this
        // interface name.
        JsBridge bridge = (JsBridge) shadowOf(webView(decor)).getJavascriptInterface("cyol");

        String ad = server.baseUrl() + "media/news1.png";
        // The JSON is built by concatenation; ad holds no quotes, so the string stays valid JSON.
        bridge.webOnPopView("{\"key_event\":\"0\",\"close_type\":\"1\",\"url\":\"" + ad + "\"}");
        // layer(activity) is looked up twice per poll, and the null check on the first lookup
        // keeps the second from dereferencing null.
        assertTrue(Launcher.waitUntil(() -> layer(activity) != null
                && ad.equals(shadowOf(layer(activity).webView).getLastLoadedUrl()), Duration.ofSeconds(10)));
        // The ad's layer covers the screen (Robolectric gives web views no size of their own), with its close icon on it.
        OnPopAdvertiseFrameLayout shown = layer(activity);
        assertTrue(shown.getWidth() == decor.getWidth() && shown.getHeight() == decor.getHeight() && Launcher.seen(shown.close));

        // onKeyDown must return true, showing the back press was consumed by closing the layer,
        // which is why the activity is not finishing afterwards.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(layer(activity));
        assertFalse(activity.isFinishing());
    }

    /**
     * Depth-first, first match in child order; the loop tests instanceof ViewGroup before each
     * cast, so a leaf that isn't a WebView returns null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only direct children of the decor view are checked, so a layer nested deeper would read as
     * absent.
     */
    private static OnPopAdvertiseFrameLayout layer(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof OnPopAdvertiseFrameLayout) {
                return (OnPopAdvertiseFrameLayout) decor.getChildAt(i);
            }
        }
        return null;
    }
}
