/*
 * One test opens the image set by content id and checks the page counter and the caption of the
 * first image. It then moves the ViewPager to index 1 and waits for the second counter and
 * caption. setUp fixes GlTextureUtils.maxTextureSize before the activity is built.
 */
package com.belvaren.zqzx.ui.post.atlas;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.constants.IntentKeys;
import app.ui.GlTextureUtils;
import stubserver.StubServer;

/** The image set (nothing in the app opens it, so it starts from its own intent) pages through the server's images with their captions. */
@RunWith(RobolectricTestRunner.class)
public class ImageAtlasTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        GlTextureUtils.maxTextureSize = 4096; // what a device's GL would report: Robolectric has no EGL
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void pagesThroughItsImages() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageAtlasActivity.class)
                .putExtra(IntentKeys.CONT_ID, 1003L);
        Activity activity = Robolectric.buildActivity(ImageAtlasActivity.class, intent).setup().get();
        // The counter and the caption must both be visible in the same snapshot.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                java.util.Arrays.asList("1/3", "郁金香")), Duration.ofSeconds(20)));
        ((ViewPager) activity.findViewById(R.id.Ds)).setCurrentItem(1);
        // setCurrentItem(1) selects the second page, so the counter must read 2/3 of the three
        // images.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                java.util.Arrays.asList("2/3", "樱花")), Duration.ofSeconds(20)));
    }
}
