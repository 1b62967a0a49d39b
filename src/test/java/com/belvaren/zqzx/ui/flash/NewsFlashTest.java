/*
 * Tests the news-flash screen against one stub server shared by the class. A flash's row text and
 * its day header must appear, and tapping the row must start another NewsFlashActivity carrying
 * key_cont_id 1006. A second test appends a further day to the list's adapter and checks that
 * exactly one insertion is reported, starting right after the rows already shown. A third has the
 * 分享 tap open a sheet, found by sheet() in the activity's manager or any fragment's child manager,
 * and has the 微信 entry hand ShareSDK's Wechat platform the flash title and the server's news URL.
 */
package com.belvaren.zqzx.ui.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.body.NewsFlashBody;
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsFlashContentAdapter;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import stubserver.StubServer;

/** The news-flash screen lists the server's flashes under their day, a flash opens its own page, and 分享 shares it. */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared after the class so later classes don't read this port.
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void listsTheFlashesAndOpensOne() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewsFlashActivity.class);
        NewsFlashActivity activity = Robolectric.buildActivity(NewsFlashActivity.class, intent).setup().get();
        // The row shows the flash's title and text in one line.
        String title = "快讯：本市地铁新线试运行地铁新线今日起试运行。";
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(activity.getWindow().getDecorView(), title) != null, Duration.ofSeconds(20)));

        assertTrue(Launcher.visibleTexts(activity).contains("2025年3月2日，星期日"));
        Launcher.tap(Launcher.findText(activity.getWindow().getDecorView(), title));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A flash opens the same activity class again, now carrying the flash's id.
        assertEquals(NewsFlashActivity.class.getName(), next.getComponent().getClassName());
        // The id arrives as a String extra, so reading it with getLongExtra would not find it.
        assertEquals("1006", next.getStringExtra("key_cont_id"));
    }

    @Test
    public void aFurtherPageIsReportedInsertedAfterTheShownRows() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewsFlashActivity.class);
        NewsFlashActivity activity = Robolectric.buildActivity(NewsFlashActivity.class, intent).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains("2025年3月2日，星期日"), Duration.ofSeconds(20)));
        // adapter stays null if no NewsFlashContentFragment is attached; if several were, the loop
        // keeps the last one.
        NewsFlashContentAdapter adapter = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFlashContentFragment) {
                adapter = ((NewsFlashContentFragment) fragment).getAdapter();
            }
        }
        // shown is read before appending, so it is the position where the new rows must start.
        int shown = adapter.getItemCount();
        // From here on, the assertion expects exactly one reported change.
        List<String> seen = Launcher.notifications(adapter);
        // the day before, with two flashes: its header and both follow the rows shown
        NewsFlashBody day = new Gson().fromJson("{\"year\":2025,\"month\":3,\"day\":1,\"week\":\"星期六\",\"timeList\":"
                + "[{\"contId\":7,\"time\":\"09:00\",\"text\":\"a\"},{\"contId\":8,\"time\":\"08:00\",\"text\":\"b\"}]}", NewsFlashBody.class);
        // The day adds three rows, its header plus two flashes, so with 10 rows shown the expected
        // report is "inserted 10+3".
        adapter.appendData(new ArrayList<>(Arrays.asList(day)), true);
        assertEquals(Arrays.asList("inserted " + shown + "+3"), seen);
    }

    @Test
    public void shareHandsTheFlashToThePlatform() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Adds a package record so that lookups of this package name while the sheet is built find
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewsFlashActivity.class);
        NewsFlashActivity activity = Robolectric.buildActivity(NewsFlashActivity.class, intent).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.findText(activity.getWindow().getDecorView(), "分享") != null, Duration.ofSeconds(20)));
        Launcher.tap(Launcher.findText(activity.getWindow().getDecorView(), "分享"));
        // The poll waits on sheet() rather than on the tag alone, because sheet() accepts a tagged
        // DialogFragment only once its dialog exists.
        assertTrue(Launcher.waitUntil(() -> sheet(activity.getSupportFragmentManager()) != null, Duration.ofSeconds(20)));
        // The sheet's texts live in the dialog's own window, which is separate from the activity's
        // decor view.
        View sheet = sheet(activity.getSupportFragmentManager()).requireDialog().getWindow().getDecorView();
        assertTrue(Launcher.visibleTexts(sheet).containsAll(java.util.Arrays.asList("分享到", "取消")));

        Launcher.tap(Launcher.findText(sheet, "微信"));
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        assertTrue(Launcher.waitUntil(() -> platform.getLastShare() != null, Duration.ofSeconds(20)));
        assertEquals("快讯：本市地铁新线试运行", platform.getLastShare().getTitle());
        // The shared URL is the stub server's base plus news/1006, the same id the row carries in
        // the first test.
        assertEquals(server.baseUrl() + "news/1006", platform.getLastShare().getUrl());
    }

    /** The share sheet, shown by the page or by one of its fragments. */
    private static DialogFragment sheet(FragmentManager manager) {
        // Checks this manager's share tag first, then recurses depth-first into each fragment's
        // child manager. A share fragment whose getDialog() is null is passed over, and the search
        // goes on below it.
        Fragment shown = manager.findFragmentByTag("share");
        if (shown instanceof DialogFragment && ((DialogFragment) shown).getDialog() != null) {
            return (DialogFragment) shown;
        }
        for (Fragment child : manager.getFragments()) {
            DialogFragment found = sheet(child.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
