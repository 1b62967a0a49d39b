package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.ui.main.fragment.home.live.LiveTrailerActivity;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.search.SearchActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.constants.IntentKeys;
import stubserver.StubServer;

/** The home tab's header (search, English site, AI) over its channel pages, and the live channel's trailers and booking. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void headerButtonsOpenTheirPagesAboveTheChannel() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        View decor = main.getWindow().getDecorView();
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(decor, "时政") != null, Duration.ofSeconds(20)));
        // The channel's page starts right under the header (each page pads itself by the header's height).
        View header = main.findViewById(R.id.ll_bar);
        int[] chip = new int[2];
        Launcher.findText(decor, "时政").getLocationInWindow(chip);
        int headerBottom = header.getHeight();
        assertTrue(chip[1] + " under " + headerBottom, chip[1] >= headerBottom && chip[1] < headerBottom + header.getHeight() / 2);

        Launcher.tap(main.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With no address in the welcome, the English button opens the English site's default address.
        Launcher.tap(main.findViewById(R.id.iv_english));
        AdInfo english = shadowOf(main).getNextStartedActivity().getParcelableExtra(IntentKeys.AD_INFO);
        assertEquals("https://en.news.example/", english.getClick());
        // The stand-in's welcome turns AI off: the button says so.
        Launcher.tap(main.findViewById(R.id.iv_ai));
        assertTrue(tipShows("模块升级，敬请期待"));
    }

    @Test
    public void liveChannelLeadsToTheTrailersWhereALiveIsBooked() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(main.getWindow().getDecorView(), "直播") != null, Duration.ofSeconds(20)));
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "直播"));
        // The channel's upcoming lives come in one strip below its lives: the user scrolls down to it.
        assertTrue(Launcher.waitUntil(() -> text(main.getWindow().getDecorView(), "直播预告") != null, Duration.ofSeconds(20)));
        View strip = (View) text(main.getWindow().getDecorView(), "直播预告").getParent().getParent();
        scrollTo(strip);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains("直播预告"), Duration.ofSeconds(5)));
        Launcher.tap(Launcher.findText(strip, "更多"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveTrailerActivity.class.getName(), next.getComponent().getClassName());

        Activity trailers = Launcher.start(next);
        View decor = trailers.getWindow().getDecorView();
        // The upcoming live is not booked yet; booking it is accepted by the server.
        assertTrue(Launcher.waitUntil(() -> text(decor, "预约") != null, Duration.ofSeconds(20)));
        scrollTo(text(decor, "直播预告：青年创业分享会"));
        assertTrue(Launcher.visibleTexts(trailers).containsAll(java.util.Arrays.asList("直播预告：青年创业分享会", "预约")));
        Launcher.tap(Launcher.findText(decor, "预约"));
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(decor, "已预约") != null, Duration.ofSeconds(20)));
        assertTrue(tipShows("预约成功"));
    }

    /** Whether the latest tip comes to show the text (the app's toasts show their text in their own view). */
    private static boolean tipShows(String text) throws InterruptedException {
        return Launcher.waitUntil(() -> ShadowToast.getLatestToast() != null
                && text.contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()), Duration.ofSeconds(10));
    }

    /** Scrolls the list the view lies in until the view is at the list's top, as a user swipes until it shows. */
    private static void scrollTo(View view) {
        View list = (View) view.getParent();
        while (!list.canScrollVertically(1) && !list.canScrollVertically(-1)) {
            if (!(list.getParent() instanceof View)) {
                return; // nothing around it scrolls: it all fits on the screen already
            }
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] top = new int[2];
        // Images that arrive meanwhile move the view: swipe again until it stays.
        for (int swipe = 0; swipe < 10; swipe++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            view.getLocationInWindow(at);
            list.getLocationInWindow(top);
            if (at[1] == top[1] || !list.canScrollVertically(at[1] > top[1] ? 1 : -1)) {
                return;
            }
            list.scrollBy(0, at[1] - top[1]);
        }
    }

    /** The text view under the root with the text, shown or not (a list's row below the window). */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
