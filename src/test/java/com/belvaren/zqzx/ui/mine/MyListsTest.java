package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;

import android.app.Activity;

import com.belvaren.zqzx.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.RouterUtils;
import stubserver.StubServer;

/** The user's lists show what the server holds for the user: own comments. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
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

    @Before
    public void setUp() throws Exception {
        logIn("13800000001", "demo1234");
    }

    @Test
    public void myCommentsListTheUsersComments() throws Exception {
        RouterUtils.openCommentDetail(null);
        Activity comments = next("MyCommentActivity");
        waitForText(comments, "电池续航的第21条评论");
    }
}
