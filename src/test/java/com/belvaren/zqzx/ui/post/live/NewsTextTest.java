/*
 * Robolectric tests of the text live screen on a phone-size screen, against one stub server shared
 * by the class. Each test opens the screen for content id 1005 and waits for the room name and the
 * first hall entry. Some tests change the server's stored article JSON in place and restore it in
 * a finally block, because the same server serves every later test. The collecting test goes
 * through the more menu twice and waits out the button's click window between the two.
 */
package com.belvaren.zqzx.ui.post.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.post.live.text.news.NewsTextActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * On a phone-size screen, the text live, from its own intent: the room's name and its hall's entries show, collecting
 * it is kept by the server, and an upcoming live (liveType 2) heads its hall with its forecast row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class NewsTextTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    /**
     * Runs once for the class and sets the base URL before any request is made.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Clears the property after the last test so it does not leak into other classes.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /**
     * The content id is passed as the String "1005" under "key_cont_id". The test waits up to 20
     * seconds until both the room name and the first entry's text are visible.
     */
    private static View open() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewsTextActivity.class)
                .putExtra("key_cont_id", "1005");
        View decor = Launcher.start(intent).getWindow().getDecorView();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).containsAll(
                java.util.Arrays.asList("直播：科技周开幕式", "开幕式正式开始。")), Duration.ofSeconds(20)));
        return decor;
    }

    @Test
    public void showsTheRoomAndItsHallAndCollectingIsKept() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        // Taps the R.string.q1 row, then waits until the same menu shows the R.string.t1 row. A
        // second, freshly opened screen must show t1 too, so the state came from the server, not
        // from the first screen.
        Dialog menu = openMenu(open());
        Launcher.tap(row(menu, R.string.q1));
        assertTrue(Launcher.waitUntil(() -> row(menu, R.string.t1) != null, Duration.ofSeconds(20)));
        Thread.sleep(app.throttle.ThrottleEntry.WINDOW_MS + 100); // the more button ignores a second click within its window
        assertNotNull(row(openMenu(open()), R.string.t1));
    }

    @Test
    public void anUpcomingLiveHeadsItsHallWithItsForecast() throws Exception {
        // The change is made on the shared server's article. The finally block sets liveType back
        // to 1 even if an assertion fails.
        server.article(1005).getAsJsonObject("liveInfo").addProperty("liveType", 2);
        try {
            View decor = open();
            assertTrue(Launcher.seen(decor.findViewById(R.id.tv_book_of_forecast)));
            assertTrue(Launcher.visibleTexts(decor).contains("预约"));
        } finally {
            server.article(1005).getAsJsonObject("liveInfo").addProperty("liveType", 1);
        }
    }

    /**
     * The latest dialog is noted before the tap, so the wait succeeds only for a new dialog that
     * is showing, not for one left from an earlier opening.
     */
    private static Dialog openMenu(View decor) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        Launcher.tap(decor.findViewById(R.id.more_button));
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the menu row by its text and returns null when no such row is present.
     */
    private static View row(Dialog menu, int text) {
        return Launcher.findText(menu.getWindow().getDecorView(), menu.getContext().getString(text));
    }

    @Test
    public void aHallDayThatIsTodayShowsNoDateRow() throws Exception {
        // The first hall day's date is saved, replaced with today's date formatted yyyy-MM-dd in
        // the China locale, and restored in the finally block.
        com.google.gson.JsonObject day = server.article(1005).getAsJsonArray("hall").get(0).getAsJsonObject();
        String date = day.get("pubDate").getAsString();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        day.addProperty("pubDate", today);
        try {
            assertFalse(Launcher.visibleTexts(open()).contains(today));
        } finally {
            day.addProperty("pubDate", date);
        }
    }

    @Test
    public void reselectingTheHallTabReloadsItsEntries() throws Exception {
        View decor = open();
        // The first entry's text is changed on the server after the screen has loaded it, so the
        // new text can appear only through a reload.
        com.google.gson.JsonObject html = server.article(1005).getAsJsonArray("hall").get(0).getAsJsonObject()
                .getAsJsonArray("contentList").get(0).getAsJsonObject().getAsJsonArray("htmlList").get(0).getAsJsonObject();
        html.addProperty("text", "开幕式嘉宾入场。");
        try {
            com.google.android.material.tabs.TabLayout tabs = decor.findViewById(R.id.vtl_pager);
            // Taps the tab that is already selected, not a different one.
            Launcher.tap(tabs.getTabAt(tabs.getSelectedTabPosition()).view);
            assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("开幕式嘉宾入场。"), Duration.ofSeconds(20)));
        } finally {
            html.addProperty("text", "开幕式正式开始。");
        }
    }
}
