/*
 * Opens MainActivity on the mine tab and logs in through the password login screen, then checks
 * that the user's name appears. It then logs out from account security and checks that the name is
 * gone. The login and security screens are built directly rather than started from MainActivity.
 * MainActivity is therefore paused and resumed around each, as when a user leaves and comes back,
 * and its texts are checked only after the resume. UserManager's login state shows when each
 * request has finished.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.ui.mine.accountsecurity.AccountSecurityActivity;
import com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin.AccountPasswordLoginActivity;
import com.belvaren.zqzx.ui.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.constants.IntentKeys;
import app.user.UserManager;
import stubserver.StubServer;

/** The mine tab shows the user who logged in with a password, and no longer once the user has logged out in account security. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theMineTabShowsTheLoggedInUserUntilLogout() throws Exception {
        // MAIN_TAB_SWITCH set to MINE opens the activity directly on the mine tab, without the
        // splash.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra(IntentKeys.MAIN_TAB_SWITCH, MainActivity.MINE)).setup();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(main.get()).contains("我的"), Duration.ofSeconds(15)));

        // Paused as if the login screen covered it.
        main.pause();
        Activity login = Robolectric.buildActivity(AccountPasswordLoginActivity.class,
                new Intent(context(), AccountPasswordLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.r8)).setText("13800000002");
        ((EditText) login.findViewById(R.id.q8)).setText("reporter1");
        ((CheckBox) login.findViewById(R.id.z1)).setChecked(true);
        // The text fields and the checkbox are set before this click, which starts the login.
        login.findViewById(R.id.T2).performClick();
        // The login finishes asynchronously against the server, so success is polled through
        // UserManager.
        assertTrue(Launcher.waitUntil(UserManager::isLogin, Duration.ofSeconds(15)));
        // postResume completes the return to the foreground before the texts are read.
        main.resume().postResume();
        // The name the stub server gives the logged-in account must now show on the mine tab.
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(main.get()).contains("记者小王"), Duration.ofSeconds(15)));

        main.pause();
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class,
                new Intent(context(), AccountSecurityActivity.class)).setup().get();
        security.findViewById(R.id.de).performClick();
        // The first click opens a dialog, and clicking the view inside it logs out, as the next
        // wait confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.Zf).performClick();
        assertTrue(Launcher.waitUntil(() -> !UserManager.isLogin(), Duration.ofSeconds(15)));
        main.resume().postResume();
        assertTrue(Launcher.waitUntil(() -> !Launcher.visibleTexts(main.get()).contains("记者小王"), Duration.ofSeconds(15)));
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }
}
