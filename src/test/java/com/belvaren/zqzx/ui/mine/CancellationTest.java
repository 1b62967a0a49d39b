/*
 * Checks that starting account deletion from the security screen leads to an identity check, and
 * that submitting it with no code leaves the account in place. Two taps on AccountSecurityActivity
 * lead to CancellationIdentityVerifyActivity, which next() picks up. A local StubServer answers
 * the requests and is stopped after screens are closed.
 */
package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.accountsecurity.AccountSecurityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserManager;
import stubserver.StubServer;

/** Deleting the account shows the notice, then asks for the number's code: the account stays until the code is checked. */
@RunWith(RobolectricTestRunner.class)
public class CancellationTest {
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
    public void cancellationAsksForIdentityFirst() throws Exception {
        logIn("13800000001", "demo1234");
        Activity security = open(AccountSecurityActivity.class);
        // The taps on b1 and then A must come in this order to reach the identity check screen.
        click(security, R.id.b1);
        click(security, R.id.A);
        Activity verify = next("CancellationIdentityVerifyActivity");
        click(verify, R.id.T2); // no code typed: nothing is cancelled
        // The session survives the empty submit.
        assertTrue(UserManager.isLogin());
        UserManager.logout();
        // A fresh login with the same credentials shows the account still exists on the server,
        // not only the local session.
        logIn("13800000001", "demo1234");
    }
}
