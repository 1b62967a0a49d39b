/*
 * Checks the upgrade offer at start by rewriting the androidVersion object in the StubServer's
 * welcome payload and then launching the app. One server serves the whole class through the
 * api.base.url property, and every test closes its activities afterwards. The first test taps the
 * upgrade button and then plays the system download manager's part through Robolectric's shadow:
 * it writes a small file where the request asked, marks the request successful and broadcasts
 * completion. After that the app must start an install intent for that file.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * At the start the upgrade check offers the newer release the server announces, and not the installed one (1.0, code 1);
 * the release it downloads goes to the system's installer through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    // One server for the class: the request layer keeps the first base URL it reads.
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before any launch, so the request layer's first read of the base URL gets this
        // server.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that other test classes do not inherit this address.
        System.clearProperty("api.base.url");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /**
     * Rewrites the announced release in place. The code is set against the installed code 1, so
     * "2" is offered and "1" is not, as the two tests show. The name is the label the dialog
     * shows. The download address points at the server, and the upgrade is never forced.
     */
    private void publish(String code, String name) {
        JsonObject release = server.welcome().getAsJsonObject("androidVersion");
        release.addProperty("updateVersion", code);
        release.addProperty("versionName", name);
        release.addProperty("updateInfo", "修复若干问题");
        release.addProperty("downloadAddress", server.baseUrl() + "wap/download");
        release.addProperty("forcedUpgrade", false);
    }

    @Test
    public void offersANewerReleaseAndInstallsWhatItDownloads() throws Exception {
        publish("2", "1.1");
        // Eight seconds of start, far shorter than the second test's 30; the app must still be on
        // the splash with the upgrade dialog over it.
        Activity shown = Launcher.startAgreeing(Duration.ofSeconds(8));
        assertEquals("SplashActivity", shown.getClass().getSimpleName());
        // The dialog fragment is found by its tag "upgrade", and its arguments must carry the
        // announced download URL.
        DialogFragment upgrade = (DialogFragment) ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("upgrade");
        assertTrue(Launcher.visibleTexts(shown).toString(), upgrade != null && upgrade.getDialog().isShowing());
        assertEquals(server.baseUrl() + "wap/download", upgrade.requireArguments().getString("downloadUrl"));
        List<String> texts = Launcher.visibleTexts(upgrade.requireDialog().getWindow().getDecorView());
        // The dialog's texts must include the title with version name 1.1, the release notes and
        // both buttons.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("发现新版本1.1", "修复若干问题", "立即升级", "以后再说")));

        // Tapping the upgrade button must queue a request with the system download manager.
        Launcher.tap(Launcher.findText(upgrade.requireDialog().getWindow().getDecorView(), "立即升级"));

        // The system's download manager fetches the release into the place asked for and announces it.
        Application app = ApplicationProvider.getApplicationContext();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // The last request queued is taken as the one this tap made, and it must point at the
        // announced address.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
        assertEquals(server.baseUrl() + "wap/download", request.getUri().toString());
        // Writes a two-byte file beginning with PK at the requested destination, creating its
        // folder first, so the install step has a file to point at.
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        // Marks the request successful and then broadcasts completion; idling the main looper lets
        // the app's receiver run before the started intents are read.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = null;
        // Keeps the last activity intent the application started, which must be the install
        // request.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            install = next;
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file goes out through the app's file provider authority under app_download, keeping
        // the downloaded file's name.
        assertEquals("content://com.belvaren.zqzx.fileProvider/app_download/" + apk.getName(), String.valueOf(install.getData()));
        // The type is the standard MIME type of an Android package.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void doesNotOfferTheInstalledRelease() throws Exception {
        publish("1", "1.0");
        // When the announced release is the installed one, nothing holds the start, so after 30
        // seconds the app has reached MainActivity.
        Activity shown = Launcher.startAgreeing(Duration.ofSeconds(30));
        assertEquals("MainActivity", shown.getClass().getSimpleName());
    }
}
