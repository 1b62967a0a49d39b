/*
 * Drives the circle home screen under Robolectric against a local stub server. Each test routes to
 * a circle through RouterUtils, takes the intent the application recorded, starts that activity
 * through Launcher, and then polls the shown texts until the server's answer is bound. The server
 * and the api.base.url property are set once for the whole class, and every activity is closed
 * after each test. Sign-ins and joins change the shared server's state, so the two join tests use
 * different users. Taps on one screen are spaced by 650 ms sleeps.
 */
package com.belvaren.zqzx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.main.fragment.home.community.circle.CircleHomePageActivity;
import com.belvaren.zqzx.ui.mine.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.constants.IntentKeys;
import app.constants.RouterUtils;
import stubserver.StubServer;

/**
 * A circle's home page opens from RouterUtils and lists the circle's own posts; a circle that asks for an invitation
 * is joined through the code typed in its dialog, and a joined circle's post button opens the publish screen; each
 * circle takes its own sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    /**
     * Runs once before any test, so every request of the class goes to this server's address.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Clearing the property after the stop leaves no address of a stopped server behind for a
     * later class.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    /**
     * Closes every activity Launcher opened, so the next test starts with no screens left over.
     */
    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /**
     * Returns null until some toast has been shown. Otherwise it reads the latest toast, which may
     * come from an earlier step, so callers compare the exact text they expect.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /**
     * Clears earlier recorded starts first, so getNextStartedActivity returns the intent from this
     * routing call and not a leftover one. The class-name check fails fast if routing picks
     * another screen.
     */
    private static Activity openCircle(long circleId) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).clearNextStartedActivities();
        RouterUtils.openCircleHome(circleId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleHomePageActivity.class.getName(), intent.getComponent().getClassName());
        return Launcher.start(intent);
    }

    @Test
    public void circleHomeListsItsPosts() throws Exception {
        Activity circle = openCircle(901L);
        // Matches with contains, so the phrase passes when it is part of a longer shown text. The
        // 20 s limit covers the list request.
        boolean shown = Launcher.waitUntil(() -> Launcher.visibleTexts(circle).stream().anyMatch(t -> t.contains("公园南门集合")), Duration.ofSeconds(20));
        // The texts are read once after the wait, so the assertion messages show what was on
        // screen.
        List<String> texts = Launcher.visibleTexts(circle);
        assertTrue(texts.toString(), shown);
        // The circle's own name must be among the shown texts.
        assertTrue(texts.toString(), texts.contains("跑步圈"));
        // Another circle's post is not listed.
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.contains("充电十分钟")));
    }

    @Test
    public void eachCircleTakesItsOwnSignIn() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        for (String name : new String[]{"跑步圈", "科技迷"}) {
            // Picks circle 901 for the first name and 902 for the second, so the same loop body
            // checks each circle's sign-in separately.
            Activity circle = openCircle(name.equals("跑步圈") ? 901L : 902L);
            // Waits until the circle's name shows, which means its page has loaded before the
            // sign-in button is tapped.
            assertTrue(Launcher.waitUntil(() -> Launcher.findText(circle.getWindow().getDecorView(), name) != null, Duration.ofSeconds(20)));
            Thread.sleep(650); // the throttle drops a second tap within its window
            Launcher.tap(Launcher.findText(circle.getWindow().getDecorView(), "立即签到"));
            // The failure message lists the shown texts, which helps tell a missing answer from a
            // wrong label.
            assertTrue(Launcher.visibleTexts(circle).toString(),
                    Launcher.waitUntil(() -> Launcher.findText(circle.getWindow().getDecorView(), "已签到") != null, Duration.ofSeconds(10)));
        }
    }

    @Test
    public void anInvitedUserJoinsWithTheCodeAndPosts() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        // Circle 903 is the circle whose join goes through an invitation code in these tests.
        Activity circle = openCircle(903L);
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(circle.getWindow().getDecorView(), "加入") != null, Duration.ofSeconds(20)));
        // The toast is asserted at once, with no wait, so the not-joined refusal must come from
        // the tap itself and not from a server round trip.
        Launcher.tap(circle.findViewById(R.id.Q9));
        assertEquals("请先加入社群", toastText());

        Thread.sleep(650); // the throttle drops a second tap within its window
        Launcher.tap(Launcher.findText(circle.getWindow().getDecorView(), "加入"));
        // The join tap opens the invitation dialog, so the latest dialog recorded is that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the invitation dialog shows", dialog);
        // Keeps the dialog's window, so that after joining the test can accept either a dismissed
        // dialog or a window that is no longer seen.
        View window = dialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.invitation_code)).setText("WRONG");
        // The refusal comes back from the server, so the toast is polled for up to 10 s.
        Launcher.tap(dialog.findViewById(R.id.join));
        assertTrue(Launcher.waitUntil(() -> "邀请码不正确".equals(toastText()), Duration.ofSeconds(10)));

        ((EditText) dialog.findViewById(R.id.invitation_code)).setText("RUN2025");
        // With the accepted code, the page itself must switch to its joined label.
        Launcher.tap(dialog.findViewById(R.id.join));
        assertTrue(Launcher.visibleTexts(circle).toString(),
                Launcher.waitUntil(() -> Launcher.findText(circle.getWindow().getDecorView(), "已加入") != null, Duration.ofSeconds(10)));
        // Passes if the dialog reports it is no longer showing or its window is not visible,
        // either of which counts as closed.
        assertTrue(!dialog.isShowing() || !Launcher.seen(window));

        Thread.sleep(650);
        // Clears recorded starts, so the next started activity can only come from the post
        // button's tap.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).clearNextStartedActivities();
        Launcher.tap(circle.findViewById(R.id.Q9));
        Intent publish = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull("the publish screen opens", publish);
        // The publish screen is matched by class-name suffix, and its feedback-type extra must
        // equal "5".
        assertTrue(publish.getComponent().getClassName(), publish.getComponent().getClassName().endsWith(".FeedbackActivity"));
        assertEquals("5", publish.getStringExtra(IntentKeys.FEEDBACK_TYPE));
    }

    @Test
    public void aJoinAnsweredWhileTheAppIsInTheBackgroundStillJoins() throws Exception {
        Screens.logIn("13800000002", "reporter1"); // another user than the other join test's, as the server is shared
        Activity circle = openCircle(903L);
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(circle.getWindow().getDecorView(), "加入") != null, Duration.ofSeconds(20)));
        Thread.sleep(650); // the throttle drops a second tap within its window
        Launcher.tap(Launcher.findText(circle.getWindow().getDecorView(), "加入"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.invitation_code)).setText("RUN2025");

        // The user sends the code and leaves the app before the answer comes.
        dialog.findViewById(R.id.join).performClick();
        // The controller moves the circle activity through pause and stop as the system would when
        // the user leaves.
        ActivityController<? extends Activity> controller = Launcher.controllerOf(circle);
        controller.pause().stop();
        FragmentManager fragments = ((FragmentActivity) circle).getSupportFragmentManager();
        // This wait is not asserted: it only gives the answer time to arrive while the activity is
        // stopped. The restart then shows whether that answer was kept.
        Launcher.waitUntil(() -> fragments.findFragmentByTag("CommunityInvitationDialog") == null, Duration.ofSeconds(10));
        controller.restart().resume();

        assertTrue(Launcher.visibleTexts(circle).toString(),
                Launcher.waitUntil(() -> Launcher.findText(circle.getWindow().getDecorView(), "已加入") != null, Duration.ofSeconds(10)));
        // After returning, the fragment manager must not hold the invitation dialog again.
        assertNull("the invitation dialog is gone", fragments.findFragmentByTag("CommunityInvitationDialog"));
    }
}
