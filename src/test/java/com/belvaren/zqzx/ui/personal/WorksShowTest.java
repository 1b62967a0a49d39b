/*
 * One test routes to a work's details by id and checks that the router's intent targets
 * WorksShowActivity. It then starts that activity from the intent and waits for the title text and
 * a page counter. Each test gets its own server, and the base-URL property is cleared afterwards.
 */
package com.belvaren.zqzx.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;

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

/** An event work (the works card, Card120) opens its details page with the server's title and images. */
@RunWith(RobolectricTestRunner.class)
public class WorksShowTest {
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
    public void aWorkShowsItsDetails() throws Exception {
        // The router is called only after ActivityUtils is initialised. The plain activity built
        // next is where the start lands, and its shadow captures the intent.
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouterUtils.openWorksShow(1003L);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WorksShowActivity.class.getName(), intent.getComponent().getClassName());

        Activity work = Robolectric.buildActivity(WorksShowActivity.class, intent).setup().get();
        // The title is matched with contains against each visible text, not by equality. It can
        // therefore sit inside a longer text.
        boolean shown = Launcher.waitUntil(() -> Launcher.visibleTexts(work).stream().anyMatch(t -> t.contains("图集：春日花展")), Duration.ofSeconds(20));
        List<String> texts = Launcher.visibleTexts(work);
        assertTrue(texts.toString(), shown);
        // A text that begins with "1/" shows the first image, whatever the total count is.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("1/")));
    }
}
