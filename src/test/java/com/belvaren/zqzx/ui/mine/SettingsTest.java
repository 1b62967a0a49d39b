package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.prefs.AppPrefs;
import stubserver.StubServer;

/** The font size and privacy rows of the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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

    @Test
    public void theChosenFontSizeIsKeptAndShownOnTheRow() throws Exception {
        ActivityController<MainActivity> tab = mineTab();
        MainActivity main = tab.get();
        click(main, R.id.ll_font_setting);
        tab.pause();
        Activity font = next("FontSettingActivity");
        click(font, R.id.l5);
        assertEquals(5, AppPrefs.getFontSize());
        font.finish();
        tab.resume().postResume();
        waitForText(main, main.getResources().getStringArray(R.array.a)[4]);
    }

    @Test
    public void privacySettingsShowWhatTheSystemGranted() throws Exception {
        MainActivity main = mineTab().get();
        click(main, R.id.wd);
        Activity privacy = next("PrivacySettingActivity");
        assertEquals(privacy.getString(R.string.permission_disabled), ((TextView) privacy.findViewById(R.id.tvCameraOpen)).getText().toString());

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.wd);
        Activity again = next("PrivacySettingActivity");
        assertEquals(again.getString(R.string.permission_enabled), ((TextView) again.findViewById(R.id.tvCameraOpen)).getText().toString());
    }
}
