package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import androidx.viewpager2.widget.ViewPager2;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.column.ColumnFirstActivity;
import com.belvaren.zqzx.ui.main.fragment.home.ArticleActivity;
import com.belvaren.zqzx.ui.mine.Screens;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/**
 * A node's list page (ArticleActivity) opens from RouterUtils and shows the node's cards from the server; a column
 * parent opens its child nodes as tabs (ColumnFirstActivity); following the node from its page brings its news into the
 * community's follow tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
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

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    @Test
    public void nodePageListsTheNodesCards() throws Exception {
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouterUtils.openArticle(2, "11", "时政");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(page).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20)));
        // Only node 11's cards: node 12's article is not listed.
        assertTrue(!Launcher.visibleTexts(page).contains("国产新能源电池续航再提升"));
    }

    @Test
    public void columnParentShowsItsChildNodesAsTabs() throws Exception {
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouterUtils.openColumnParent(1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ColumnFirstActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ColumnFirstActivity.class, intent).setup().get();
        // The parent's name titles the page, a tab per child node (app/gqt/channelNodes).
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(page).containsAll(java.util.Arrays.asList("推荐", "时政", "科技")),
                Duration.ofSeconds(20)));
        ViewPager2 pages = page.findViewById(R.id.Es);
        Launcher.tap(Launcher.findText(page.getWindow().getDecorView(), "科技"));
        // The child's page lists the child node's cards.
        assertTrue(Launcher.waitUntil(() -> pages.getCurrentItem() == 1 && holds(pages, "快讯：本市地铁新线试运行"), Duration.ofSeconds(20)));
    }

    @Test
    public void followingTheNodeOnItsPageFillsTheCommunitysFollowTab() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        RouterUtils.openArticle(2, "12", "科技");
        Activity page = Screens.next("ArticleActivity");
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(page).contains("国产新能源电池续航再提升"), Duration.ofSeconds(20)));
        Launcher.tap(page.findViewById(R.id.j5));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(page).contains(page.getString(R.string.Z2)), Duration.ofSeconds(10)));

        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "社区"));
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(main.getWindow().getDecorView(), "中青号") != null, Duration.ofSeconds(20)));
        View tab = Launcher.findText(main.getWindow().getDecorView(), "中青号");
        while (!(tab instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        ((TabLayout) tab).getTabAt(3).select();
        assertTrue(Launcher.visibleTexts(main).toString(),
                Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains("国产新能源电池续航再提升"), Duration.ofSeconds(20)));
    }

    /** Whether a text view under the view holds the text (a card of the list, in the window or below it). */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
