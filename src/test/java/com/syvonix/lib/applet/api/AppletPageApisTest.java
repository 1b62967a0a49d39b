package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.floating.VideoPlayerContainer;
import com.syvonix.lib.applet.ipc.AppletIpcLauncher;
import com.syvonix.lib.applet.main.AppPage;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.main.host.AppHost;
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView;
import com.syvonix.lib.applet.page.PageCore;
import com.syvonix.lib.applet.videoplayer.manager.VideoPlayerManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The page jobs the service asks of the runtime through the bridge: a toast on the top page and
 * navigation between pages (PageApi hands both to the applet's event handling, which hands the
 * routes to the page stack and the toast to the top page), with the route event that each page a
 * route opens sends the service, the page's frame under its navigation bar, the app's share call
 * (its extension API) and the menu button's rect (MenuButtonRectApi).
 */
@RunWith(RobolectricTestRunner.class)
public class AppletPageApisTest {
    private AppletBridge applet;
    /** The route event the service is sent when the first page opens. */
    private JSONObject firstRoute;

    /** The demo applet with its first page: the service's start and ready events launch it. */
    @Before
    public void open() throws Exception {
        applet = AppletBridge.open();
        applet.publish("custom_event_serviceStart");
        applet.publish("custom_event_serviceReady");
        firstRoute = applet.sent("onAppRoute", "\"openType\":\"appLaunch\"");
        AppPage pages = ((FinAppHomeActivity) applet.activity).getAppHost().getAppPage();
        Launcher.waitUntil(() -> pages.getPageCount() == 1, Duration.ofSeconds(20));
    }

    @After
    public void close() {
        applet.close();
    }

    @Test
    public void toastShowsItsTitle() throws Exception {
        assertEquals("showToast:ok", applet.call("showToast", "{\"title\":\"Saved\",\"icon\":\"none\",\"duration\":5000}").getString("errMsg"));
        assertNotNull(Launcher.findText(applet.activity.getWindow().getDecorView(), "Saved"));
    }

    /** Each page that opens or shows again by a route tells the service its path, query, route and web view. */
    @Test
    public void navigateToOpensAPageAndNavigateBackClosesIt() throws Exception {
        AppPage pages = ((FinAppHomeActivity) applet.activity).getAppHost().getAppPage();
        int before = pages.getPageCount();
        int first = pages.getCurrentViewId();
        assertEquals("pages/index/index", firstRoute.getString("path"));
        assertEquals(first, firstRoute.getInt("webviewId"));
        int id = applet.send("navigateTo", "{\"url\":\"pages/index/index?from=test\"}");
        JSONObject route = applet.sent("onAppRoute", "\"openType\":\"navigateTo\"");
        assertEquals("navigateTo:ok", applet.answer(id).getString("errMsg"));
        Launcher.waitUntil(() -> pages.getPageCount() == before + 1, Duration.ofSeconds(10));
        assertEquals(before + 1, pages.getPageCount());
        assertEquals("test", route.getJSONObject("query").getString("from"));
        assertEquals(pages.getCurrentViewId(), route.getInt("webviewId"));
        id = applet.send("navigateBack", "{\"delta\":1}");
        assertEquals(first, applet.sent("onAppRoute", "\"openType\":\"navigateBack\"").getInt("webviewId"));
        assertEquals("navigateBack:ok", applet.answer(id).getString("errMsg"));
        Launcher.waitUntil(() -> pages.getPageCount() == before, Duration.ofSeconds(10));
        assertEquals(before, pages.getPageCount());
        // The first page has none below it: navigateBack from it fails and the page stays.
        assertEquals("navigateBack:fail", applet.call("navigateBack", "{\"delta\":1}").getString("errMsg"));
        assertEquals(before, pages.getPageCount());
    }

    /** The page fills the window under its navigation bar, which shows the app config's title, then the one the page sets. */
    @Test
    public void pageFillsTheWindowUnderItsNavigationBarAndItsTitle() throws Exception {
        View decor = applet.activity.getWindow().getDecorView();
        assertNotNull("the app config's title", Launcher.findText(decor, "示例小程序"));
        assertEquals("setNavigationBarTitle:ok", applet.call("setNavigationBarTitle", "{\"title\":\"Counter\"}").getString("errMsg"));
        assertNotNull(Launcher.findText(decor, "Counter"));
        View bar = applet.activity.findViewById(R.id.navigationBar);
        View content = applet.activity.findViewById(android.R.id.content);
        float density = applet.activity.getResources().getDisplayMetrics().density;
        JSONObject info = new JSONObject(applet.callSync("getSystemInfoSync", "{}"));
        assertEquals((int) Math.ceil((content.getHeight() - bar.getHeight()) / density), info.getInt("windowHeight"));
    }

