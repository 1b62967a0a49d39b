/*
 * Runs the article detail screen under Robolectric against a local stub server and checks its
 * comment features end to end. It also checks a side comments screen, the reply text binder and
 * the offline presenter. One StubServer serves every test in the class. Its base URL is put in the
 * api.base.url system property before any screen opens, and each test's screens are closed
 * afterwards. The static helpers open and pageReportsItsHeight are reused by the other article
 * tests. Comment tests call them in a fixed order: open the screen, report the page height through
 * the bridge, then wait for and scroll to a comment.
 */
package com.belvaren.zqzx.ui.post.news;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CommentBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.comment2.CommentContract;
import app.comment2.OfflineCommentPresenter;
import app.constants.IntentKeys;
import com.belvaren.zqzx.bean.ContDetailPage;
import app.ui.CommentTextHelper2;
import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.ui.mine.Screens;
import stubserver.StubServer;

/**
 * The article's comments, from the detail screen's opening intent (the comment icon scrolls to them): the list pages,
 * a comment is posted, an empty one refused, replied to, liked, reported with a reason, deleted after the confirm; a
 * page's side comments list them too.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {
    /**
     * Static and started once, so whatever one test posts stays on the server for later tests.
     * Tests that read feedback therefore compare against the count taken before their own action
     * rather than expect an empty list.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set here, before any test opens a screen, so the URL is in place when the screens make
        // their first requests.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds NewsDetailActivity through setup(), which runs create, start and resume, with the
     * content id as its only extra. The controller goes through Launcher.track, and the decor view
     * is returned so callers can search the whole window.
     */
    public static View open(long contId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(IntentKeys.CONT_ID, contId);
        return Launcher.track(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup()).get().getWindow().getDecorView();
    }

    /** What the article page's script does once its body is laid out: it reports the height through the bridge. */
    public static void pageReportsItsHeight(View decor) throws Exception {
        // The WebView may only appear after the article loads, so this waits up to 20 seconds for
        // one anywhere in the window before using it.
        assertTrue(Launcher.waitUntil(() -> NewsDetailActivityTest.webView(decor) != null, Duration.ofSeconds(20)));
        Object bridge = shadowOf(NewsDetailActivityTest.webView(decor)).getJavascriptInterface("cyol_android");
        // The bridge's class is not known here, so contentHeight(String) is found and called by
        // reflection. setAccessible lets the call go through even if that class is not public. The
        // height passed is "600".
        Method contentHeight = bridge.getClass().getMethod("contentHeight", String.class);
        contentHeight.setAccessible(true);
        contentHeight.invoke(bridge, "600");
    }

    /** A user reads the comments: once the article has them, the bottom bar's comment icon scrolls down to them. */
    static void goToComments(View decor, String comment) throws Exception {
        // Waits with laidOut rather than visibleTexts, because the comment can be in the list
        // while still scrolled out of sight.
        assertTrue(Launcher.waitUntil(() -> laidOut(decor, comment), Duration.ofSeconds(20)));
        Launcher.tap(decor.findViewById(R.id.Yg));
        // The tap comes only once the comment is in the list. Scrolling then continues until the
        // comment is actually among the visible texts.
        scrollsDownTo(decor, () -> Launcher.visibleTexts(decor).contains(comment));
    }

    /** The user scrolls the article on down until what they look for shows. */
    static void scrollsDownTo(View decor, BooleanSupplier shown) throws Exception {
        // Each poll first checks the condition, so a target already shown is not scrolled past.
        // Otherwise it scrolls down by half the view's height: a scroll view 1200 pixels high
        // moves 600 per poll. The condition is checked again after the move.
        NestedScrollView scroll = decor.findViewById(R.id.Kf);
        assertTrue(Launcher.waitUntil(() -> {
            if (!shown.getAsBoolean()) {
                scroll.scrollBy(0, scroll.getHeight() / 2);
            }
            return shown.getAsBoolean();
        }, Duration.ofSeconds(20)));
    }

    /** The comment is in the list, seen or not (it can lie below the article). */
    private static boolean laidOut(View view, String text) {
        return inList(view, text) != null;
    }

    /**
     * Depth-first search over the view tree in child order. It returns the first TextView whose
     * text equals the string exactly, or null. Visibility and scroll position are ignored, which
     * is what laidOut relies on.
     */
    private static TextView inList(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        // A line that adds other words around the string does not match, which is why shows uses
        // contains instead.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = inList(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void commentsLoadAndPage() throws Exception {
        // On content 1002, comment 22 must be in the first load while comment 1 must not yet be in
        // the list at all.
        View decor = open(1002L);
        pageReportsItsHeight(decor);
        goToComments(decor, "电池续航的第22条评论");
        assertFalse(laidOut(decor, "电池续航的第1条评论"));
        // The user pulls up for more once the page has settled.
        SmartRefreshLayout refresh = decor.findViewById(R.id.Ni);
        // autoLoadMore is called again on every poll while comment 1 is missing, so a call that
        // has no effect is retried until the 20 second limit.
        assertTrue(Launcher.waitUntil(() -> {
            if (!laidOut(decor, "电池续航的第1条评论")) {
                refresh.autoLoadMore();
            }
            return laidOut(decor, "电池续航的第1条评论");
        }, Duration.ofSeconds(20)));
        // Waits for the layout to go back to RefreshState.None, so the final scroll does not run
        // during a load still in progress.
        assertTrue(Launcher.waitUntil(() -> refresh.getState() == RefreshState.None, Duration.ofSeconds(5)));
        scrollsDownTo(decor, () -> Launcher.visibleTexts(decor).contains("电池续航的第1条评论"));
    }

    @Test
    public void emptyCommentIsRefusedAndAPostedOneShowsOnceTheServerKeepsIt() throws Exception {
        // Logs in before the screen opens, so the screen starts with that user's session.
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        goToComments(decor, "步道很好走，周末带孩子去了。");
        Dialog input = openInput(decor);
        // With the input still empty, R.id.T2 must be disabled; that is how an empty comment is
        // refused.
        assertFalse(input.findViewById(R.id.T2).isEnabled());

        ((EditText) input.findViewById(R.id.T3)).setText("新步道的灯光也很好");
        Thread.sleep(700); // the send button ignores a second tap within 600 ms
        Launcher.tap(input.findViewById(R.id.T2));
        // Showing in the current list is not enough: the screen is then reopened, so the comment
        // must come back from the server.
        assertTrue(Launcher.waitUntil(() -> laidOut(decor, "新步道的灯光也很好"), Duration.ofSeconds(20)));
        View reopened = open(1001L);
        pageReportsItsHeight(reopened);
        goToComments(reopened, "新步道的灯光也很好");
    }

    @Test
    public void aReplyShowsUnderItsCommentOnceTheServerKeepsIt() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        goToComments(decor, "谢谢关注，后续还有更多步道。");
        // Tapping a comment's own text opens the reply input. The test waits for the latest dialog
        // to be showing and uses that one.
        Launcher.tap(Launcher.findText(decor, "谢谢关注，后续还有更多步道。"));
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.T3)).setText("周末一起去走走");
        Launcher.tap(input.findViewById(R.id.T2));
        // Uses shows, not laidOut, because the reply's line holds more than the typed text, so an
        // exact match would fail.
        assertTrue(Launcher.waitUntil(() -> shows(decor, "周末一起去走走"), Duration.ofSeconds(20)));
        View reopened = open(1001L);
        pageReportsItsHeight(reopened);
        goToComments(reopened, "谢谢关注，后续还有更多步道。");
        // After reopening, the reply can lie below its parent comment, so scrolling continues
        // until it shows.
        scrollsDownTo(reopened, () -> shows(reopened, "周末一起去走走"));
    }

    @Test
    public void aCommentsLikeIsCountedByTheServer() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        goToComments(decor, "步道很好走，周末带孩子去了。");
        // The like view is looked up inside this comment's row, not the first match in the window.
        // Its count starts at "2" and must become "3" after one tap.
        View like = row(decor, "步道很好走，周末带孩子去了。").findViewById(R.id.comment_post_praise);
        TextView count = like.findViewById(R.id.Ug);
        assertEquals("2", count.getText().toString());
        Launcher.tap(like);
        assertTrue(Launcher.waitUntil(() -> "3".equals(count.getText().toString()), Duration.ofSeconds(20)));
    }

    @Test
    public void reportingACommentSendsItWithTheReasonPicked() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        goToComments(decor, "步道很好走，周末带孩子去了。");
        Launcher.tap(row(decor, "步道很好走，周末带孩子去了。").findViewById(R.id.more_menu_container));
        Launcher.tap(Launcher.findText(latestPopup(), "举报"));
        // getNextStartedActivity gives the intent the report option started. Launcher.start turns
        // it into the activity whose class name is checked next.
        Activity report = Launcher.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("ReportReasonActivity", report.getClass().getSimpleName());
        // Counted before a reason is picked, so the wait only passes on feedback sent after this
        // point.
        int kept = server.feedbacks().size();
        Launcher.tap(Launcher.findText(report.getWindow().getDecorView(), "营销广告"));
        Launcher.tap(report.findViewById(R.id.K2));
        assertTrue(Launcher.waitUntil(() -> server.feedbacks().size() > kept, Duration.ofSeconds(20)));
        // The newest feedback is taken as this report. It must carry comment id 3001 and reason
        // "2" for the option tapped.
        JsonObject sent = server.feedbacks().get(server.feedbacks().size() - 1);
        assertEquals(3001, sent.get("commentId").getAsLong());
        assertEquals("2", sent.get("reason").getAsString());
    }

    @Test
    public void aReportWaitsForAReasonAndSendsTheFirstOneWhenPicked() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        goToComments(decor, "步道很好走，周末带孩子去了。");
        Launcher.tap(row(decor, "步道很好走，周末带孩子去了。").findViewById(R.id.more_menu_container));
        Launcher.tap(Launcher.findText(latestPopup(), "举报"));
        Activity report = Launcher.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        int kept = server.feedbacks().size();
        // No reason is picked yet, so there is nothing to send.
        assertFalse(report.findViewById(R.id.K2).isEnabled());
        Launcher.tap(Launcher.findText(report.getWindow().getDecorView(), "色情低俗"));
        Launcher.tap(report.findViewById(R.id.K2));
        assertTrue(Launcher.waitUntil(() -> server.feedbacks().size() > kept, Duration.ofSeconds(20)));
        // With no reason picked before, the one tapped is the first, and it must be sent as "1".
        assertEquals("1", server.feedbacks().get(server.feedbacks().size() - 1).get("reason").getAsString());
    }

    @Test
    public void anOwnCommentIsDeletedOnceConfirmed() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        View decor = open(1001L);
        pageReportsItsHeight(decor);
        goToComments(decor, "步道很好走，周末带孩子去了。");
        // The comment to delete is posted by this test, so it belongs to the logged-in user.
        Dialog input = openInput(decor);
        ((EditText) input.findViewById(R.id.T3)).setText("写错了，删掉");
        Launcher.tap(input.findViewById(R.id.T2));
        assertTrue(Launcher.waitUntil(() -> laidOut(decor, "写错了，删掉"), Duration.ofSeconds(20)));

        Launcher.tap(row(decor, "写错了，删掉").findViewById(R.id.more_menu_container));
        Launcher.tap(Launcher.findText(latestPopup(), "删除"));
        // Picking delete opens a confirm dialog. The row must go only after R.id.Zf in that dialog
        // is tapped, and reopening checks the server no longer returns it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Launcher.tap(confirm.findViewById(R.id.Zf));
        assertTrue(Launcher.waitUntil(() -> !laidOut(decor, "写错了，删掉"), Duration.ofSeconds(20)));
        View reopened = open(1001L);
        pageReportsItsHeight(reopened);
        goToComments(reopened, "步道很好走，周末带孩子去了。");
        assertFalse(laidOut(reopened, "写错了，删掉"));
    }

    @Test
    public void aPagesSideCommentsOpenWithItsComments() throws Exception {
        // openComments is given only a content id. The test first initialises ActivityUtils with
        // the application and starts a plain AppCompatActivity, so one is running when the call is
        // made.
        ActivityUtils.init(RuntimeEnvironment.getApplication());
        Launcher.track(Robolectric.buildActivity(AppCompatActivity.class).setup());
        RouterUtils.openComments(1001L);
        Activity side = Launcher.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(side).contains("步道很好走，周末带孩子去了。"), Duration.ofSeconds(20)));
    }

    /** The comment's row in the list, scrolled to the top of the page as the user scrolls. */
    private static View row(View decor, String comment) {
        // Starts at the exact-text TextView and climbs parents until one contains
        // R.id.more_menu_container. If the text is not in the list, inList gives null and this
        // throws NullPointerException.
        View row = inList(decor, comment);
        while (row.findViewById(R.id.more_menu_container) == null) {
            row = (View) row.getParent();
        }
        // The row is scrolled to the top before it is returned, so taps on its children hit a
        // shown view.
        NewsDetailActivityTest.scrollTo(decor, row);
        return row;
    }

    private static View latestPopup() throws InterruptedException {
        // The condition never holds, so this is a fixed 300 ms wait that gives the popup time to
        // open before the latest one is read.
        Launcher.waitUntil(() -> false, Duration.ofMillis(300));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A reply shows inside a line that also names who it answers. */
    private static boolean shows(View view, String text) {
        // Substring match over visible texts only, unlike laidOut's exact match over the whole
        // tree.
        return Launcher.visibleTexts(view).stream().anyMatch(t -> t.contains(text));
    }

    private static Dialog openInput(View decor) throws InterruptedException {
        // R.id.Og is tapped, and the dialog most recently created is returned once it is showing.
        Launcher.tap(decor.findViewById(R.id.Og));
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReplyWithNoTextShowsOnlyItsAuthor() {
        Context context = RuntimeEnvironment.getApplication();
        TextView text = new TextView(context);
        // The reply JSON has an author nickname but no text field.
        CommentBody reply = new Gson().fromJson("{\"objId\":1,\"userInfo\":{\"nickname\":\"小王\"}}", CommentBody.class);

        CommentTextHelper2.INSTANCE.bindComment(context, text, new View(context), reply, null);
        // Only the TextView is checked: the nickname followed by a full-width colon and nothing
        // after it.
        assertEquals("小王：", text.getText().toString());
    }

    @Test
    public void aCachedArticleWithoutAVideoOpensOffline() throws Exception {
        // The presenter is given this folder with a trailing slash and content id 42, matching the
        // file name cont_42.txt.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline");
        dir.mkdirs();
        Files.write(new File(dir, "cont_42.txt").toPath(),
                "{\"data\":{\"content\":{\"html\":\"<p>正文</p>\",\"interactionNum\":\"3\"}}}".getBytes(StandardCharsets.UTF_8));
        // A dynamic proxy implements CommentView. Methods returning boolean give false and all
        // others give null, so the presenter can call the view without a screen.
        CommentContract.CommentView view = (CommentContract.CommentView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CommentContract.CommentView.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

        // blockingFirst waits on this thread for the first page that fetchContent emits.
        ContDetailPage page = new OfflineCommentPresenter(view, 42L, null, dir.getPath() + "/").fetchContent().blockingFirst();
        // The cached JSON has no code field, yet the page must report "200". Its comment count
        // must read "3" from interactionNum.
        assertEquals("200", page.getCode());
        assertEquals("3", page.getData().getContent().getCommentNum());
    }
}
