/*
 * Sets up a plain AppCompatActivity as the top screen and has the router open a preview for a
 * VideoBody whose addresses point at the stub server. It builds PreVideoActivity from the intent
 * recorded on that screen. After the main looper drains, the player manager must treat the
 * preview's video view as current, and the shared player must hold the video's URL. No base-URL
 * property is set, because the server only serves the media files.
 */
package com.belvaren.zqzx.ui.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.body.VideoBody;
import com.bratetia.player.MediaPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import player.ExoMediaPlayer;
import stubserver.StubServer;

/** A card's video preview opens from RouterUtils and prepares the player with the card's video. */
@RunWith(RobolectricTestRunner.class)
public class PreVideoActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        ExoMediaPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void previewPlaysTheCardsVideo() {
        // What App.onCreate does first: the router starts screens from the top activity.
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        // The router starts screens from the top activity, so this screen must exist before
        // openPreVideo is called, and the started intent is recorded on it.
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoBody video = new VideoBody();
        video.setUrl(server.baseUrl() + "media/voice.wav");
        video.setCoverUrl(server.baseUrl() + "media/video_cover.png");

        RouterUtils.openPreVideo(video);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PreVideoActivity.class.getName(), intent.getComponent().getClassName());
        PreVideoActivity activity = Robolectric.buildActivity(PreVideoActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper during setup, so work the screen schedules there
        // has happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MediaPlayerManager.getInstance().isCurrent(activity.getBinding().videoView));
        // The player's uri must be exactly the string the VideoBody was given.
        assertEquals(video.getUrl(), ExoMediaPlayer.getInstance().uri.toString());
    }
}
