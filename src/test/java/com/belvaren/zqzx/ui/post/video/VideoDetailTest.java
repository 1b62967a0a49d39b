package com.belvaren.zqzx.ui.post.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.EditText;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.VideoBody;
import com.bratetia.player.video.PPVideoView;
import com.google.android.exoplayer2.Player;
import com.belvaren.zqzx.ui.mine.Screens;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.constants.RouterUtils;
import player.ExoMediaPlayer;
import stubserver.StubServer;

/**
 * On a phone-size screen, a card that carries a video opens the video detail (VideoNormFragment), which plays the
 * server's video and shows its detail, its recommend row and comments, and goes full screen; a comment posted there
 * reaches the server and shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class VideoDetailTest {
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
    public void setUp() throws Exception {
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        ExoMediaPlayer.getInstance().release();
    }

    /** Opens the detail as a video card does. */
    private static VideoDetailActivity openFromCard() throws Exception {
        CardBody card = new CardBody();
        card.setContId(1004L);
        card.setVideo(new VideoBody());
        RouterUtils.openCard(card);
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (VideoDetailActivity) Launcher.start(intent);
    }

    @Test
    public void videoCardOpensTheDetailAndPlaysIt() throws Exception {
        VideoDetailActivity activity = openFromCard();
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().uri != null, Duration.ofSeconds(20)));
        assertEquals(server.baseUrl() + "media/video.mp4", String.valueOf(ExoMediaPlayer.getInstance().uri));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("视频：一分钟看懂垃圾分类"), Duration.ofSeconds(10)));
        // Under the detail: the video ad's picture, and the related row with the node's other video.
        assertTrue(Launcher.waitUntil(() -> Launcher.showsPicture(activity.findViewById(R.id.p5), 0x288c46), Duration.ofSeconds(10)));
        RecyclerView related = activity.findViewById(R.id.relate_cont_recycler_view);
        assertTrue(Launcher.waitUntil(() -> Launcher.seen(related) && Launcher.findText(related, "视频：三分钟学会急救包扎") != null,
                Duration.ofSeconds(10)));
        Launcher.tap(Launcher.findText(related, "视频：三分钟学会急救包扎"));
        // The tapped related video opens in its own video detail.
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1008L, next.getLongExtra("key_cont_id", 0));
        // Its comment button scrolls past the recommend row to the comments listed under the detail.
        Launcher.tap(activity.findViewById(R.id.Yg));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("全部评论"), Duration.ofSeconds(10)));
    }

    @Test
    public void thePlayingVideoGoesFullScreen() throws Exception {
        VideoDetailActivity activity = openFromCard();
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().getTextureView() != null, Duration.ofSeconds(20)));
        // The compositor hands the texture view its surface; Robolectric draws no frames.
        ExoMediaPlayer.getInstance().getTextureView().getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 211);
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().getExoPlayer().getPlaybackState() == Player.STATE_READY,
                Duration.ofSeconds(10)));
        assertNull(ExoMediaPlayer.getInstance().getExoPlayer().getPlayerError());

        Launcher.tap(activity.findViewById(R.id.pp_v));
        View full = activity.getWindow().getDecorView().findViewById(R.id.pp_a0);
        assertTrue(full instanceof PPVideoView && ((PPVideoView) full).isFullscreen() && Launcher.seen(full));
        assertTrue(Launcher.seen(full.findViewById(R.id.pp_V)));
    }

    @Test
    public void aCommentPostedFromTheDetailReachesTheServerAndShows() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoDetailActivity.class).putExtra("key_cont_id", 1004L);
        VideoDetailActivity activity = (VideoDetailActivity) Launcher.start(intent);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("视频：一分钟看懂垃圾分类"), Duration.ofSeconds(20)));
        Launcher.tap(activity.findViewById(R.id.Og));
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.T3)).setText("分类讲得很实用");
        Thread.sleep(700); // the send button ignores a second tap within 600 ms
        Launcher.tap(input.findViewById(R.id.T2));
        // CommonPresenter sends the comment; the list reloads from the server once it keeps it, and the user scrolls
        // down the comments to it.
        RecyclerView list = activity.findViewById(R.id.Hi);
        assertTrue(Launcher.waitUntil(() -> {
            if (Launcher.visibleTexts(activity).contains("分类讲得很实用")) {
                return true;
            }
            list.scrollBy(0, 200);
            return false;
        }, Duration.ofSeconds(20)));
    }

    @Test
    public void theCommentBarOfAVideoThatDidNotLoadOpensNothing() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoDetailActivity.class).putExtra("key_cont_id", 9999L);
        VideoDetailActivity activity = (VideoDetailActivity) Launcher.start(intent);
        StateSwitchLayout state = activity.findViewById(R.id.Qk);
        assertTrue(Launcher.waitUntil(() -> state.getState() == StateSwitchLayout.STATE_SVR_MSG
                || state.getState() == StateSwitchLayout.STATE_ERROR, Duration.ofSeconds(20)));
        Launcher.tap(activity.findViewById(R.id.Og));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
