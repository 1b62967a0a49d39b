/*
 * Shares one server across the class and fakes a connected Wi-Fi network before each test. After
 * each test it closes all activities and releases the shared ExoMediaPlayer singleton, whose uri
 * both tests read. The first test starts VerticalVideoActivity with content 1004 and node 21, then
 * checks the adapter's first item and the like and comment actions. The second starts the main
 * screen through the agreement, finds its bottom bar by walking the view tree, and taps the 视频
 * tab.
 */
package com.belvaren.zqzx.ui.verticalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.ui.mine.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import player.ExoMediaPlayer;
import stubserver.StubServer;

/**
 * On a phone-size screen: the vertical video pager loads the server's first page of videos, plays the first, likes it
 * and opens its comment sheet; the main screen's video tab shows and plays the same video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VerticalVideoTest {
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

    @Before
    public void setUp() {
        // The shadowed ConnectivityManager reports an active, connected Wi-Fi network for every
        // test.
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        // Releases the player singleton, so the next test's uri check can't pass on a value left
        // by this one.
        ExoMediaPlayer.getInstance().release();
    }

    @Test
    public void pagerLoadsPlaysLikesAndOpensTheComments() throws Exception {
        // The like and comment actions below run as this logged-in user.
        Screens.logIn("13800000001", "demo1234");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VerticalVideoActivity.class)
                .putExtra("key_cont_id", 1004L).putExtra("key_node_id", 21L);
        VerticalVideoActivity activity = (VerticalVideoActivity) Launcher.start(intent);
        // Playback has started once the player singleton holds a uri; the wait allows up to 20
        // seconds.
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().uri != null, Duration.ofSeconds(20)));
        // The video address resolves against the stub server, as its base URL plus
        // media/video.mp4.
        assertEquals(server.baseUrl() + "media/video.mp4", String.valueOf(ExoMediaPlayer.getInstance().uri));
        // Page 0 of the pager holds the content id that was passed in the intent.
        NewsDetailBody first = activity.getAdapter().getItemData(0);
        assertEquals(1004L, first.getContId());
        // On failure, the message lists every text that was visible.
        assertTrue(Launcher.visibleTexts(activity).toString(), Launcher.visibleTexts(activity).contains("视频：一分钟看懂垃圾分类"));

        // The item starts unliked, so the wait below can only pass after the tap changes this same
        // object.
        assertFalse(first.isPraise());
        Launcher.tap(activity.findViewById(R.id.like));
        assertTrue(Launcher.waitUntil(first::isPraise, Duration.ofSeconds(20)));

        Launcher.tap(activity.findViewById(R.id.post_comment));
        // The comment sheet is a DialogFragment tagged "comment"; its texts are searched in the
        // dialog's own window, not the activity's.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");
        assertNotNull(sheet);
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(sheet.requireDialog().getWindow().getDecorView(), "全部评论") != null,
                Duration.ofSeconds(10)));
    }

    @Test
    public void theVideoTabShowsAndPlaysTheVideo() throws Exception {
        // Starts the main screen and accepts the agreement, allowing up to 30 seconds.
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(Launcher.findText(bottomBar(main.getWindow().getDecorView()), "视频"));
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().uri != null, Duration.ofSeconds(20)));
        assertEquals(server.baseUrl() + "media/video.mp4", String.valueOf(ExoMediaPlayer.getInstance().uri));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains("视频：一分钟看懂垃圾分类"), Duration.ofSeconds(10)));
        // The playing page shows its seek bar and its actions.
        assertTrue(Launcher.seen(main.findViewById(R.id.Jj)));
        View seeMore = main.findViewById(R.id.ll_see_more);
        Launcher.tap(seeMore);
        // The time view is looked up under the see-more view's parent, so it belongs to the same
        // page.
        assertTrue(Launcher.seen(((View) seeMore.getParent()).findViewById(R.id.tv_time)));
    }

    /** The main screen's bottom tab bar. */
    private static View bottomBar(View view) {
        // Matches by simple class name, so any view class named BottomBar counts; the search is
        // depth-first in child order and returns null when nothing matches.
        if (view.getClass().getSimpleName().equals("BottomBar")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = bottomBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
