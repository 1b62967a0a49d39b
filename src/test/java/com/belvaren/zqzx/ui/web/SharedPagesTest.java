/*
 * Each test starts its own StubServer, opens a page through RouterUtils, starts the activity
 * Robolectric recorded, and finds its WebView by walking the view tree. The tests check the loaded
 * addresses, a geolocation prompt answered through a dialog, and the "cyol" JavaScript bridge that
 * hands user data only to the server's own host. They also check the file chooser: one test has no
 * camera app to take a photo, and in the other the user refuses the camera permission. Each call
 * to next() consumes one recorded start, so page opens and next() calls must pair in order.
 */
package com.belvaren.zqzx.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.util.PermissionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.constants.RouterUtils;
import app.user.UserManager;
import stubserver.StubServer;
import ui.JsBridge;

/** The About page and the user agreement, opened as the settings open them, load the pages the welcome reply names. */
@RunWith(RobolectricTestRunner.class)
public class SharedPagesTest {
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
    public void aboutAndAgreementLoadTheServersPages() throws Exception {
        // Runs the start and agreement first, then opens each page; both addresses checked are on
        // the stub server.
        Launcher.startAgreeing(Duration.ofSeconds(30));
        RouterUtils.openAbout();
        assertEquals(server.baseUrl() + "media/about_us.html", loaded(next()));
        RouterUtils.openUserInstruction(null, null, false);
        assertEquals(server.baseUrl() + "media/user_agreement.html", loaded(next()));
    }

    @Test
    public void aPageAsksTheUserForTheLocationAndNoOriginKeepsIt() throws Exception {
        RouterUtils.openWebPage(server.baseUrl() + "wap/download");
        WebView web = webView(next().getWindow().getDecorView());
        // Each prompt answer is recorded as origin, allow and retain joined by spaces.
        List<String> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // No answer is given until the user acts on the dialog.
        assertEquals(new ArrayList<>(), answers);
        Launcher.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button allows the location for this call only; retain is false, so the
        // origin is not kept.
        assertEquals(Collections.singletonList("https://example.org true false"), answers);
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheUsersTokenAndPhone() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setMobile("13800000007");
        user.setToken("token-7");
        // Logs in a user with a known token and mobile number, so the bridge's reply can be
        // checked for that token.
        UserManager.login(user);
        RouterUtils.openWebPage(server.baseUrl() + "wap/download");
        Activity page = next();
        // The bridge is the object registered on the web view under the name "cyol".
        JsBridge bridge = (JsBridge) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("cyol");
        assertTrue(bridge.getUserInfo(), bridge.getUserInfo().contains("token-7"));
        // the same server under another host name is someone else's page
        webView(page.getWindow().getDecorView()).loadUrl(server.baseUrl().replace("127.0.0.1", "localhost") + "wap/download");
        assertNull(bridge.getUserInfo());
    }

    private static Activity next() throws Exception {
        // Takes the next recorded start from the application's shadow and launches it; each call
        // consumes one.
        return Launcher.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The address the page's web view loaded, once it has one. */
    private static String loaded(Activity page) throws InterruptedException {
        // The result of waitUntil is ignored; the next line reads whatever URL the shadow holds
        // once the wait ends.
        Launcher.waitUntil(() -> webView(page.getWindow().getDecorView()) != null
                && shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl() != null, Duration.ofSeconds(20));
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null if there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCameraInputWithNoCameraAppOpensTheFileChooserInstead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionsKt.getStoragePermissions());
        // Storage and camera are both granted, so no permission request comes before the capture
        // attempt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RouterUtils.openWebPage(server.baseUrl() + "wap/download");
        WebView web = webView(next().getWindow().getDecorView());
        // the device has the system's chooser but no camera app
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registers only the system chooser for ACTION_CHOOSER with the default category; with
        // checkActivities(true), starting an intent that nothing resolves throws instead of being
        // recorded.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, choosing);
        shadowOf(app).checkActivities(true);
        // the test's media store, unlike the phone's, takes the photo's image/* only where its name's extension maps to it
        shadowOf(MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/*");
        // The capture=camera accept type asks for a photo; the result callback is ignored, since
        // only the started intent is checked.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, accepting("image/*;capture=camera"));
        // Advances the main looper by one second, so work the chooser request posts gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    private static WebChromeClient.FileChooserParams accepting(String type) {
        // Returns MODE_OPEN, the one given accept type, capture off, and null for the title,
        // filename hint and createIntent, so any intent that starts comes from the app's own code.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void aFileInputIsAnsweredWithNoFileWhenTheUserRefusesTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted but the camera is not, so opening the chooser first starts a
        // permission request.
        shadowOf(app).grantPermissions(PermissionsKt.getStoragePermissions());
        RouterUtils.openWebPage(server.baseUrl() + "wap/download");
        Activity page = next();
        WebView web = webView(page.getWindow().getDecorView());
        List<String> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answers.add(Arrays.toString(uris)), accepting("video/*"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Answers that request as a permission result that denies CAMERA.
        shadowOf(page).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
        // The callback runs exactly once with a null array, which Arrays.toString turns into
        // "null".
        assertEquals(Collections.singletonList("null"), answers);
    }
}
