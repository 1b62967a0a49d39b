/*
 * Runs the SMS-code and password login screens against one StubServer kept for the class; each
 * test starts logged out and its screens are closed after it. The code test reads the issued code
 * back from the server. The error test sends an empty number and then a code sure to differ from
 * the issued one. The password test logs in a second user, told apart by nickname.
 */
package com.belvaren.zqzx.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.user.UserManager;
import stubserver.StubServer;

/** Logging in by SMS code and by password against the stand-in server, from the login screens' opening intents. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Package prefix of the login activities; open appends the rest and starts them by class name.
     */
    private static final String PKG = "com.belvaren.zqzx.ui.mine.registerNew.";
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

    /**
     * Logs out first so every test starts from a logged-out user, whatever an earlier test in the
     * class left.
     */
    @Before
    public void setUp() {
        if (UserManager.isLogin()) {
            UserManager.logout();
        }
    }

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void phoneAndCodeLogInTheUser() throws Exception {
        Activity login = open(PKG + "phoneLogin.PhoneLoginActivity");
        type(login, R.id.r8, "13800000001");
        Screens.press(login, R.id.K5);
        assertTrue(Launcher.waitUntil(() -> server.verificationCode("13800000001") != null, Duration.ofSeconds(10)));
        type(login, R.id.s8, server.verificationCode("13800000001"));
        Screens.press(login, R.id.z1);
        Screens.press(login, R.id.T2);
        assertTrue(Launcher.waitUntil(UserManager::isLogin, Duration.ofSeconds(10)));
        assertEquals("读者小李", UserManager.getUserInfo().getNickname());
        assertEquals("登录成功", toastText());
    }

    @Test
    public void aWrongCodeAndAnEmptyNumberShowTheirMessages() throws Exception {
        Activity login = open(PKG + "phoneLogin.PhoneLoginActivity");
        // Enabled by hand so the press happens with the number field still empty; the toast must
        // then be the M7 string.
        login.findViewById(R.id.K5).setEnabled(true);
        Screens.press(login, R.id.K5);
        assertEquals(login.getString(R.string.M7), toastText());

        type(login, R.id.r8, "13800000009");
        Screens.press(login, R.id.K5);
        assertTrue(Launcher.waitUntil(() -> server.verificationCode("13800000009") != null, Duration.ofSeconds(10)));
        // Picks a code that cannot match: 000000, or 111111 when the server issued 000000.
        type(login, R.id.s8, "000000".equals(server.verificationCode("13800000009")) ? "111111" : "000000");
        Screens.press(login, R.id.z1);
        // The toast left by the code request is saved, so the wait below ends only when the login
        // answer shows a new one.
        String sent = toastText();
        Screens.press(login, R.id.T2);
        assertTrue(Launcher.waitUntil(() -> !sent.equals(toastText()), Duration.ofSeconds(10)));
        assertTrue(toastText(), toastText().contains("验证码"));
        assertTrue(!UserManager.isLogin());
    }

    @Test
    public void passwordLogsInTheUser() throws Exception {
        Activity login = open(PKG + "accountPasswordLogin.AccountPasswordLoginActivity");
        type(login, R.id.r8, "13800000002");
        type(login, R.id.q8, "reporter1");
        Screens.press(login, R.id.z1);
        Screens.press(login, R.id.T2);
        assertTrue(Launcher.waitUntil(UserManager::isLogin, Duration.ofSeconds(10)));
        assertEquals("记者小王", UserManager.getUserInfo().getNickname());
    }

    /**
     * Starts a screen from an explicit intent naming the class as a string; the declared
     * ClassNotFoundException is passed on to the test.
     */
    private static Activity open(String name) throws ClassNotFoundException {
        return Screens.open(new Intent().setClassName(ApplicationProvider.getApplicationContext(), name));
    }

    /**
     * setText puts the text in place at once and runs the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest toast: the app's toasts show their text in their own view. */
    private static String toastText() {
        // Null when no toast has been shown yet; the cast assumes the toast's view is a TextView.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
