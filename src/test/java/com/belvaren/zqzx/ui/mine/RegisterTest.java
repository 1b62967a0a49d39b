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

/** From the mine tab's login button, a new number registers at the code login, names itself on the nickname screen, and sets a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String MOBILE = "13900000077";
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
    public void aNewNumberRegistersSetsItsNicknameAndAPassword() throws Exception {
        press(mineTab().get(), R.id.ag); // one-key login is not available here: the code login follows
        Activity login = next("PhoneLoginActivity");
        type(login, R.id.r8, MOBILE);
        press(login, R.id.K5);
        waitFor(() -> server.verificationCode(MOBILE) != null);
        type(login, R.id.s8, server.verificationCode(MOBILE));
        press(login, R.id.z1);
        press(login, R.id.T2);
        waitFor(UserManager::isLogin);

        Activity nickname = next("SetNickNameActivity");
        type(nickname, R.id.p8, "新来的读者");
        press(nickname, R.id.T2);
        waitFor(nickname::isFinishing);

        RouterUtils.openSetPassword(2); // as the identity check opens it once the code is right
        Activity password = next("SetNewPasswordActivity");
        type(password, R.id.q8, "secret77");
        press(password, R.id.T2);
        waitFor(password::isFinishing);

        UserManager.logout();
        logIn(MOBILE, "secret77");
        assertEquals("新来的读者", UserManager.getUserInfo().getNickname());
    }
}
