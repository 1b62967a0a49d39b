package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.accountsecurity.AccountSecurityActivity;

import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserManager;
import stubserver.StubServer;

/** Deleting the account shows the notice page, then asks for the number's code: the account stays until the code is checked. */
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
        Launcher.startAgreeing(Duration.ofSeconds(30)); // the start fetches the welcome, which names the notice's page
        logIn("13800000001", "demo1234");
        Activity security = open(AccountSecurityActivity.class);
        press(security, R.id.b1);
        // The notice's page is the one the welcome names, and the server serves it.
        WebView notice = security.findViewById(R.id.ct);
        String page = shadowOf(notice).getLastLoadedUrl();
        assertTrue(page, page.equals(server.baseUrl() + "media/logout_agreement.html"));
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("账号注销须知"));
        press(security, R.id.A);
        Activity verify = next("CancellationIdentityVerifyActivity");
        assertFalse(verify.findViewById(R.id.T2).isEnabled()); // no code typed: nothing can be cancelled
        assertTrue(UserManager.isLogin());
        UserManager.logout();
        logIn("13800000001", "demo1234");
    }
}
