package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belvaren.zqzx.ui.upgrade.UpgradeAppFragment;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** At the start the upgrade check offers the newer release the server announces, and not the installed one (1.0, code 1). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    // One server for the class: the request layer keeps the first base URL it reads.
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

    private void publish(String code, String name) {
        JsonObject release = server.androidVersion();
        release.addProperty("updateVersion", code);
        release.addProperty("versionName", name);
        release.addProperty("updateInfo", "修复若干问题");
        release.addProperty("downloadAddress", server.baseUrl() + "wap/download");
        release.addProperty("forcedUpgrade", false);
    }

    @Test
    public void offersANewerRelease() throws Exception {
        publish("2", "1.1");
        Activity shown = Launcher.startAgreeing(Duration.ofSeconds(8));
        assertEquals("SplashActivity", shown.getClass().getSimpleName());
        DialogFragment upgrade = (DialogFragment) ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("upgrade");
        assertTrue(Launcher.visibleTexts(shown).toString(), upgrade != null && upgrade.getDialog().isShowing());
        assertEquals(server.baseUrl() + "wap/download", upgrade.requireArguments().getString("downloadUrl"));
        assertTrue(Launcher.visibleTexts(shown).toString(), ((UpgradeAppFragment) upgrade).getBinding().mTxtVersionName.getText().toString().equals("发现新版本1.1"));
    }

    @Test
    public void doesNotOfferTheInstalledRelease() throws Exception {
        publish("1", "1.0");
        Activity shown = Launcher.startAgreeing(Duration.ofSeconds(30));
        assertEquals("MainActivity", shown.getClass().getSimpleName());
    }
}
