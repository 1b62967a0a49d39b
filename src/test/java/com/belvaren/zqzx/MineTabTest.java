/*
 * Robolectric tests of the mine tab and the account security screen, run against one stub server
 * per class whose URL reaches the request layer through the "api.base.url" system property.
 * Screens are started or tracked through Launcher, so that closing them after each test destroys
 * every activity a test made. The login test drives MainActivity through pause and resume around
 * the login and security screens, and checks the mine tab after each resume. Waits go through
 * Launcher.waitUntil, which idles the main looper in half-second steps until the condition holds
 * or the timeout passes. The other tests send two Parcelable beans through a Bundle written to a
 * Parcel, and check that ChoiceAdapter's notifications leave an observer with the right row count.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.bean.MineInventoryInfo;
import com.belvaren.zqzx.bean.MineInventoryList;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.body.LevelInfoBody;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.mine.accountsecurity.AccountSecurityActivity;
import com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin.AccountPasswordLoginActivity;
import com.belvaren.zqzx.ui.main.MainActivity;
import com.belvaren.zqzx.ui.main.fragment.stmine.dialog.ChoiceAdapter;
import com.kyleduo.switchbutton.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.constants.IntentKeys;
import app.user.UserManager;
import stubserver.StubServer;

/**
 * The mine tab shows the user who logged in with a password, and no longer once the user has logged out in account
 * security; there a bound third-party account is unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before any test runs, because the request layer reads the base URL once.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @After
    public void closeScreens() {
        // Without this, activities from one test would stay alive into the next test and keep
        // their listeners.
        Launcher.closeAll();
    }

    @Test
    public void theMineTabShowsTheLoggedInUserUntilLogout() throws Exception {
        // Built directly with an intent that selects the mine tab, and tracked so that closeAll
        // still destroys it.
        ActivityController<MainActivity> main = Launcher.track(Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra(IntentKeys.MAIN_TAB_SWITCH, MainActivity.MINE)).setup());
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(main.get()).contains("我的"), Duration.ofSeconds(15)));

        // Paused while the login screen is on top, as the system would do; the user's name is
        // expected to appear only after the resume and postResume below.
        main.pause();
        Activity login = Launcher.start(new Intent(context(), AccountPasswordLoginActivity.class));
        ((EditText) login.findViewById(R.id.r8)).setText("13800000002");
        ((EditText) login.findViewById(R.id.q8)).setText("reporter1");
        // Launcher.tap fails the test if either view is not seen, has no word or image, or is
        // disabled.
        Launcher.tap(login.findViewById(R.id.z1));
        Launcher.tap(login.findViewById(R.id.T2));
        // The login reply arrives while waitUntil idles the looper, so a single idle would not be
        // enough.
        assertTrue(Launcher.waitUntil(UserManager::isLogin, Duration.ofSeconds(15)));
        main.resume().postResume();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(main.get()).contains("记者小王"), Duration.ofSeconds(15)));

        main.pause();
        Activity security = Launcher.start(new Intent(context(), AccountSecurityActivity.class));
        Launcher.tap(security.findViewById(R.id.de));
        // The confirming view is looked up in the dialog that the previous tap opened, which is
        // ShadowDialog's latest dialog.
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.Zf));
        assertTrue(Launcher.waitUntil(() -> !UserManager.isLogin(), Duration.ofSeconds(15)));
        main.resume().postResume();
        assertTrue(Launcher.waitUntil(() -> !Launcher.visibleTexts(main.get()).contains("记者小王"), Duration.ofSeconds(15)));
    }

    @Test
    public void aBoundWechatAccountIsUnboundInAccountSecurity() throws Exception {
        // The binding posted below belongs to this logged-in account.
        Screens.logIn("13800000001", "demo1234");
        // bound as the WeChat sign-in of another client of the account binds it
        Screens.post(server.baseUrl(), "user/accountBind", "{\"oauthType\":\"WEIXIN\",\"uid\":\"wx-reader\",\"bindType\":\"1\"}");
        Activity security = Launcher.start(new Intent(context(), AccountSecurityActivity.class));
        SwitchButton wechat = security.findViewById(R.id.vr);
        // The switch is checked only after the screen loads the binding from the server.
        assertTrue(Launcher.waitUntil(wechat::isChecked, Duration.ofSeconds(15)));

        Launcher.tap(wechat);
        // While no toast has shown, toastText returns null, so equals stays false and the wait
        // goes on.
        assertTrue(Launcher.waitUntil(() -> security.getString(R.string.Ub).equals(toastText()), Duration.ofSeconds(15)));
        assertTrue(!wechat.isChecked());

        // Logging in again reloads the user info, so the union id map below shows the server's
        // record after the unbind.
        Screens.logIn("13800000001", "demo1234");
        assertNull(UserManager.getUserInfo().getUnionIdMap());
    }

    @Test
    public void theMineTabsUserDataKeepsSignInAndLevelThroughABundle() {
        MineUsersData data = new MineUsersData();
        data.setSignIn(true);
        data.setUserLevel(new LevelInfoBody(3, 120, "青铜", null, null, null, 200, null, 4, 60, 80));
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        Parcel parcel = Parcel.obtain();
        // The Parcel is rewound to position 0 after writing, because readBundle starts reading at
        // the current position.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The bean's class loader is passed so that getParcelable can rebuild MineUsersData.
        MineUsersData back = parcel.readBundle(MineUsersData.class.getClassLoader()).getParcelable("data");
        parcel.recycle();
        // Compared with Boolean.TRUE because getSignIn returns a boxed value.
        assertEquals(Boolean.TRUE, back.getSignIn());
        assertEquals("青铜", back.getUserLevel().getLevelName());
    }

    @Test
    public void aChoiceListOfAnotherLengthIsReportedAsANewList() {
        ChoiceAdapter choices = new ChoiceAdapter();
        choices.updateItems(new ArrayList<>(Arrays.asList("男", "女", "保密")), "男", "sex");
        // Kept in an array so the anonymous observer can update the count.
        int[] shown = {choices.getItemCount()};
        choices.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change resets the count to the adapter's size, while range callbacks
                // adjust it by their count. For example, going from three rows to two: a "removed
                // 2+1" gives 3−1=2 and passes. A change reported only as a range change leaves the
                // count at 3 and fails, because that callback is not overridden.
                shown[0] = choices.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                shown[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                shown[0] -= count;
            }
        });
        choices.updateItems(new ArrayList<>(Arrays.asList("是", "否")), "否", "other");
        // the list keeps as many rows as it was told of
        assertEquals(2, shown[0]);
    }

    /** The text of the latest toast: the app's toasts show their text in their own view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The cast relies on the app's toasts using a TextView as their view.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    @Test
    public void anInventoryListKeepsItsRowsThroughABundle() {
        MineInventoryInfo row = new MineInventoryInfo();
        row.setInventoryName("我的清单");
        MineInventoryList list = new MineInventoryList();
        list.getNewsList().add(row);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", list);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MineInventoryList back = parcel.readBundle(MineInventoryList.class.getClassLoader()).getParcelable("data");
        parcel.recycle();
        assertEquals("我的清单", back.getNewsList().get(0).getInventoryName());
    }

    @Test
    public void aRepeatedWechatBindTheServerRefusesIsNotShownAsBound() throws Exception {
        Screens.logIn("13800000001", "demo1234");
        AccountSecurityActivity security = (AccountSecurityActivity) Launcher.start(new Intent(context(), AccountSecurityActivity.class));
        TextView mobile = security.findViewById(R.id.Ig);
        // The filled mobile number shows the screen has loaded the user before the switch is
        // changed.
        assertTrue(Launcher.waitUntil(() -> mobile.getText().length() > 0, Duration.ofSeconds(15)));
        SwitchButton wechat = security.findViewById(R.id.vr);
        // the user turned WeChat on and authorised; the server says the WeChat account belongs to another user
        wechat.setCheckedImmediatelyNoEvent(true);
        security.mCurrentFragment.setPlatform("WEIXIN", false);
        MineUsers taken = new MineUsers();
        taken.setCode("10306");
        Map<String, Object> bind = new HashMap<>();
        bind.put("oauthType", "WEIXIN");
        bind.put("otype", "1");
        bind.put("bindType", "1");
        // With the refused result, the fragment is expected to open a dialog; its view R.id.q1 is
        // tapped next to bind anyway.
        security.mCurrentFragment.showAccreditResult(bind, "WEIXIN", taken);

        // the user binds anyway, and the server refuses the bind
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.q1));
        // The switch must turn back off once the server refuses the bind.
        assertTrue(Launcher.waitUntil(() -> !wechat.isChecked(), Duration.ofSeconds(15)));
        // Checks every toast shown during the test, so a C0 toast that a later toast replaced
        // would still fail the test.
        for (Toast toast : shadowOf((Application) context()).getShownToasts()) {
            assertNotEquals(security.getString(R.string.C0), ((TextView) toast.getView()).getText().toString());
        }
    }
}
