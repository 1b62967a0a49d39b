/*
 * Logs in, opens the bind-phone screen the way the identity check does, types a new number,
 * submits the code the StubServer issued for it, and waits until the stored user info shows that
 * number. A fresh server is started for each test, and after it the server is stopped and the
 * screens are closed.
 */
package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.RouterUtils;
import app.user.UserManager;
import stubserver.StubServer;

/** The bind-phone screen, as the identity check opens it, binds a new number with that number's code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theUserBindsANewNumber() throws Exception {
        logIn("13800000001", "demo1234");
        // as the identity check opens it once the old number's code is right
        RouterUtils.openBindPhoneActivity("4", "0", "", false, UserManager.getUserInfo());
        Activity bind = next("BindPhoneActivity");
        type(bind, R.id.r8, "13700000055");
        press(bind, R.id.K5);
        // Waiting until the server holds a code for the new number keeps the next line from typing
        // null.
        waitFor(() -> server.verificationCode("13700000055") != null);
        type(bind, R.id.s8, server.verificationCode("13700000055"));
        press(bind, R.id.T2);
        waitFor(() -> "13700000055".equals(UserManager.getUserInfo().getMobile()));

        // A fresh login with the new number must reach the same account, recognised by its
        // nickname.
        UserManager.logout();
        logIn("13700000055", "demo1234");
        assertEquals("读者小李", UserManager.getUserInfo().getNickname());
    }
}
