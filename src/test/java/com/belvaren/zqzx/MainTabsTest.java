package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.widget.BottomBar;
import com.bratetia.player.IPlayerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.constants.RouterUtils;
import app.prefs.AppPrefs;
import app.ui.VideoPlayerHelper;
import stubserver.StubServer;

/**
 * The bottom tabs of the main screen: each shows its own page (community, video and CYLC from the server's data; mine its
 * cache size), a card's node opens its tab at that node, the mine tab clears the cache and (in a preview build) switches
 * the server environment, and the video's mobile-data warning goes when Wi-Fi comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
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

    @After
    public void tearDown() throws Exception {
        Launcher.closeAll();
        channel("");
    }

    @Test
    public void eachBottomTabShowsItsContent() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        String[][] tabs = {{"社区", "充电十分钟跑四百公里，期待上车。"}, {"视频", "视频：一分钟看懂垃圾分类"}, {"青春", "快讯：本市地铁新线试运行"}, {"我的", "0KB"}};
        for (String[] tab : tabs) {
            Launcher.tap(bottomTab(main, tab[0]));
            assertTrue(tab[0] + " shows " + tab[1] + ": " + Launcher.visibleTexts(main),
                    Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains(tab[1]), Duration.ofSeconds(20)));
        }
    }

    @Test
    public void aCardsNodeOpensItsTabAtThatNode() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself started is not looked at here
        }
        // the community card's "more" (Card175VH) opens the community tab at the circles
        NodeBody circles = new NodeBody();
        circles.setNodeType(2);
        RouterUtils.openMainTab("COMMUNITY", circles);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Launcher.controllerOf(main).newIntent(intent);

        // the community tab shows, its circles tab selected
        assertTrue(Launcher.visibleTexts(main).toString(), Launcher.waitUntil(() -> {
            View tab = Launcher.findText(main.getWindow().getDecorView(), "社群");
            return tab != null && tab.isSelected();
        }, Duration.ofSeconds(10)));
    }

    @Test
    public void theMineTabClearsTheCache() throws Exception {
        File junk = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(bottomTab(main, "我的"));
        assertTrue(Launcher.visibleTexts(main).toString(), Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains("清除缓存"), Duration.ofSeconds(20)));

        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "清除缓存"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        List<String> texts = Launcher.visibleTexts(confirm.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("确定清除缓存（")) && texts.contains("取消"));
        Launcher.tap(Launcher.findText(confirm.getWindow().getDecorView(), "确定"));

        assertTrue(Launcher.visibleTexts(main).toString(), Launcher.waitUntil(() -> Launcher.visibleTexts(main).contains("0KB"), Duration.ofSeconds(10)));
        assertFalse(junk.exists());
    }

    @Test
    public void aPreviewBuildSwitchesTheServerEnvironmentFromTheMineTab() throws Exception {
        channel("preview");
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(bottomTab(main, "我的"));
        assertTrue(Launcher.waitUntil(() -> main.findViewById(R.id.nc) != null, Duration.ofSeconds(20)));
        View about = main.findViewById(R.id.nc);
        about.requestRectangleOnScreen(new Rect(0, 0, about.getWidth(), about.getHeight()), true);
        Launcher.waitUntil(() -> Launcher.seen(about), Duration.ofSeconds(2));
        assertTrue(Launcher.seen(about));
        about.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Launcher.visibleTexts(window).toString(), Launcher.visibleTexts(window).contains("切换环境"));
        Launcher.tap(Launcher.findText(window, "测试环境（TEST）"));
        Launcher.tap(Launcher.findText(window, "确定"));
        // stored before the app restarts into it (the restart itself ends the process)
        assertEquals(1, AppPrefs.getEnvironment());
    }

    @Test
    public void theMobileDataWarningGoesWhenWifiComesBack() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(bottomTab(main, "视频"));
        assertTrue(Launcher.visibleTexts(main).toString(), Launcher.waitUntil(() -> first(main.getWindow().getDecorView(), IPlayerView.class) != null,
                Duration.ofSeconds(20)));
        // a start over mobile data asks first (MediaPlayerManager asks the app's policy)
        assertTrue(VideoPlayerHelper.playerCallback.shouldShowDialog(first(main.getWindow().getDecorView(), IPlayerView.class)));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(Launcher.visibleTexts(warning.getWindow().getDecorView()).toString(),
                Launcher.visibleTexts(warning.getWindow().getDecorView()).contains("继续播放"));

        network(ConnectivityManager.TYPE_WIFI);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Launcher.waitUntil(() -> !warning.isShowing(), Duration.ofSeconds(5)));
    }

    private static void network(int type) {
        ConnectivityManager connectivity = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** The bottom bar's tab of that title (the home's channel strip may show the same word). */
    private static View bottomTab(Activity main, String title) {
        return Launcher.findText(first(main.getWindow().getDecorView(), BottomBar.class), title);
    }

    /** The first view of the type under the view that a user sees. */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view) && Launcher.seen(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The channel a build carries in its APK (the stand-in channel reader gives none): "preview" builds have the debug tools. */
    private static void channel(String name) throws Exception {
        java.lang.reflect.Field channel = app.util.ChannelUtil.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, name);
    }
}
