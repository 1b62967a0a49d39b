/*
 * Robolectric tests that drive the mine tab, the settings screen and the meeting code screen
 * against one stub HTTP server, shared by the whole class. The server's base URL is put into the
 * "api.base.url" system property before any screen is built. Each test opens its screens through
 * the Screens helpers and Launcher, and the @After hook closes them all, so every test starts with
 * no open activities. The font test leaves the mine tab for the font screen, comes back, then
 * opens an article and reads the HTML handed to its WebView. The privacy test grants the camera
 * permission between two openings of the same screen.
 */
package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.main.MainActivity;
import com.belvaren.zqzx.ui.main.fragment.stmine.meeting.MeetingQrCodeActivity;
import com.belvaren.zqzx.ui.mine.setting.SettingActivity;
import com.belvaren.zqzx.ui.post.news.NewsDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.constants.IntentKeys;
import app.prefs.AppPrefs;
import stubserver.StubServer;

/** The font size and privacy rows of the mine tab (the chosen font size sizes the article text), the settings' push row and the meeting code screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    /**
     * Runs once, before any test: port 0 lets the server take a free port, and the property must
     * be set before the first request reads it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Runs after the last test and clears the property, so a later test class does not inherit a
     * URL that points at a stopped server.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    /**
     * Only the screens are closed here: the server lives on for the next test in the class.
     */
    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void theChosenFontSizeIsKeptShownOnTheRowAndSizesTheArticle() throws Exception {
        ActivityController<MainActivity> tab = mineTab();
        MainActivity main = tab.get();
        press(main, R.id.ll_font_setting);
        // The tab is paused while the font screen is in front and later resumed through
        // postResume, so the row is checked after a real return to the tab.
        tab.pause();
        Activity font = next("FontSettingActivity");
        press(font, R.id.l5);
        // Pressing the fifth option stores 5, and the row then shows element 4 of array a: size 5
        // maps to index 5 - 1.
        assertEquals(5, AppPrefs.getFontSize());
        font.finish();
        tab.resume().postResume();
        waitForText(main, main.getResources().getStringArray(R.array.a)[4]);

        // The article body opens in the largest of the page's text classes.
        NewsDetailActivity article = Launcher.track(Robolectric.buildActivity(NewsDetailActivity.class, new Intent(main, NewsDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, 1001L)).setup()).get();
        // The article loads asynchronously, so this waits until a WebView exists under the decor
        // and has been given data with a base URL.
        waitFor(() -> webView(article.getWindow().getDecorView()) != null
                && shadowOf(webView(article.getWindow().getDecorView())).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView(article.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("fontlabig"));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when there is
     * none. For a view that is not a ViewGroup, the loop runs zero times.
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

    @Test
    public void privacySettingsShowWhatTheSystemGranted() throws Exception {
        MainActivity main = mineTab().get();
        // Before any grant the row reads as disabled. The screen is then opened a second time,
        // because the first instance already showed its text.
        press(main, R.id.wd);
        Activity privacy = next("PrivacySettingActivity");
        assertEquals(privacy.getString(R.string.permission_disabled), ((TextView) privacy.findViewById(R.id.tvCameraOpen)).getText().toString());

        // The grant applies to the whole application, so the screen opened next reads the camera
        // as enabled.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        press(main, R.id.wd);
        Activity again = next("PrivacySettingActivity");
        assertEquals(again.getString(R.string.permission_enabled), ((TextView) again.findViewById(R.id.tvCameraOpen)).getText().toString());
    }

    @Test
    public void theMeetingCodeScreenClosesFromItsBackButton() throws Exception {
        // Nothing in the app opens the screen; it starts from its own intent.
        Activity meeting = open(MeetingQrCodeActivity.class);
        press(meeting, R.id.iv_back);
        // Pressing back calls finish, which is what isFinishing reports; nothing else is checked.
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void thePushRowOpensTheSystemsNotificationSettingsOfTheApp() throws Exception {
        Activity settings = open(SettingActivity.class);
        press(settings, R.id.push_setting);
        // The shadow hands back the intent the press started without launching it, so its action
        // and package extra can be read directly.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(settings.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
