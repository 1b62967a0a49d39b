/*
 * Checks the subject detail screen against a stub server started and stopped around each test, so
 * no data carries between its tests. The list test scrolls a RecyclerView to find each section's
 * cards, taps the load-more card and expects the next page. A second test drives the subject
 * pager's pause and resume with a fragment that records its hooks. The screen is configured 360dp
 * wide and 2000dp tall.
 */
package com.belvaren.zqzx.ui.post.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.post.subject.detail.SubjectDetailActivity;
import com.belvaren.zqzx.ui.post.subject.detail.adapter.SubjectViewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.constants.IntentKeys;
import app.lifecycle2.LifecycleCallback;
import stubserver.StubServer;

/** A subject (RouterUtils.openSubjectDetail's intent) lists its sections' cards; a section's load-more card brings its next page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SubjectDetailTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the stopped server's URL is not left in the property after the test.
        System.clearProperty("api.base.url");
    }

    @Test
    public void listsItsSectionsAndPagesOne() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SubjectDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, 1030L);
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("专题：城市更新"), Duration.ofSeconds(20)));
        // The user scrolls down through the sections to find each card, and to the load-more card.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (String card : Arrays.asList("城市公园新增十处健身步道", "图集：春日花展", "国产新能源电池续航再提升")) {
            // scrollsTo restarts from the top on each poll, so cards are found in any order and a
            // list still loading is searched again.
            assertTrue(card, Launcher.waitUntil(() -> scrollsTo(list, () -> Launcher.visibleTexts(list).contains(card)), Duration.ofSeconds(20)));
        }
        // Before the load-more tap, this card must be absent from the whole list, since scrollsTo
        // runs to the list's end.
        assertFalse(scrollsTo(list, () -> Launcher.visibleTexts(list).contains("社区食堂推出老年助餐服务")));
        // R.id.lp must exist and be seen before it is tapped.
        assertTrue(scrollsTo(list, () -> activity.findViewById(R.id.lp) != null && Launcher.seen(activity.findViewById(R.id.lp))));
        Launcher.tap(activity.findViewById(R.id.lp));
        for (String card : Arrays.asList("社区食堂推出老年助餐服务", "全市新增公共充电桩两千个")) {
            assertTrue(card, Launcher.waitUntil(() -> scrollsTo(list, () -> Launcher.visibleTexts(list).contains(card)), Duration.ofSeconds(20)));
        }
    }

    /** Scrolls the list from its top, half a screen at a time, until the condition holds or the list ends. */
    private static boolean scrollsTo(RecyclerView list, BooleanSupplier shown) {
        // Scrolls back by the current offset to reach the top: an offset of 900 scrolls by -900.
        list.scrollBy(0, -list.computeVerticalScrollOffset());
        // At most 60 half-height steps, so the loop ends even if the list keeps reporting it can
        // scroll.
        for (int i = 0; i < 60; i++) {
            if (shown.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so content at the very end is still found before false
            // is returned.
            if (!list.canScrollVertically(1)) {
                return false;
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        return false;
    }

    @Test
    public void pausingThePageReleasesItAndResumingPreparesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubjectViewPagerAdapter pages = new SubjectViewPagerAdapter(host.getSupportFragmentManager(), new ArrayList<>());
        Page page = new Page();
        // Makes the recording page the current one at position 0. The adapter holds an empty
        // fragment list, and pause and resume act on this page.
        pages.setPrimaryItem(new FrameLayout(host), 0, page);
        pages.pauseCurrent();
        pages.resumeCurrent();
        // Pausing must call onRelease and resuming onPrepare, in that order and nothing more, so
        // onRefresh must not be called.
        assertEquals(Arrays.asList("release", "prepare"), page.calls);
    }

    /** A page that records the hooks its pager calls. */
    public static class Page extends Fragment implements LifecycleCallback {
        /**
         * Hook names in the order they are called; the test compares this list as a whole.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPrepare() {
            calls.add("prepare");
        }

        @Override
        public void onRefresh() {
            calls.add("refresh");
        }

        @Override
        public void onRelease() {
            calls.add("release");
        }
    }
}
