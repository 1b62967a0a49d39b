/*
 * Robolectric test of the video live screen on a phone-size screen, against a per-test stub server
 * with a connected Wi-Fi network faked. The test routes a card through RouterUtils.openCard and
 * captures the started intent. It builds the screen from that intent and waits for the shared
 * player to receive the stream URL. Next it waits for the live's texts and hall entry, then
 * touches the favourite view's centre. It passes once a toast with the R.string.s1 text appears.
 */
package com.belvaren.zqzx.ui.post.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.VideoBody;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.post.live.video.VideoLiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.constants.RouterUtils;
import player.ExoMediaPlayer;
import stubserver.StubServer;

/** A card that carries a video with a live time range opens the video live, which plays its stream and shows the live's name, summary and reporter, and its hall's text entries; the bottom bar's favourite favourites it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VideoLiveTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // The active network is reported as connected Wi-Fi before any screen is built.
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        // The player is a shared instance, so it is released between tests along with the screens
        // and server.
        ExoMediaPlayer.getInstance().release();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void liveCardOpensTheVideoLiveAndPlaysItsStream() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        // The card has content id 1005, a video and a live time range, and openCard must start
        // VideoLiveActivity from it.
        CardBody card = new CardBody();
        card.setContId(1005L);
        card.setVideo(new VideoBody());
        card.setLiveTimeRange("10:00-12:00");
        RouterUtils.openCard(card);
        // Read from the application's shadow because openCard starts the activity from outside any
        // activity.
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(VideoLiveActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, so the screen receives exactly what openCard sent.
        VideoLiveActivity activity = Robolectric.buildActivity(VideoLiveActivity.class, intent).setup().get();
        // Waits for the player's URI, which must then be the stub server's video path.
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().uri != null, Duration.ofSeconds(20)));
        assertEquals(server.baseUrl() + "media/video.mp4", String.valueOf(ExoMediaPlayer.getInstance().uri));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                java.util.Arrays.asList("直播：科技周开幕式", "科技周开幕式现场直播。", "记者小王")), Duration.ofSeconds(20)));
        // the hall tab lists the live's text entries from the server
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("开幕式正式开始。"), Duration.ofSeconds(20)));
        // a finger on the bottom bar's favourite, which sits beside praise, favourites the live
        View favourite = activity.findViewById(R.id.x9);
        // The touch goes to the decor at the view's centre: its window location plus half its
        // width and height, sent as DOWN then UP.
        int[] at = new int[2];
        favourite.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + favourite.getWidth() / 2f, at[1] + favourite.getHeight() / 2f, 0));
        }
        // Waits up to 10 seconds for the latest toast's view to be a TextView showing the
        // R.string.s1 text.
        assertTrue(Launcher.waitUntil(() -> ShadowToast.getLatestToast() != null
                && activity.getString(R.string.s1).equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), Duration.ofSeconds(10)));
    }
}
