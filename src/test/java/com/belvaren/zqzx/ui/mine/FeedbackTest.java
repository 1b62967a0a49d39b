/*
 * Sends feedback from the screen opened through the settings and checks that its text reaches the
 * StubServer. One server serves the whole class, and screens close after each test. Each test logs
 * in, types the feedback, presses Of and then waits for the server to record an entry.
 */
package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Feedback opens from the settings and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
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
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        logIn("13800000001", "demo1234");
        Activity settings = open(SettingActivity.class);
        press(settings, R.id.opinion_feedback);
        Activity feedback = next("FeedbackActivity");
        type(feedback, R.id.n4, "列表页加载太慢");
        press(feedback, R.id.Of);
        waitFor(() -> !server.feedbacks().isEmpty());
        assertEquals("列表页加载太慢", server.feedbacks().get(0).get("feedbackContent").getAsString());
    }

    @Test
    public void feedbackIsSentWhenTheContactIsCleared() throws Exception {
        logIn("13800000001", "demo1234");
        // Counting first lets the test find its own entry at index sent, whatever earlier tests in
        // the class left on the shared server.
        int sent = server.feedbacks().size();
        Activity settings = open(SettingActivity.class);
        press(settings, R.id.opinion_feedback);
        Activity feedback = next("FeedbackActivity");
        type(feedback, R.id.n4, "视频播放时没有声音");
        type(feedback, R.id.W3, "13800000001");
        // Clearing the field after filling it leaves it empty after an edit, which is the case
        // under test, and the feedback must still arrive.
        type(feedback, R.id.W3, "");
        press(feedback, R.id.Of);
        waitFor(() -> server.feedbacks().size() > sent);
        assertEquals("视频播放时没有声音", server.feedbacks().get(sent).get("feedbackContent").getAsString());
    }
}
