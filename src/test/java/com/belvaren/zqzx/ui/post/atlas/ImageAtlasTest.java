/*
 * Robolectric tests of the image set screen and its pager adapter. The first test sends a view
 * intent with a custom-scheme link to the link transfer screen. It then follows it into the image
 * set and checks the page counter and caption on the first and second pages. The second test hosts
 * the preview adapter in a bare activity with one oversized image from the stub server. It checks
 * the width at which the image's drawable is loaded. The GL texture size is set before each test.
 */
package com.belvaren.zqzx.ui.post.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.ui.link.LinkTransferActivity;
import com.belvaren.zqzx.ui.post.preview.adapter.ImagePreviewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.ui.GlTextureUtils;
import stubserver.StubServer;

/** An image set's link (its kind, forwardType 2) opens the image set, which pages through the server's images with their captions. */
@RunWith(RobolectricTestRunner.class)
public class ImageAtlasTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // A static field, so it is set again for each test before any image loads.
        GlTextureUtils.maxTextureSize = 4096; // what a device's GL would report: Robolectric has no EGL
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void pagesThroughItsImages() throws Exception {
        // The link carries contId 1003 and forwardType 2, and is handed to LinkTransferActivity
        // explicitly through setClass.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cyol://portal.example/open?contId=1003&forwardType=2"))
                .setClass(ApplicationProvider.getApplicationContext(), LinkTransferActivity.class);
        // follow waits up to 10 seconds for the transfer screen to start the image set and returns
        // that screen.
        Activity activity = Launcher.follow(Launcher.start(link), "ImageAtlasActivity", Duration.ofSeconds(10));
        assertEquals("ImageAtlasActivity", activity.getClass().getSimpleName());
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                java.util.Arrays.asList("1/3", "郁金香")), Duration.ofSeconds(20)));
        ((ViewPager) activity.findViewById(R.id.Ds)).setCurrentItem(1);
        // Page index 1 is the second image, so the counter must read 2/3 with the second caption.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                java.util.Arrays.asList("2/3", "樱花")), Duration.ofSeconds(20)));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void aLargeImageLoadsNoLargerThanItsCap() throws Exception {
        // A plain activity hosts only the pager, so the adapter's image loading is tested without
        // the image set screen.
        Activity activity = Launcher.track(Robolectric.buildActivity(Activity.class).setup()).get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        ImageObject image = new ImageObject();
        image.setUrl(server.baseUrl() + "media/atlas1.png");
        // Size is given as strings, 3200 by 1800.
        image.setWidth("3200");
        image.setHeight("1800");
        pager.setAdapter(new ImagePreviewPagerAdapter(activity, new ArrayList<>(Collections.singletonList(image))));
        // Waits up to 20 seconds for the photo view to exist and hold a drawable. Halving 3200
        // gives 1600, and the same factor of 2 takes 1800 to 900, keeping the ratio.
        assertTrue(Launcher.waitUntil(() -> pager.findViewById(R.id.photo_view) != null
                && ((ImageView) pager.findViewById(R.id.photo_view)).getDrawable() != null, Duration.ofSeconds(20)));
        // both sides are past 1600, so the image is loaded at 1600 by 900
        assertEquals(1600, ((ImageView) pager.findViewById(R.id.photo_view)).getDrawable().getIntrinsicWidth());
    }
}