    /** The applet's share call shows the app's share sheet; the platform tapped there shares the applet's page from the main process. */
    @Test
    public void shareCallShowsTheShareSheetAndTheChosenPlatformShares() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(applet.activity.getPackageManager()).installPackage(wechat);
        String page = "{\"title\":\"Demo\",\"shareUrl\":\"https://example.org/applet\",\"sharePic\":\"" + applet.server.baseUrl() + "media/news1.png\"}";
        assertEquals("cyolInAppShare:ok", applet.call("cyolInAppShare", page).getString("errMsg"));
        FragmentManager fragments = ((FragmentActivity) applet.activity).getSupportFragmentManager();
        assertTrue(Launcher.waitUntil(() -> fragments.findFragmentByTag("applet_share") != null, Duration.ofSeconds(10)));
        RecyclerView icons = fragments.findFragmentByTag("applet_share").requireView().findViewById(R.id.rv_share_icon);
        assertTrue(Launcher.waitUntil(() -> icons.getChildCount() > 0, Duration.ofSeconds(10)));
        Launcher.tap(icons.getChildAt(0));
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        assertTrue(Launcher.waitUntil(() -> platform.getLastShare() != null
                && "https://example.org/applet".equals(platform.getLastShare().getUrl()), Duration.ofSeconds(20)));
        assertEquals("Demo", platform.getLastShare().getTitle());
    }

    /** The menu button's rect that the page scripts lay out by: the capsule's, measured on screen. */
    @Test
    public void menuButtonRectIsTheCapsules() throws Exception {
        JSONObject rect = new JSONObject(applet.callSync("getMenuButtonBoundingClientRect", "{}"));
        assertTrue(rect.getInt("width") > 0 && rect.getInt("height") > 0);
        assertEquals(rect.getInt("left") + rect.getInt("width"), rect.getInt("right"));
        assertEquals(rect.getInt("top") + rect.getInt("height"), rect.getInt("bottom"));
    }

    @Test
    public void inputUpdateOfAPageThatIsGoneEndsInFail() throws Exception {
        assertEquals("updateInput:fail page not found", applet.call("updateInput", "{\"webviewId\":999}").getString("errMsg"));
    }

    /** A page's call on a video player (wx.createVideoContext) is answered; its player container used to be made without its page. */
    @Test
    public void operateVideoPlayerIsAnswered() throws Exception {
        assertEquals("operateVideoPlayer:ok", applet.call("operateVideoPlayer", "{\"videoPlayerId\":\"v0\",\"type\":\"play\"}").getString("errMsg"));
    }

    /** A video player the page's suspend detached is in its view again once the page resumes its players. */
    @Test
    public void resumedPlayersAreInTheirViewsAgain() throws Exception {
        PageCore page = ((FinAppHomeActivity) applet.activity).getAppHost().getCurrentPage().getPageCore();
        VideoPlayerContainer videos = page.getVideoPlayerContainer();
        videos.insertVideoPlayer("{\"videoPlayerId\":\"v1\",\"src\":\"" + applet.server.baseUrl() + "media/video.mp4\","
                + "\"position\":{\"left\":0,\"top\":0,\"width\":320,\"height\":180}}", null);
        VideoPlayerManager players = videos.getVideoPlayerManager();
        VideoPlayerView view = players.getVideoPlayerView("v1");
        assertNotNull(view);

        videos.suspendPlayers();
        videos.resumePlayers();
        assertSame(view, players.getVideoPlayerServices().get("v1").getVideoPlayer());
    }

    /** A deleted video player leaves the page's lifecycle listeners as they were before it came. */
    @Test
    public void deletedPlayerNoLongerFollowsThePage() throws Exception {
        PageCore page = ((FinAppHomeActivity) applet.activity).getAppHost().getCurrentPage().getPageCore();
        Field field = PageCore.class.getDeclaredField("lifecycleListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(page);
        int before = listeners.size();
        VideoPlayerContainer videos = page.getVideoPlayerContainer();
        videos.insertVideoPlayer("{\"videoPlayerId\":\"v2\",\"src\":\"" + applet.server.baseUrl() + "media/video.mp4\","
                + "\"position\":{\"left\":0,\"top\":0,\"width\":320,\"height\":180}}", null);
        assertEquals(before + 1, listeners.size());

        videos.removeVideoPlayer("{\"videoPlayerId\":\"v2\"}", null);
        assertEquals(before, listeners.size());
    }

    /** The page's setPageOrientation call turns the screen: the orientation controller, a listener of the host, hears it. */
    @Test
    public void setPageOrientationTurnsTheScreen() throws Exception {
        assertEquals("setPageOrientation:ok", applet.call("setPageOrientation", "{\"orientation\":\"landscape\"}").getString("errMsg"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, applet.activity.getRequestedOrientation());
    }

    /** An applet the host starts with an API whitelist gets none of the app's extension APIs left off that list. */
    @Test
    public void extensionApiOffTheStartsWhiteListIsNotRegistered() throws Exception {
        FinAppInfo info = ((FinAppHomeActivity) applet.activity).getAppHost().getFinAppInfo();
        AppletIpcLauncher.INSTANCE.launch(applet.activity, info, Collections.singletonList("getLocation"), null, false, false, false, null, null, false);
        AppHost host = ((FinAppHomeActivity) Launcher.start(shadowOf(applet.activity).getNextStartedActivity())).getAppHost();
        assertTrue(Launcher.waitUntil(() -> host.appletLifecycleOrNull() != null && host.getAppletLifecycle().isRunning(), Duration.ofSeconds(20)));
        assertFalse(host.getAppletLifecycle().getApi().isRegistered("cyolInAppShare"));
    }
}
