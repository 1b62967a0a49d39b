package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.lib.audio.global.service.AudioGlobalService;
import com.belvaren.zqzx.lib.audio.receiver.HeadsetButtonReceiver;
import com.bratetia.player.audio.AudioNotificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * On a phone-size screen, a home card's listen button plays the article's voice in the global audio service, its
 * notification pauses and resumes it; the floating player moves on to the feed's next voice and the headset back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class GlobalAudioTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void listenButtonPlaysTheArticlesVoice() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // On Wi-Fi: the player asks before playing on mobile data.
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        await(() -> Launcher.visibleTexts(main).contains("城市公园新增十处健身步道"));
        // What the system does for bindService: it starts the service and hands its binder to the connection.
        Application app = ApplicationProvider.getApplicationContext();
        ServiceController<AudioGlobalService> controller = Robolectric.buildService(AudioGlobalService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioGlobalService.class), controller.get().onBind(new Intent()));

        View listen = main.findViewById(R.id.fl_audio_play);
        assertTrue(listen != null && listen.isShown());
        Launcher.tap(listen);
        await(() -> AudioGlobalManager.instance().isPlaying("1001"));
        assertTrue(AudioGlobalManager.instance().isPlaying("1001"));
        assertEquals(server.baseUrl() + "media/voice.wav", player.ExoMediaPlayer.getInstance().uri.toString());
        // The service runs in the foreground with the audio notification that carries its controls.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        // The notification's start button pauses the voice and plays it again.
        PendingIntent start = PendingIntent.getBroadcast(app, 0, new Intent(AudioNotificationManager.ACTION_CLICK_START)
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(start);
        com.google.android.exoplayer2.ExoPlayer exo = player.ExoMediaPlayer.getInstance().getExoPlayer();
        start.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exo.getPlayWhenReady());
        assertFalse(AudioGlobalManager.instance().isPlaying("1001"));
        start.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exo.getPlayWhenReady());

        // The floating player shows the voice with its controls; when the voice ends it moves on to the feed's next
        // voice, and the headset's "previous" key goes back to the first (the main thread's tasks run one at a time and
        // the first voice it moves to is read: the one-second voice plays through and moves on again within one idle).
        assertTrue(Launcher.seen(floatingView(R.id.iv_cover)) && Launcher.seen(floatingView(R.id.bt_next)));
        await(() -> "1011".equals(AudioGlobalManager.instance().getCurrentContId()));
        assertEquals("1011", AudioGlobalManager.instance().getCurrentContId());
        new HeadsetButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        for (int task = 0; task < 100 && "1011".equals(AudioGlobalManager.instance().getCurrentContId()); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("1001", AudioGlobalManager.instance().getCurrentContId());
    }

    /** The view of the given id in the windows the app added to the window manager (the floating player's). */
    private static View floatingView(int id) {
        WindowManager windows = (WindowManager) ApplicationProvider.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
