package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.main.fragment.home.ArticleActivity;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/** A node's card list shows its empty state when the server lists nothing, and its error state when a load fails. */
@RunWith(RobolectricTestRunner.class)
public class ListStatesTest {
    @Test
    public void anEmptyListShowsTheEmptyStateAndAFailedLoadTheErrorState() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        try {
            ActivityUtils.init(ApplicationProvider.getApplicationContext());
            Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // A node the server holds no article of.
            RouterUtils.openArticle(2, "99", "无内容");
            Activity page = Robolectric.buildActivity(ArticleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            StateSwitchLayout states = page.findViewById(R.id.xe);
            assertTrue(Launcher.waitUntil(() -> states.getState() == StateSwitchLayout.STATE_EMPTY, Duration.ofSeconds(20)));
            assertTrue(states.getEmptyView().isShown());

            // The empty view's tap loads again; with the server gone the load fails.
            server.stop();
            Launcher.tap(states.getEmptyView());
            assertTrue(Launcher.waitUntil(() -> states.getState() == StateSwitchLayout.STATE_ERROR, Duration.ofSeconds(30)));
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }
}
