/*
 * Plays video cards against a StubServer started fresh for each test, with the active network set
 * to a connected Wi-Fi network. The player and its manager are shared singletons. Tests give the
 * player's texture view a surface by calling its listener directly, then drive the main looper
 * until playback settles. tearDown releases the shared player and stops the server after every
 * test. The tests cover a standalone card's play, pause and fullscreen path, a feed card starting
 * from its thumbnail, and muting with release of audio focus.
 */
package com.belvaren.zqzx.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belvaren.zqzx.Launcher;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.R;
import com.bratetia.player.video.PPVideoView;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.test.core.app.ApplicationProvider;
import org.robolectric.shadows.ShadowNetworkInfo;
import java.util.ArrayList;
import java.util.List;

import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.databinding.ItemCard164VhBinding;
import com.google.gson.Gson;
import java.lang.ref.WeakReference;

import focus.AudioFocusHelper;
import player.ExoMediaPlayer;
import player.PlayerObserver;
import stubserver.StubServer;

/** A video card plays the server's media, pauses from its start button and goes full screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCardTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test; the views get full URLs built from its base URL, not the
        // api.base.url property.
        server = StubServer.start(0);
        // On mobile data the app asks before playing (App installs that policy); the card plays on Wi-Fi.
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Releases the shared player, whose state would otherwise carry into the next test.
        ExoMediaPlayer.getInstance().release();
        server.stop();
    }

    @Test
    public void cardPlaysPausesAndGoesFullscreen() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaperVideoViewCard card = new PaperVideoViewCard(activity);
        // A fixed size of 320 by 180, the same size the surface is given below.
        activity.setContentView(card, new FrameLayout.LayoutParams(320, 180));
        // The card is pointed at the server's media/voice.wav, and the player's current item must
        // carry this exact URL.
        String url = server.baseUrl() + "media/voice.wav";
        card.setUp(url);
        List<String> states = new ArrayList<>();
        // Records the callbacks in order. onStart clicks the start button again, which must lead
        // to onPause.
        card.addPlayListener(new PlayerObserver<PPVideoView>() {
            @Override public void onPrepare(PPVideoView v) { states.add("prepare"); }
            // The user taps the start button while it plays.
            @Override public void onStart(PPVideoView v) { states.add("start"); v.startButton.performClick(); }
            @Override public void onPause(PPVideoView v) { states.add("pause"); }
        });

        // The first tap on the start button sets the card to prepare and play the URL.
        Launcher.tap(card.startButton);
        // The compositor hands the texture view its surface; Robolectric draws no frames.
        TextureView texture = ExoMediaPlayer.getInstance().getTextureView();
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        ExoPlayer exo = ExoMediaPlayer.getInstance().getExoPlayer();
        assertEquals(url, exo.getCurrentMediaItem().localConfiguration.uri.toString());
        // Polls at most 200 rounds, each running 5 ms of looper time and sleeping 10 ms, which is
        // about two seconds of sleep in all, until the card reports paused.
        for (int i = 0; i < 200 && !card.isPause(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(10);
        }
        // Only the first three events are compared, so any later callbacks do not fail the test.
        assertEquals(List.of("prepare", "start", "pause"), states.subList(0, 3));
        // The pause must reach the ExoPlayer, which no longer plays when ready.
        assertFalse(exo.getPlayWhenReady());

        // Fullscreen returns a separate view, which must become the manager's current view and be
        // found in the decor view under a0.
        PPVideoView full = card.enterFullscreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(full.isFullscreen());
        assertTrue(MediaPlayerManager.getInstance().isCurrent(full));
        assertEquals(full, ((ViewGroup) activity.getWindow().getDecorView()).findViewById(R.id.a0));
    }

    @Test
    public void aFeedCardsVideoStartsFromItsThumbnailBeforeAnyVideoPlayed() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The feed card's layout is inflated through its binding and given a 320 by 400 frame.
        ItemCard164VhBinding binding = ItemCard164VhBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot(), new FrameLayout.LayoutParams(320, 400));
        // No video has played yet, so no player is current.
        MediaPlayerManager.getInstance().viewRef = new WeakReference<>(null);
        // The holder is built on the inflated root, with null as its second argument.
        com.belvaren.zqzx.ui.holder.Card164VH holder = new com.belvaren.zqzx.ui.holder.Card164VH(binding.getRoot(), null);
        // A card body parsed from JSON with a name, a cover picture and a video URL, all served by
        // the server.
        CardBody body = new Gson().fromJson("{\"name\":\"视频\",\"pic\":\"" + server.baseUrl() + "media/video_cover.png\","
                + "\"video\":{\"url\":\"" + server.baseUrl() + "media/voice.wav\"}}", CardBody.class);
        holder.bind(body, 0);
        PaperVideoViewCardChannel video = holder.getBinding().videoView;
        // Waits up to ten seconds for the cover image to load into the thumbnail before tapping
        // it.
        assertTrue(Launcher.waitUntil(() -> video.getThumb().getDrawable() != null, Duration.ofSeconds(10)));

        video.getThumb().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card leaving its normal state shows that the tap on the thumbnail started playback.
        assertFalse(video.isNormal());
    }

    @Test
    public void pauseAndReleaseFocusMutesThePlayerAndGivesTheFocusBack() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaperVideoViewCard card = new PaperVideoViewCard(activity);
        activity.setContentView(card, new FrameLayout.LayoutParams(320, 180));
        card.setUp(server.baseUrl() + "media/voice.wav");
        Launcher.tap(card.startButton);
        // The same surface hand-off as in the first test, so the player has a surface before it is
        // paused.
        ExoMediaPlayer.getInstance().getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);

        MediaPlayerManager.getInstance().pauseAndReleaseFocus(card);
        // A volume of exactly zero shows the player was muted, not only paused.
        assertEquals(0f, ExoMediaPlayer.getInstance().getExoPlayer().getVolume(), 0f);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The listener given back to the audio manager must be the AudioFocusHelper singleton, the
        // one that held focus.
        assertEquals(AudioFocusHelper.getInstance(), shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
