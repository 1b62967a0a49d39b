/*
 * Checks the e-paper screen under Robolectric against a stub server started for each test. The
 * first test puts an epaper address into the server's welcome data, starts the app and taps the
 * home logo. It then builds the e-paper activity from the captured intent and reads the URL its
 * web view last loaded. The second builds the activity directly with the address in the key_url
 * extra and fakes a long press on an image through the web view's shadow. It checks that the
 * sheet's cancel removes it and that the back view finishes the activity.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.ui.epaper.EPaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The home tab's logo opens the e-paper the server announces, and the e-paper screen loads its address; a long-pressed image offers to be saved, back leaves. */
@RunWith(RobolectricTestRunner.class)
public class EPaperTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void logoOpensTheServersEPaper() throws Exception {
        String address = server.baseUrl() + "wap/download";
        // Set before the start, so the address is already in what the app loads when it starts.
        server.welcome().addProperty("epaper", address);
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(main.findViewById(R.id.iv_logo));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EPaperActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is not run on its own, so the activity is built from it by hand,
        // keeping the extras the logo tap set.
        EPaperActivity epaper = Robolectric.buildActivity(EPaperActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = epaper.getBinding().webView;
        // An exact match shows the address went through the intent unchanged.
        assertEquals(address, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aLongPressedImageOffersToSaveItAndBackLeaves() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EPaperActivity.class)
                .putExtra("key_url", server.baseUrl() + "wap/download");
        EPaperActivity epaper = Launcher.track(Robolectric.buildActivity(EPaperActivity.class, intent).setup()).get();
        WebView page = epaper.getBinding().webView;
        WebView.HitTestResult image = new WebView.HitTestResult();
        image.setType(WebView.HitTestResult.IMAGE_TYPE);
        image.setExtra(server.baseUrl() + "media/news1.png");
        // The shadow hands this result back when the long-press handler asks what was pressed: an
        // image at the server's PNG.
        shadowOf(page).setHitTestResult(image);
        shadowOf(page).getOnLongClickListener().onLongClick(page); // what the web view's long press hands on
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by its fragment tag; a null after cancel means it was dismissed and
        // removed.
        DialogFragment save = (DialogFragment) epaper.getSupportFragmentManager().findFragmentByTag("download");
        View sheet = save.requireDialog().getWindow().getDecorView();
        Launcher.tap(Launcher.findText(sheet, epaper.getString(R.string.cancel)));
        assertNull(epaper.getSupportFragmentManager().findFragmentByTag("download"));

        Launcher.tap(epaper.getBinding().back);
        assertTrue(epaper.isFinishing());
    }
}
