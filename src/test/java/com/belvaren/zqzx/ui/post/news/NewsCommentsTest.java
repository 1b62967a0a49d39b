/*
 * Opens the article detail screen from an intent with a content id and reports a page height
 * through the WebView's JavaScript bridge, then checks the comments. One test pages the list with
 * load-more, one sends an empty comment and then a real one, and one replies to an existing
 * comment. Posted text must also show on a fresh screen for the same article. The server is shared
 * by the class, and open and pageReportsItsHeight are static so the other news tests can reuse
 * them.
 */
package com.belvaren.zqzx.ui.post.news;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import java.time.Duration;

import app.constants.IntentKeys;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.ui.mine.Screens;
import stubserver.StubServer;

/** The article's comments, from the detail screen's opening intent: the list pages, a comment is posted, an empty one refused. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {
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

    /**
     * Builds and sets up a new detail screen on each call and hands it to Launcher.track. It
     * doesn't wait for any content, so callers do their own waiting.
     */
    static View open(long contId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, contId);
        return Launcher.track(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup()).get().getWindow().getDecorView();
    }

    /** What the article page's script does once its body is laid out: it reports the height through the bridge. */
    static void pageReportsItsHeight(View decor) throws Exception {
        // The WebView may not exist right after setup, so the search is retried for up to 20
        // seconds.
        assertTrue(Launcher.waitUntil(() -> NewsDetailActivityTest.webView(decor) != null, Duration.ofSeconds(20)));
        // The bridge object is the one the screen registered under the name cyol_android, read
        // back through Robolectric's WebView shadow.
        Object bridge = shadowOf(NewsDetailActivityTest.webView(decor)).getJavascriptInterface("cyol_android");
        Method contentHeight = bridge.getClass().getMethod("contentHeight", String.class);
        // getMethod finds only public methods, but calling one still fails when the bridge's class
        // itself isn't accessible from this package; setAccessible lifts that check.
        contentHeight.setAccessible(true);
        // Reports a height of "600" as a string, which is the type the bridge method takes.
        contentHeight.invoke(bridge, "600");
    }

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void commentsLoadAndPage() throws Exception {
        View decor = open(1002L);
        pageReportsItsHeight(decor);
        // Article 1002's first page includes the comment numbered 22 but not the one numbered 1,
        // so number 1 sits on a later page.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("电池续航的第22条评论"), Duration.ofSeconds(20)));
        assertFalse(Launcher.visibleTexts(decor).contains("电池续航的第1条评论"));
        ((SmartRefreshLayout) decor.findViewById(R.id.Ni)).autoLoadMore();
        // After load-more on the Ni layout, comment number 1 must appear, which shows a further
        // page was fetched and shown.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("电池续航的第1条评论"), Duration.ofSeconds(20)));
    }

    @Test
    public void emptyCommentIsRefusedAndAPostedOneShowsOnceTheServerKeepsIt() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("步道很好走，周末带孩子去了。"), Duration.ofSeconds(20)));
        Dialog input = openInput(decor);
        // T2 is tapped while the T3 field is still empty.
        input.findViewById(R.id.T2).performClick();
        assertTrue(Launcher.waitUntil(() -> ShadowToast.getLatestToast() != null, Duration.ofSeconds(20)));
        // The refusal shows as a toast whose text must equal string b4. The toast's view is read
        // as a TextView.
        assertEquals(decor.getContext().getString(R.string.b4), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        ((EditText) input.findViewById(R.id.T3)).setText("新步道的灯光也很好");
        Thread.sleep(700); // the send button ignores a second tap within 600 ms
        input.findViewById(R.id.T2).performClick();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("新步道的灯光也很好"), Duration.ofSeconds(20)));
        // A new screen for the same article loads again, so seeing the comment there shows the
        // server kept it.
        View reopened = open(1001L);
        pageReportsItsHeight(reopened);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(reopened).contains("新步道的灯光也很好"), Duration.ofSeconds(20)));
    }

    @Test
    public void aReplyShowsUnderItsCommentOnceTheServerKeepsIt() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).contains("谢谢关注，后续还有更多步道。"), Duration.ofSeconds(20)));
        View card = Launcher.findText(decor, "谢谢关注，后续还有更多步道。");
        // Walks up from the reply's text view to the first ancestor with a click listener, which
        // is the card the tap belongs to. The loop assumes such an ancestor exists.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // Tapping the card opens the reply input dialog, and the latest showing dialog is taken as
        // that input.
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.T3)).setText("周末一起去走走");
        // There is no pause before this tap, because it is the only tap on this dialog's send
        // button.
        input.findViewById(R.id.T2).performClick();
        assertTrue(Launcher.waitUntil(() -> shows(decor, "周末一起去走走"), Duration.ofSeconds(20)));
        View reopened = open(1001L);
        pageReportsItsHeight(reopened);
        assertTrue(Launcher.waitUntil(() -> shows(reopened, "周末一起去走走"), Duration.ofSeconds(20)));
    }

    /** A reply shows inside a line that also names who it answers. */
    private static boolean shows(View view, String text) {
        return Launcher.visibleTexts(view).stream().anyMatch(t -> t.contains(text));
    }

    private static Dialog openInput(View decor) throws InterruptedException {
        // Og opens the comment input dialog. The wait accepts whichever dialog is latest and
        // showing.
        decor.findViewById(R.id.Og).performClick();
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog();
    }
}
