/*
 * Drives the vertical video screen against a fresh stub server for each test. The user logs in
 * with the app's own login request. The screen opens on a content id, and the test checks the
 * first pager item and the player's URI. Tapping like then sets the item's praise flag. Setup
 * points the app at the server and reports an active Wi-Fi connection; teardown releases the
 * shared player, stops the server and clears the property, so nothing carries into the next test.
 */
package com.belvaren.zqzx.ui.verticalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.Login;
import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.network.PaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.config.RetrofitUtil2;
import app.user.UserManager;
import player.ExoMediaPlayer;
import stubserver.StubServer;

/** The vertical video pager loads the server's first page of videos, plays the first and likes it. */
@RunWith(RobolectricTestRunner.class)
public class VerticalVideoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network is reported as active, so code that checks the active network
        // finds one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // The player is a process-wide instance that outlives the activity, so it is released here
        // rather than with the screen.
        ExoMediaPlayer.getInstance().release();
        server.stop();
        System.clearProperty("api.base.url");
    }

    /**
     * Polls for up to 20 seconds. Each round advances the main looper by 100 ms and then sleeps 20
     * ms, so results from background threads can be posted and run. It returns quietly on timeout,
     * so callers assert after it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void pagerLoadsPlaysAndLikes() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("mobile", "13800000001");
        fields.put("pwd", "demo1234");
        // blockingFirst waits for the login response; the user must be logged in before the like
        // can be sent.
        Login login = RetrofitUtil2.getInstance().getService(PaperService.class).loginRequest(fields).blockingFirst();
        UserManager.login(login.getData().getUserInfo());

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VerticalVideoActivity.class)
                .putExtra("key_cont_id", 1004L).putExtra("key_node_id", 21L);
        VerticalVideoActivity activity = Robolectric.buildActivity(VerticalVideoActivity.class, intent).setup().get();
        await(() -> activity.getAdapter().getCount() > 0 && activity.findViewById(R.id.like) != null);
        NewsDetailBody first = activity.getAdapter().getItemData(0);
        // The first item is expected to be the content whose id was passed in the intent, 1004.
        assertEquals(1004L, first.getContId());
        await(() -> ExoMediaPlayer.getInstance().uri != null);
        // The media URI is the server's base URL plus media/video.mp4, which shows the video
        // address came from the server's answer.
        assertEquals(server.baseUrl() + "media/video.mp4", String.valueOf(ExoMediaPlayer.getInstance().uri));

        TextView like = activity.findViewById(R.id.like);
        assertFalse(first.isPraise());
        like.performClick();
        // Liking is asynchronous, so the item's own flag is polled until it turns true.
        await(first::isPraise);
        assertTrue(first.isPraise());
    }
}
