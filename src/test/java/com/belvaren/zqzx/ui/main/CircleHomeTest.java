/*
 * Opens a circle's home page the way the app routes to it and checks that it lists that circle's
 * posts and not another circle's. After ActivityUtils gets the context, a bare AppCompatActivity
 * is built and RouterUtils.openCircleHome is called; the intent recorded on that activity's shadow
 * builds CircleHomePageActivity. A local StubServer supplies the posts through api.base.url, set
 * up and cleared around the test.
 */
package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.ui.main.fragment.home.community.circle.CircleHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/** A circle's home page opens from RouterUtils and lists the circle's own posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeTest {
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

    @Test
    public void circleHomeListsItsPosts() throws Exception {
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // 901 is the circle whose home page opens; the posts checked below are matched against it.
        RouterUtils.openCircleHome(901L);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CircleHomePageActivity.class.getName(), intent.getComponent().getClassName());

        Activity circle = Robolectric.buildActivity(CircleHomePageActivity.class, intent).setup().get();
        // Matching with contains means the phrase only has to be part of a view's text, not its
        // whole text.
        boolean shown = Launcher.waitUntil(() -> Launcher.visibleTexts(circle).stream().anyMatch(t -> t.contains("公园南门集合")), Duration.ofSeconds(20));
        // The texts are read once after the wait, so both assertions and their failure messages
        // see the same snapshot.
        List<String> texts = Launcher.visibleTexts(circle);
        assertTrue(texts.toString(), shown);
        // Another circle's post is not listed.
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.contains("充电十分钟")));
    }
}
