/*
 * Walks a vertical video into the floating window and back, on a 360x780 dp screen with a
 * connected Wi-Fi network set up before each test. With overlay drawing denied, the iv_open_pip
 * tap must show a dialog asking for the permission, left by tapping R.id.Z0. With it granted, the
 * same tap must attach PipManager's window view. That window's iv_fullscreen tap must start
 * HorizontalVideoActivity for content 1004, which then shows its title, gives the player the
 * server's video and shows post_comment. tearDown closes the floating window, the screens and the
 * player, all reached through getInstance(), before stopping the server.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.verticalvideo.VerticalVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.pip.PipManager;
import app.user.UserManager;
import player.ExoMediaPlayer;
import stubserver.StubServer;

/**
 * On a phone-size screen, a vertical video's small-window button asks for the overlay permission it lacks; with it,
 * the video goes into the floating window, whose way back opens the landscape video detail at that video, which plays
 * it and lists its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HorizontalVideoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // The active network is reported as connected over Wi-Fi before any screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        PipManager.getInstance().close();
        Launcher.closeAll();
        ExoMediaPlayer.getInstance().release();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theFloatingWindowLeadsBackToTheVideoDetail() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Activity pager = Launcher.start(new Intent(app, VerticalVideoActivity.class)
                .putExtra("key_cont_id", 1004L).putExtra("key_node_id", 21L));
        // A non-null uri means the player has been handed the video before the small window is
        // tried.
        assertTrue(Launcher.waitUntil(() -> ExoMediaPlayer.getInstance().uri != null, Duration.ofSeconds(20)));

        // ShadowSettings sets what the overlay check reports, letting one button take both
        // branches in turn.
        ShadowSettings.setCanDrawOverlays(false);
        Launcher.tap(pager.findViewById(R.id.iv_open_pip));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Launcher.visibleTexts(ask.getWindow().getDecorView()).contains("开启悬浮窗权限"));
        // The ask dialog is left through R.id.Z0 before permission is granted and the button is
        // tapped again.
        Launcher.tap(ask.findViewById(R.id.Z0));

        ShadowSettings.setCanDrawOverlays(true);
        Launcher.tap(pager.findViewById(R.id.iv_open_pip));
        // The window view is read from the PipManager instance itself, since it is attached
        // outside the activity's view tree.
        View window = PipManager.getInstance().getWindowVideoView();
        assertTrue(window.isAttachedToWindow());
        assertTrue(Launcher.seen(window.findViewById(R.id.pp_O)));
        assertNotNull(Launcher.findText(window, "关闭"));

        Launcher.tap(window.findViewById(R.id.iv_fullscreen));
        // The detail is started from the application, so its intent is read from the application's
        // shadow.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(HorizontalVideoActivity.class.getName(), back.getComponent().getClassName());
        // The default is 0, so a missing id reads as 0 and fails against 1004.
        assertEquals(1004L, back.getLongExtra("key_cont_id", 0));
        Activity detail = Launcher.start(back);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(detail).contains("视频：一分钟看懂垃圾分类"), Duration.ofSeconds(20)));
        // String.valueOf keeps a null uri from throwing; it then compares as "null" and fails the
        // assertion.
        assertEquals(server.baseUrl() + "media/video.mp4", String.valueOf(ExoMediaPlayer.getInstance().uri));
        assertTrue(Launcher.seen(detail.findViewById(R.id.post_comment)));

        // closed, the screen hears no more logins or logouts (a reload would reach its gone views)
        Launcher.controllerOf(detail).pause().stop().destroy();
        UserManager.logout();
    }
}
