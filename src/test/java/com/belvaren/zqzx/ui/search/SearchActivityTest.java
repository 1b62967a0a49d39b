/*
 * Drives SearchActivity against one StubServer shared by the class. A search started from the
 * key_search_content extra lists matching articles, and a second word searched from the 用户 tab
 * replaces those results. The first word then shows in the history of a new SearchActivity until
 * the clean control hides it, and a later instance keeps it hidden. The second test checks that
 * typing and clearing the input switch the search label between its enabled and disabled colours.
 */
package com.belvaren.zqzx.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.ActivitySearchBinding;
import com.belvaren.zqzx.databinding.FragmentSearchContainerBinding;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Started once before all tests and stopped once after them, so both tests reuse its data.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void searchFindsArticlesByAWordKeepsItInHistoryAndClearsIt() throws Exception {
        // The extra starts a search for that word as soon as the activity is set up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("key_search_content", "健身");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(search).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20)));

        // Another word searched from the 用户 tab: 综合 lists its articles, not the first word's.
        TabLayout tabs = FragmentSearchContainerBinding.bind(search.getSupportFragmentManager().findFragmentByTag("TAG").requireView()).mTabLayout;
        // Scrolls the tab strip by one tab's width, so the 用户 tab is on screen when it is tapped.
        tabs.scrollTo(tabs.getChildAt(0).getWidth(), 0);
        Launcher.tap(Launcher.findText(tabs, "用户"));
        // Advances the main looper's clock by 2 seconds, running any delayed work before the new
        // word is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the 用户 page settles
        search.getBinding().input.setText("地铁");
        Launcher.tap(search.getBinding().tvSearch);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(search).contains("快讯：本市地铁新线试运行"), Duration.ofSeconds(20)));
        // The first word's article must be gone, not just joined by the new results.
        assertFalse(Launcher.visibleTexts(search).contains("城市公园新增十处健身步道"));

        // A fresh instance without the extra shows the history, so the first word was kept beyond
        // the activity that searched it.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ActivitySearchBinding binding = again.getBinding();
        assertTrue(Launcher.visibleTexts(binding.flexbox).contains("健身"));

        Launcher.tap(binding.clean);
        assertEquals(View.GONE, binding.historyParent.getVisibility());
        // The history stays hidden in yet another instance, so clearing it is kept and is not only
        // a view state.
        ActivitySearchBinding reopened = Robolectric.buildActivity(SearchActivity.class).setup().get().getBinding();
        assertEquals(View.GONE, reopened.historyParent.getVisibility());
    }

    @Test
    public void clearingTheTypedWordGreysTheSearchLabelAgain() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ActivitySearchBinding binding = search.getBinding();
        binding.input.setText("地铁");
        // Typed text alone sets the label's enabled colour, with no search tapped.
        assertEquals(ContextCompat.getColor(search, R.color.search_text_enabled), binding.tvSearch.getCurrentTextColor());

        // Tapping close empties the input and returns the label to its disabled colour.
        Launcher.tap(binding.close);
        assertEquals("", binding.input.getText().toString());
        assertEquals(ContextCompat.getColor(search, R.color.search_text_disabled), binding.tvSearch.getCurrentTextColor());
    }
}
