/*
 * Exercises the main screen's community tab and the screens it leads to, against one stub server
 * shared by the class. Waits use Launcher's polling helpers rather than fixed delays. Most tests
 * start the main screen with the agreement accepted, switch to the community tab and clear
 * recorded starts. They then find rows by their text and climb the view tree to reach a row's
 * buttons. Sign-ins, follows and posts sent straight to the server through Screens.post change the
 * shared state, so the tests that publish use distinct post texts.
 */
package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.main.fragment.home.community.zqh.ZQHListActivity;
import com.belvaren.zqzx.ui.mine.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The community tab: its square lists posts and its circles tab the circles, a row opening the circle; the square's
 * circles card opens the joined circles, which list only those joined; a post's detail takes a like and a comment and
 * its author deletes it; the ZQH tab lists the accounts' news and the ZQH directory the accounts of the category picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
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

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Polls for up to 20 s. On a timeout it fails with every shown text in the message, which
     * makes a missing row quick to diagnose.
     */
    private static void waitForText(Activity activity, String text) throws InterruptedException {
        if (!Launcher.waitUntil(() -> Launcher.findText(activity.getWindow().getDecorView(), text) != null, Duration.ofSeconds(20))) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + Launcher.visibleTexts(activity));
        }
    }

    /**
     * Waits for the text first, then sleeps 650 ms, so this tap is not dropped as a repeat of an
     * earlier tap inside the throttle window.
     */
    private static void tapText(Activity activity, String text) throws InterruptedException {
        waitForText(activity, text);
        Thread.sleep(650); // the throttle drops a second tap within its window
        Launcher.tap(Launcher.findText(activity.getWindow().getDecorView(), text));
    }

    /**
     * Clears recorded starts after the tab switch, so later checks of started activities see only
     * starts made after this point.
     */
    private static Activity communityTab() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        tapText(main, "社区");
        shadowOf(app()).clearNextStartedActivities();
        return main;
    }

    @Test
    public void theCommunityTabListsPostsAndCircles() throws Exception {
        Activity main = communityTab();
        // Waits for a known post of circle 901 in the square before looking for its picture.
        waitForText(main, "周六早七点，公园南门集合。");
        // The post shows its picture.
        View post = Launcher.findText(main.getWindow().getDecorView(), "周六早七点，公园南门集合。");
        // Climbs from the post's text until a view holds the picture id, which reaches the post's
        // row. The loop assumes such an ancestor exists.
        while (post.findViewById(R.id.ck) == null) {
            post = (View) post.getParent();
        }
        View picture = post.findViewById(R.id.ck);
        // Images load asynchronously, so the picture check is polled for up to 20 s.
        assertTrue(Launcher.waitUntil(() -> Launcher.showsPicture(picture, 0xc8aa28), Duration.ofSeconds(20)));
        tapText(main, "社群");
        // Waits for another circle's row, so the circles list has loaded before one row is tapped.
        waitForText(main, "科技迷");
        tapText(main, "跑步圈");
        // Tapping a circle row must open that circle's home page, which lists the same post.
        Activity circle = Screens.next("CircleHomePageActivity");
        waitForText(circle, "周六早七点，公园南门集合。");
    }

    @Test
    public void theSquaresCirclesCardOpensTheJoinedCirclesListingOnlyThoseJoined() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        // Follows circle 902 for this user on the server before the tab loads. The joined list
        // must then hold that circle and not circle 901.
        Screens.post(server.baseUrl(), "userFollow/follow", "{\"followType\":4,\"followId\":902,\"follow\":true}");
        Activity main = communityTab();
        waitForText(main, "周六早七点，公园南门集合。");
        // Screens.scrollTo is given the post's text and the id of the card's more button, and
        // returns that button's view.
        View more = Screens.scrollTo(Launcher.findText(main.getWindow().getDecorView(), "周六早七点，公园南门集合。"), R.id.tv_common_more);
        Thread.sleep(650);
        Launcher.tap(more);
        Activity joined = Screens.next("MoreCircleActivity");
        waitForText(joined, "科技迷");
        assertFalse(Launcher.visibleTexts(joined).toString(), Launcher.visibleTexts(joined).contains("跑步圈"));
    }

    @Test
    public void aPostTakesALikeAndACommentAndItsAuthorDeletesIt() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        // Publishes as the signed-in user, so that user is the post's author and the delete option
        // later applies.
        Screens.post(server.baseUrl(), "community/post/publish", "{\"circleId\":901,\"content\":\"今晚八点夜跑，不见不散。\"}");
        Activity main = communityTab();
        tapText(main, "今晚八点夜跑，不见不散。");
        Activity post = Screens.next("DynamicDetailActivity");
        waitForText(post, "今晚八点夜跑，不见不散。");

        Launcher.tap(post.findViewById(R.id.Sg));
        // After the like tap, a count of "1" must appear on the detail page.
        assertTrue(Launcher.visibleTexts(post).toString(), Launcher.waitUntil(() -> Launcher.visibleTexts(post).contains("1"), Duration.ofSeconds(10)));

        tapText(post, "写评论…");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.T3)).setText("我也来，带上水。");
        // The send tap comes after the tap that opened the input, so a pause longer than the
        // throttle window keeps it from being dropped.
        Thread.sleep(700);
        Launcher.tap(input.findViewById(R.id.T2));
        waitForText(post, "我也来，带上水。");

        Thread.sleep(650);
        // The more button opens a sheet. The delete option is found by the app's own string, and
        // its confirm dialog is the next latest dialog.
        Launcher.tap(post.findViewById(R.id.H9));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Launcher.tap(Launcher.findText(sheet, post.getString(R.string.more_tool_delete)));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Launcher.tap(Launcher.findText(confirm, "确定"));
        // A successful delete closes the detail page, and then the success toast must be the
        // latest toast.
        assertTrue(Launcher.waitUntil(post::isFinishing, Duration.ofSeconds(10)));
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("删除成功", ((TextView) toast.getView()).getText().toString());
    }

    @Test
    public void aPostsLikeTakenBackInTheListStaysTakenBackWhenItsRowIsShownAgain() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        Screens.post(server.baseUrl(), "community/post/publish", "{\"circleId\":901,\"content\":\"明早六点晨跑，一起吗？\"}");
        Activity main = communityTab();
        waitForText(main, "明早六点晨跑，一起吗？");
        View row = Launcher.findText(main.getWindow().getDecorView(), "明早六点晨跑，一起吗？");
        // Climbs from the post's text to the row holding the like button, so the button and count
        // come from this post's row only.
        while (row.findViewById(R.id.b9) == null) {
            row = (View) row.getParent();
        }
        TextView count = row.findViewById(R.id.Un);
        Thread.sleep(650);
        Launcher.tap(row.findViewById(R.id.b9));
        // One tap turns the count to "1". A second tap takes the like back, and the count view
        // then shows its label instead of a number.
        assertTrue(Launcher.waitUntil(() -> "1".contentEquals(count.getText()), Duration.ofSeconds(10)));
        Thread.sleep(650);
        Launcher.tap(row.findViewById(R.id.b9));
        assertTrue(Launcher.waitUntil(() -> "喜欢".contentEquals(count.getText()), Duration.ofSeconds(10)));

        // Scrolled away and back, the list binds the row again from its item.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            // Climbs to the row view whose parent is the RecyclerView, so the adapter of this
            // exact list can be reached.
            row = (View) row.getParent();
        }
        ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged();
        // Runs the pending work on the main looper, so the rebind from the data change happens
        // before the row is looked up again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitForText(main, "明早六点晨跑，一起吗？");
        // Looks the row up again, because after a rebind the old row view may no longer show this
        // post.
        View shown = Launcher.findText(main.getWindow().getDecorView(), "明早六点晨跑，一起吗？");
        while (shown.findViewById(R.id.Un) == null) {
            shown = (View) shown.getParent();
        }
        // The rebound row must show the label, so the taken-back like has to live in the list's
        // item and not only in the old view.
        assertEquals("喜欢", ((TextView) shown.findViewById(R.id.Un)).getText().toString());
    }

    @Test
    public void theZqhTabListsNewsAndItsDirectoryTheAccountsOfTheCategoryPicked() throws Exception {
        // Nothing in the app opens the directory yet; it is started as its manifest entry allows.
        Activity main = communityTab();
        tapText(main, "中青号");
        waitForText(main, "城市公园新增十处健身步道");

        // Starts the directory activity straight from its class, with no routing step.
        Activity directory = Launcher.start(new Intent(app(), ZQHListActivity.class));
        waitForText(directory, "政务");
        // Before a category is picked, the media account is not among the shown texts.
        assertFalse(Launcher.visibleTexts(directory).contains("记者小王"));
        tapText(directory, "媒体");
        waitForText(directory, "记者小王");
    }
}
