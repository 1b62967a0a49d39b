/*
 * Checks the live room against a stub server that lives for the whole class. A comment is first
 * posted over HTTP as the logged-in user; then the intent from RouterUtils.openLive is launched,
 * and the room must show heat, host, the stream URL in its PPVideoView and the comment in its
 * message list, and open a description dialog from its title. A live id the server lacks must
 * bring the LiveFragment's StateSwitchLayout to STATE_ERROR. A third test uses no server and
 * checks that LiveFragmentStateAdapter reports added pages as one insertion after the existing
 * page.
 */
package com.belvaren.zqzx.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.ui.live.adpater.LiveFragmentStateAdapter;
import com.belvaren.zqzx.ui.mine.Screens;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import app.user.UserManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.RouterUtils;
import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;
import stubserver.StubServer;

/** On a phone-size screen, the live room, opened by RouterUtils.openLive: it shows the live's title, host and heat, plays its stream, feeds its comments into the message list, and its title opens the live's description; a live the server doesn't hold shows the error view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class LiveRoomTest {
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
        // Only the screens are closed after each test; the server is stopped once, after the
        // class.
        Launcher.closeAll();
    }

    @Test
    public void theRoomShowsTheStreamAndItsMessages() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        // Posted before the room opens, so the comment is already on the server when the message
        // list loads.
        comment(1005, "开幕式很精彩");

        Application app = ApplicationProvider.getApplicationContext();
        RouterUtils.openLive(1005L, 3L);
        // openLive starts the room from the application, so the intent comes from the
        // application's shadow and is launched by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        Activity room = Launcher.start(intent);

        // The heat label showing means the room's data has loaded; the host and the player are
        // checked only after it.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(room).contains("128热度"), Duration.ofSeconds(20)));
        // On failure, the message lists every visible text, which shows what the room did render.
        assertTrue(Launcher.visibleTexts(room).toString(), Launcher.visibleTexts(room).contains("记者小王"));
        // the player is set up with the live's stream from the server
        PPVideoView player = room.findViewById(R.id.video_view);
        assertEquals(server.baseUrl() + "media/video.mp4", player.getUrl());
        // The message row joins the commenter's nickname and the content with a full-width colon.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(room).contains("读者小李：开幕式很精彩"), Duration.ofSeconds(20)));
        assertTrue(Launcher.seen(room.findViewById(R.id.tv_comment)));
        // Its title opens the live's description.
        Launcher.tap(room.findViewById(R.id.ll_title));
        // getLatestDialog returns the dialog the title tap opened; its text is polled because it
        // may arrive after the dialog shows.
        Dialog desc = ShadowDialog.getLatestDialog();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(desc.getWindow().getDecorView()).contains("科技周开幕式现场直播。"),
                Duration.ofSeconds(10)));
    }

    @Test
    public void aLiveTheServerDoesNotHoldShowsTheErrorView() throws Exception {
        // 9999 is an id the test expects the stub server not to hold.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LiveActivity.class).putExtra("key_cont_id", 9999L);
        LiveActivity room = (LiveActivity) Launcher.start(intent);
        // The fragment is found under R.id.O4 in the activity's own manager.
        LiveFragment live = (LiveFragment) room.getSupportFragmentManager().findFragmentById(R.id.O4);
        StateSwitchLayout state = live.getBinding().switchLayout;
        // The state is polled because the failing request completes after start returns.
        assertTrue(Launcher.waitUntil(() -> state.getState() == StateSwitchLayout.STATE_ERROR, Duration.ofSeconds(20)));
    }

    @Test
    public void furtherLivesAreReportedInsertedAfterTheShownOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built on a bare FragmentActivity's manager and lifecycle, so no server or live screen is
        // involved.
        LiveFragmentStateAdapter pages = new LiveFragmentStateAdapter(activity.getSupportFragmentManager(), activity.getLifecycle());
        // One page is set first, so the later addition must start at position 1.
        pages.replaceItems(new ArrayList<>(Arrays.asList(new NewsDetailBody())));
        List<String> seen = Launcher.notifications(pages);
        pages.addItems(new ArrayList<>(Arrays.asList(new NewsDetailBody(), new NewsDetailBody())));
        // Two pages added after one give "inserted 1+2", the start position followed by the count.
        assertEquals(Arrays.asList("inserted 1+2"), seen);
    }

    /** A comment of the logged-in user's on the live, as another of the account's clients posts it. */
    private void comment(long contId, String content) throws Exception {
        // Posts straight to the stub server's comment/addComment, with the logged-in user's token
        // in a token header, without going through the app's request layer.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "comment/addComment").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("token", UserManager.getUserInfo().getToken());
        try (OutputStream out = connection.getOutputStream()) {
            // The body is built by concatenation, so content must hold no quotes or backslashes
            // for the JSON to stay valid.
            out.write(("{\"contId\":" + contId + ",\"content\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply; any status other than 200
        // fails the test before the room opens.
        assertEquals(200, connection.getResponseCode());
        // Closing the input stream finishes reading the response and releases the connection.
        connection.getInputStream().close();
    }
}
