/*
 * Robolectric tests of the event detail screen and of three of its adapters. The screen test
 * starts the activity for content id 3001 against a per-test stub server. It waits for the tab
 * titles, join button and deadline, switches to the works tab, and follows a tapped work into the
 * works page. The adapter tests fill an adapter, start recording its change notifications through
 * Launcher.notifications, and then make one change. Each asserts the exact list of events that
 * change reported.
 */
package com.belvaren.zqzx.ui.post.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.body.ActNodeDetailBody;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.ui.post.act.content.adapter.ActImageAdapter;
import com.belvaren.zqzx.ui.post.act.content.adapter.ActWorkChildAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.IntentKeys;
import stubserver.StubServer;

/** An event (RouterUtils.openActDetail's intent) shows its deadline, button and tabs; its works tab lists the works, and a work opens the works page. */
@RunWith(RobolectricTestRunner.class)
public class ActDetailTest {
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

    /**
     * The works list is not visible until its tab is selected, which is why its title is checked
     * absent first.
     */
    @Test
    public void showsItsTabsAndTheWorksTabListsTheWorks() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, 3001L);
        Activity activity = Launcher.track(Robolectric.buildActivity(ActDetailActivity.class, intent).setup()).get();
        // Waits up to 20 seconds, since the detail arrives from the server after setup.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).containsAll(
                Arrays.asList("活动介绍", "参赛作品", "我要参加", "2026-12-31 23:59")), Duration.ofSeconds(20)));
        assertFalse(Launcher.visibleTexts(activity).contains("图集：春日花展"));
        Launcher.tap(Launcher.findText(activity.getWindow().getDecorView(), "参赛作品"));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("图集：春日花展"), Duration.ofSeconds(20)));
        Launcher.tap(Launcher.findText(activity.getWindow().getDecorView(), "图集：春日花展"));
        // Waits up to 10 seconds for the event screen to start the activity named
        // WorksShowActivity, and returns it.
        Activity work = Launcher.follow(activity, "WorksShowActivity", Duration.ofSeconds(10));
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(work).contains("图集：春日花展"), Duration.ofSeconds(20)));
    }

    @Test
    public void aFurtherPageOfImagesIsReportedInsertedAfterTheShownOnes() {
        // Recording starts after setItems, so only the append's events are seen. The whole append
        // arrives as one insert from position 2 with count 4, not as a full refresh.
        ActImageAdapter images = new ActImageAdapter();
        images.setItems(true, cards(2));
        List<String> seen = Launcher.notifications(images);
        images.appendItems(false, cards(3));
        // the three images and the no-more footer follow the two shown
        assertEquals(Arrays.asList("inserted 2+4"), seen);
    }

    @Test
    public void furtherWorksAreReportedInsertedAfterTheShownOnes() {
        // The three works come in through the constructor, so recording sees only the append.
        ActWorkChildAdapter works = new ActWorkChildAdapter(cards(3));
        List<String> seen = Launcher.notifications(works);
        works.appendItems(cards(2));
        // the two works follow the three shown, from position 3
        assertEquals(Arrays.asList("inserted 3+2"), seen);
    }

    @Test
    public void aNewListOfTabsIsReportedAsANewList() {
        // A bare host activity supplies the fragment manager and lifecycle that the pager adapter
        // needs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActPagerAdapter pages = new ActPagerAdapter(new ArrayList<>(), host.getSupportFragmentManager(), host.getLifecycle());
        List<String> seen = Launcher.notifications(pages);
        // Two nodes replace an empty list, and the only event recorded must be a full-list change.
        pages.replaceNodes(new ArrayList<>(Arrays.asList(new ActNodeDetailBody(1, null, null), new ActNodeDetailBody(2, null, null))));
        // the pager had no pages: the two tabs are a new list, not changes to pages it never had
        assertEquals(Arrays.asList("all"), seen);
    }

    /**
     * Builds count empty cards; a count of zero gives an empty list.
     */
    private static ArrayList<CardBody> cards(int count) {
        ArrayList<CardBody> cards = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            cards.add(new CardBody());
        }
        return cards;
    }

}
