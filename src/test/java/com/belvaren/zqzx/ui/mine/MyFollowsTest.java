package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.constants.RouterUtils;
import orders.OrderManager;
import stubserver.StubServer;

/**
 * My follows (from the mine tab's follow count), under tabs that name the accounts, reporters and users they list,
 * and the list of all accounts list the server's accounts of their type;
 * following a reporter on their home brings their articles into the community's follow tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFollowsTest {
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

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void myFollowsListTheAccountsOfTheFirstTab() throws Exception {
        press(mineTab().get(), R.id.mo);
        Activity follows = next("MyGuanzActivity");
        waitForText(follows, "青年资讯号");
        waitForText(follows, "每日青年资讯");
        assertEquals(Arrays.asList("中青号", "记者", "用户"), Launcher.visibleTexts(follows.findViewById(R.id.ul)));

        // This user follows no users: the 用户 page says so. The window draws its frames (Robolectric draws none),
        // which moves the pager to the page.
        Launcher.tap(Launcher.findText(follows.findViewById(R.id.ul), "用户"));
        View window = follows.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            window.draw(frame);
            return Launcher.visibleTexts(follows).equals(Arrays.asList("我的关注", "中青号", "记者", "用户", "暂无内容"));
        });
    }

    @Test
    public void allAccountsListTheServersAccounts() throws Exception {
        RouterUtils.openAllJiuph();
        Activity all = next("AllJiuphActivity");
        waitForText(all, "青年资讯号");
        waitForText(all, all.getString(R.string.W2));
    }

    @Test
    public void followingAReporterOnTheirHomeFillsTheFollowTab() throws Exception {
        RouterUtils.openPersonalHome(2002L);
        Activity home = next("PersonalHomeActivity");
        waitForText(home, "记者小王");
        press(home, R.id.tv_follow);
        waitForText(home, home.getString(R.string.Z2));

        MainActivity main = mineTab().get();
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "社区"));
        waitFor(() -> Launcher.findText(main.getWindow().getDecorView(), "中青号") != null);
        View tab = Launcher.findText(main.getWindow().getDecorView(), "中青号");
        while (!(tab instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        ((TabLayout) tab).getTabAt(3).select();
        waitForText(main, "城市公园新增十处健身步道");
    }

    @Test
    public void anAccountMarkedUnfollowedIsFollowedAgain() throws Exception {
        // The server answered an earlier unfollow of the account with "2", so it shows as not followed.
        OrderManager.getInstance().markUnfollowed("2003");
        UserInfo account = new UserInfo();
        account.setUserId("2003");
        account.setIsOrder("0");

        // What a tap on its follow button sends.
        OrderManager.getInstance().follow(account, null, false).subscribe();
        waitFor(() -> OrderManager.getInstance().isFollowed(account));
    }
}
