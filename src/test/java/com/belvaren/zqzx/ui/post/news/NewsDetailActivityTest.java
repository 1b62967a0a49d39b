/*
 * Checks the article detail screen against a stub server started once for the class, so data one
 * test posts stays for the others. It covers the title, body and image URLs, the article like
 * toggle, the reporter link, a tag's followed state and collecting. Screens are opened through
 * NewsCommentsTest.open or built directly, then given pageReportsItsHeight. scrollTo and webView
 * are offered back to the other article tests.
 */
package com.belvaren.zqzx.ui.post.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belvaren.zqzx.R;

import java.time.Duration;

import app.constants.IntentKeys;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.ui.mine.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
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

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void articleOpensWithTitleBodyAndImagesFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, 1001L);
        // Built here directly instead of through NewsCommentsTest.open, so the activity itself is
        // at hand.
        NewsDetailActivity activity = Launcher.track(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup()).get();
        View decor = activity.getWindow().getDecorView();
        NewsCommentsTest.pageReportsItsHeight(decor);
        // Waits both for the title to be visible and for the WebView to have received HTML through
        // loadDataWithBaseURL, which the shadow records.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("城市公园新增十处健身步道")
                && shadowOf(webView(decor)).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(20)));
        String body = shadowOf(webView(decor)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("本市今年新建的十处健身步道已全部开放"));
        // The body must hold the image's full URL: the server's base URL followed by the media
        // path.
        assertTrue(body.contains(server.baseUrl() + "media/news3.png"));
    }

    @Test
    public void likingRaisesTheCountTheServerGives() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = NewsCommentsTest.open(1002L);
        TextView count = decor.findViewById(R.id.post_praise_txt);
        // The count starts at "30". One tap must raise it to "31", and a second tap after the
        // pause must bring it back to "30", so the like toggles.
        assertTrue(Launcher.waitUntil(() -> "30".equals(count.getText().toString()), Duration.ofSeconds(20)));
        Launcher.tap(decor.findViewById(R.id.Sg));
        assertTrue(Launcher.waitUntil(() -> "31".equals(count.getText().toString()), Duration.ofSeconds(20)));
        Thread.sleep(700); // the like ignores a second tap within 600 ms
        Launcher.tap(decor.findViewById(R.id.Sg));
        assertTrue(Launcher.waitUntil(() -> "30".equals(count.getText().toString()), Duration.ofSeconds(20)));
    }

    @Test
    public void theReporterOpensTheirHome() throws Exception {
        View decor = NewsCommentsTest.open(1001L);
        NewsCommentsTest.pageReportsItsHeight(decor);
        // The reporters follow the article's body: the user scrolls down to them.
        assertTrue(Launcher.waitUntil(() -> {
            // Looked up again on each poll because the block may be added only after loading. Once
            // present, it is scrolled to the top before its text is searched.
            View reporter = decor.findViewById(R.id.ll_reporter_root);
            if (reporter != null) {
                scrollTo(decor, reporter);
            }
            return reporter != null && Launcher.findText(reporter, "记者小王") != null;
        }, Duration.ofSeconds(20)));
        Launcher.tap(decor.findViewById(R.id.ll_reporter_root));
        // Only the started intent's class name is checked; that activity is not run.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.getComponent().getClassName().endsWith(".PersonalHomeActivity"));
    }

    @Test
    public void aTagFollowedOnTheServerReadsFollowedWhenItsPageOpensFromTheArticle() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        // Tag 502 is followed directly on the server before the article opens, so the followed
        // state must come from the server and not from a tap in this test.
        Screens.post(server.baseUrl(), "userFollow/follow", "{\"followType\":\"2\",\"followId\":\"502\"}");
        View decor = NewsCommentsTest.open(1002L);
        NewsCommentsTest.pageReportsItsHeight(decor);
        // The tags follow the related news: the user scrolls down to them.
        assertTrue(Launcher.waitUntil(() -> {
            View tags = decor.findViewById(R.id.rv_tag);
            if (tags != null) {
                scrollTo(decor, tags);
            }
            return tags != null && Launcher.findText(tags, "科技") != null;
        }, Duration.ofSeconds(20)));
        Launcher.tap(Launcher.findText(decor.findViewById(R.id.rv_tag), "科技"));
        Activity page = Screens.next("ArticleActivity");
        // The page must show the tag name together with the text of R.string.Z2, read through the
        // page's own resources.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(page).containsAll(java.util.Arrays.asList("科技", page.getString(R.string.Z2))),
                Duration.ofSeconds(20)));
    }

    /** Scrolls the article as a user does, until the view's top is at the top of the page. */
    static void scrollTo(View decor, View view) {
        // Scrolls by the gap between the view's top and the scroll view's top in window
        // coordinates. For example, a view at y=1500 with the scroll view at y=100 scrolls by
        // 1400. Idling the main looper afterwards lets layout and scroll callbacks run before the
        // caller checks views.
        NestedScrollView scroll = decor.findViewById(R.id.Kf);
        int[] at = new int[2];
        int[] top = new int[2];
        view.getLocationInWindow(at);
        scroll.getLocationInWindow(top);
        scroll.scrollBy(0, at[1] - top[1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectingIsKeptByTheServer() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = NewsCommentsTest.open(1001L);
        NewsCommentsTest.pageReportsItsHeight(decor);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20)));
        Dialog menu = openMenu(decor);
        // The q1 row is tapped, then the same dialog is polled until a t1 row appears.
        Launcher.tap(menuRow(menu, R.string.q1));
        assertTrue(Launcher.waitUntil(() -> menuRow(menu, R.string.t1) != null, Duration.ofSeconds(20)));

        View reopened = NewsCommentsTest.open(1001L);
        NewsCommentsTest.pageReportsItsHeight(reopened);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(reopened).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20)));
        // After reopening, a new menu must hold the t1 row at once, so the collected state comes
        // from the server.
        assertNotNull(menuRow(openMenu(reopened), R.string.t1));
    }

    private static Dialog openMenu(View decor) throws InterruptedException {
        // Remembers the dialog that was latest before the tap, so the wait only passes on a newly
        // created one.
        Dialog before = ShadowDialog.getLatestDialog();
        Launcher.tap(decor.findViewById(R.id.Pg));
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog();
    }

    private static View menuRow(Dialog menu, int text) {
        return Launcher.findText(menu.getWindow().getDecorView(), menu.getContext().getString(text));
    }

    /**
     * Depth-first search returning the first WebView in the tree, or null. pageReportsItsHeight
     * relies on it to reach the bridge.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
