/*
 * Runs the home tab against one stub server for the whole class. Before each test the app is
 * started already agreed, and the test waits for the first channel's first card. Helpers find the
 * feed RecyclerView and the channel ViewPager2 by walking up from that card's title view. Paging
 * goes through the feed's parent refresh layout. Each check polls visible texts or adapter counts,
 * since content loads asynchronously.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.constants.IntentKeys;
import app.constants.RouterUtils;
import com.belvaren.zqzx.databse.DatabaseHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home tab after the start: channels, the first channel's feed, its pages, refresh, channel switch, the live channel and a card's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static final String FIRST_CARD = "城市公园新增十处健身步道";
    /** The oldest article of the first child node (时政): on the server's second page. */
    private static final String SECOND_PAGE_CARD = "春季植树活动启动";

    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;
    private Activity main;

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

    @Before
    public void setUp() throws Exception {
        main = Launcher.startAgreeing(Duration.ofSeconds(30));
        // Every test relies on the first card, so setUp fails early with a clear message if the
        // feed never loads.
        assertTrue("the first card shows", Launcher.waitUntil(() -> shown(FIRST_CARD), Duration.ofSeconds(20)));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    private boolean shown(String text) {
        return Launcher.visibleTexts(main).contains(text);
    }

    private RecyclerView feed() {
        // Looked up each time from the first card's title, so it always finds the RecyclerView
        // that holds that card now.
        return ancestor(Launcher.findText(main.getWindow().getDecorView(), FIRST_CARD), RecyclerView.class);
    }

    /** Pulls up at the feed's end, where its refresh layout loads the next page. */
    private int loadNextPage(RecyclerView feed) throws InterruptedException {
        // The count before loading is returned so callers can compare later; a refresh that drops
        // page two brings the count back to this value.
        int firstPage = feed.getAdapter().getItemCount();
        feed.scrollToPosition(firstPage - 1);
        // Assumes the feed's direct parent is the refresh layout; the cast fails otherwise.
        RefreshLayout refresh = (RefreshLayout) feed.getParent();
        refresh.autoLoadMore();
        assertTrue("the next page comes", Launcher.waitUntil(() -> feed.getAdapter().getItemCount() > firstPage, Duration.ofSeconds(20)));
        // Waits for the layout to settle back to None before the next action; the result is not
        // asserted.
        Launcher.waitUntil(() -> refresh.getState() == RefreshState.None, Duration.ofSeconds(10));
        return firstPage;
    }

    @Test
    public void homeShowsTheFirstChannelsCards() throws Exception {
        List<String> texts = Launcher.visibleTexts(main);
        for (String shown : new String[] {"推荐", "直播", "时政", FIRST_CARD}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Further down, the image set's three-picture card shows its three pictures.
        RecyclerView feed = feed();
        // Each round scrolls 100 px until the image set's title and its third picture view are on
        // screen, then checks all three pictures by colour. The lambda returns false while
        // scrolling, so the wait keeps going for up to 20 seconds.
        assertTrue(Launcher.waitUntil(() -> {
            View title = Launcher.findText(feed, "图集：春日花展");
            if (title == null || !Launcher.seen(((View) title.getParent()).findViewById(R.id.t9))) {
                feed.scrollBy(0, 100);
                return false;
            }
            View card = (View) title.getParent();
            return Launcher.showsPicture(card.findViewById(R.id.r9), 0xbe2828) && Launcher.showsPicture(card.findViewById(R.id.s9), 0x6e3296)
                    && Launcher.showsPicture(card.findViewById(R.id.t9), 0x148282);
        }, Duration.ofSeconds(20)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView feed = feed();
        int firstPage = loadNextPage(feed);
        // Scrolling to the new last item brings the second page's oldest card into view.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        assertTrue(Launcher.waitUntil(() -> shown(SECOND_PAGE_CARD), Duration.ofSeconds(5)));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        RecyclerView feed = feed();
        int firstPage = loadNextPage(feed);
        // Tapping the shown home tab again refreshes its channel, as a pull does.
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "首页"));
        // A count equal to firstPage means the refresh replaced both pages with the first page
        // only.
        assertTrue(Launcher.waitUntil(() -> feed.getAdapter().getItemCount() == firstPage, Duration.ofSeconds(20)));
        assertTrue(Launcher.waitUntil(() -> shown(FIRST_CARD), Duration.ofSeconds(5)));
    }

    @Test
    public void switchingChannelShowsItsCards() throws Exception {
        ViewPager2 channels = ancestor(Launcher.findText(main.getWindow().getDecorView(), FIRST_CARD), ViewPager2.class);
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "科技"));
        // The second child channel (科技, node 12) shows, with its newest card on its page.
        assertTrue(Launcher.waitUntil(() -> channels.getCurrentItem() == 1 && pageOf(channels, "快讯：本市地铁新线试运行") == 1, Duration.ofSeconds(20)));
    }

    @Test
    public void theLiveChannelListsItsLives() throws Exception {
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "直播"));
        assertTrue(Launcher.waitUntil(() -> shown("直播：科技周开幕式"), Duration.ofSeconds(20)));
    }

    private int pageOf(ViewPager2 pager, String text) {
        View view = Launcher.findText(pager, text);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Climbs to the view whose parent is the pager's inner RecyclerView, that is the page; a
        // view not under it ends as null and gives -1.
        while (view != null && view.getParent() != pages) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? -1 : pages.getChildAdapterPosition(view);
    }

    private static <T> T ancestor(View view, Class<T> type) {
        ViewParent parent = view.getParent();
        while (!type.isInstance(parent)) {
            // No null check: if no ancestor has the type, the walk reaches null and throws.
            parent = parent.getParent();
        }
        return type.cast(parent);
    }

    @Test
    public void openingACardStartsItsDetailAndKeepsItRead() throws Exception {
        View title = Launcher.findText(main.getWindow().getDecorView(), FIRST_CARD);
        Launcher.tap(title);

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(RouterUtils.NEWS_DETAIL_HOST, detail.getComponent().getClassName());
        // The id travels as a long extra; a missing one reads as the default 0 and fails the
        // check.
        assertEquals(1001L, detail.getLongExtra(IntentKeys.CONT_ID, 0));
        // The read history is kept in Room (read off the main thread, as the app does).
        assertNotNull(Executors.newSingleThreadExecutor().submit(
                () -> DatabaseHelper.Companion.getInstance(main).getDatabase().getReadArticleDao().getByContId("1001")).get());
    }
}
