/*
 * Starts SplashActivity through Launcher against a local StubServer and works the first-start
 * privacy dialog both ways. One click must lead on to MainActivity with all five tab labels
 * visible. The other click must bring up the detention dialog and start no activity.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belvaren.zqzx.ui.dialog.privacypolicy.PrivacyPolicyDetentionDialog;
import com.belvaren.zqzx.ui.dialog.privacypolicy.PrivacyPolicyDialog;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The start from the manifest's launcher: the first-start privacy dialog, then MainActivity with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Set before any launch, so that the app's requests during start go to this server.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void acceptingThePrivacyDialogReachesMainWithItsTabs() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        DialogFragment privacy = shown(splash, PrivacyPolicyDialog.class);
        // The click goes to the Dialog's own view tree through requireDialog, because a
        // DialogFragment's content sits in its dialog window, not in the activity's views.
        privacy.requireDialog().findViewById(R.id.Wa).performClick();

        // Launcher.follow is given up to 30 seconds to see the splash move on to MainActivity.
        Activity main = Launcher.follow(splash, "MainActivity", Duration.ofSeconds(30));
        assertEquals("MainActivity", main.getClass().getSimpleName());
        List<String> texts = Launcher.visibleTexts(main);
        // Labels are matched as exact strings among all visible texts, so rewording any tab fails
        // this test. The message lists what was actually seen.
        for (String tab : new String[] {"首页", "社区", "视频", "青春", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }

    @Test
    public void decliningThePrivacyDialogShowsTheDetentionDialog() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        shown(splash, PrivacyPolicyDialog.class).requireDialog().findViewById(R.id.Tf).performClick();
        // Fragment transactions are committed asynchronously, so the looper is idled before the
        // detention dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(splash, PrivacyPolicyDetentionDialog.class).requireDialog().isShowing());
        // No started activity means the splash stays in front after the decline.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * A dialog is found by a tag equal to its class's simple name, so a dialog shown under any
     * other tag fails the assertNotNull.
     */
    private static DialogFragment shown(Activity activity, Class<? extends DialogFragment> type) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(type.getSimpleName());
        assertNotNull(type.getSimpleName() + " shows", dialog);
        return dialog;
    }
}
