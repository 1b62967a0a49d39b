/*
 * Opens a node's list page the way the app routes to it, then checks that it shows only that
 * node's cards from a local StubServer. ActivityUtils gets the application context first, and a
 * bare AppCompatActivity is built so that the intent fired by RouterUtils.openArticle can be read
 * from its shadow. That intent then builds ArticleActivity. The server's address goes in through
 * api.base.url and is cleared after the test.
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
import com.belvaren.zqzx.ui.main.fragment.home.ArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/** A node's list page (ArticleActivity) opens from RouterUtils and shows the node's cards from the server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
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
    public void nodePageListsTheNodesCards() throws Exception {
        // RouterUtils is only called after ActivityUtils has the context; the started intent is
        // then read from the bare activity's shadow.
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouterUtils.openArticle(2, "11", "时政");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The negative check below runs only after a node 11 title has appeared, so it checks the
        // loaded list and not an empty one.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(page).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20)));
        // Only node 11's cards: node 12's article is not listed.
        assertTrue(!Launcher.visibleTexts(page).contains("国产新能源电池续航再提升"));
    }
}
