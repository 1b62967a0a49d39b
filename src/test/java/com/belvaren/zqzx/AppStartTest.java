/*
 * Drives the app's start under Robolectric against one stub server, whose base URL goes in through
 * the api.base.url property. Most tests launch the splash screen, tap a view inside the privacy
 * dialog fragment, and follow the started intents to the main screen; two start already agreed.
 * The lifecycle tests pause, stop and destroy activities by hand, move the shadow clock and
 * resume. They then read what was started and what the tracking tag logged. After each test every
 * launched activity is closed and the boot ad is taken out of the server's welcome data.
 */
package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.lib.push.JPushReceiver;
import com.belvaren.zqzx.ui.dialog.privacypolicy.PrivacyPolicyDetentionDialog;
import com.belvaren.zqzx.ui.dialog.privacypolicy.PrivacyPolicyDialog;
import com.belvaren.zqzx.ui.splash.welcome.SplashActivity;
import com.quick.qt.commonsdk.QtConfigure;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import app.constants.RouterUtils;
import app.dist.DistUpdater;
import app.webhtml.ContentHtmlBuilder;
import cn.jpush.android.api.NotificationMessage;
import stubserver.StubServer;

/**
 * The start from the manifest's launcher: the first-start privacy dialog, then MainActivity with its tabs; the dist
 * package that the article page's script comes in; leaving the app and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** One server for the class: the request layer keeps the first base URL it reads. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Must be set before the first launch in this class.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes, which set their own server URL, do not inherit this one.
        System.clearProperty("api.base.url");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        // Only two tests call showBootAd; removing the bootAd key after each test keeps the ad out
        // of the others that share this server.
        server.welcome().remove("bootAd");
    }

    @Test
    public void acceptingThePrivacyDialogReachesMainWithItsTabs() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        // The dialog fragment is found under its simple class name as tag (see shown), and the tap
        // goes to a view inside its dialog.
        Launcher.tap(shown(splash, PrivacyPolicyDialog.class).requireDialog().findViewById(R.id.Wa));

        Activity main = Launcher.follow(splash, "MainActivity", Duration.ofSeconds(30));
        assertEquals("MainActivity", main.getClass().getSimpleName());
        List<String> texts = Launcher.visibleTexts(main);
        // Each of the five labels must be an exact entry of the visible texts; the failure message
        // carries the whole list.
        for (String tab : new String[] {"首页", "社区", "视频", "青春", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }

    @Test
    public void decliningThePrivacyDialogHoldsTheStartUntilTheUserAgrees() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        Launcher.tap(shown(splash, PrivacyPolicyDialog.class).requireDialog().findViewById(R.id.Tf));

        Dialog detention = shown(splash, PrivacyPolicyDetentionDialog.class).requireDialog();
        View window = detention.getWindow().getDecorView();
        List<String> texts = Launcher.visibleTexts(window);
        // The string resource and the literal exit label must both be visible; the text list goes
        // in the failure message.
        assertTrue(texts.toString(), texts.contains(splash.getString(R.string.q2)) && texts.contains("退出"));
        // No activity has been started yet, so the start is still waiting on the second dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Agreeing from the second dialog must still lead to the main screen.
        Launcher.tap(Launcher.findText(window, "同意"));
        assertEquals("MainActivity", Launcher.follow(splash, "MainActivity", Duration.ofSeconds(30)).getClass().getSimpleName());
    }

    @Test
    public void theDistPackageArrivesWhereTheArticlePageLinksIt() throws Exception {
        Launcher.startAgreeing(Duration.ofSeconds(30));
        // The script as shipped in the assets is the reference that the copy in the dist directory
        // must match byte for byte.
        byte[] shipped = read(ApplicationProvider.getApplicationContext().getAssets().open("dist/js/app_new_detail.min.js"));
        File script = new File(DistUpdater.getInstance().getDistDir(), "dist/js/app_new_detail.min.js");

        // Polls up to ten seconds for the updater to report ready and the file to match.
        // readOrNothing turns a file not yet written into an empty array, so that round fails
        // instead of throwing.
        assertTrue(script.getPath(), Launcher.waitUntil(() -> DistUpdater.getInstance().isDistReady()
                && Arrays.equals(shipped, readOrNothing(script)), Duration.ofSeconds(10)));
        assertTrue(ContentHtmlBuilder.buildHtml("<p>正文</p>").contains("<script src=\"file://" + script.getPath() + "\">"));
    }

    @Test
    public void leavingTheAppReportsItsExitAndComingBackAHotLaunch() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        Launcher.tap(shown(splash, PrivacyPolicyDialog.class).requireDialog().findViewById(R.id.Wa));
        Activity main = Launcher.follow(splash, "MainActivity", Duration.ofSeconds(30));
        QtConfigure.setLogEnabled(true); // the tracking stand-in logs each event it is given
        // Cleared after the start, so trackedLaunches sees only the events from here on and not
        // the start's own launch.
        ShadowLog.clear();
        // a push tapped while the app is in front opens its article; the launch after it has no source
        NotificationMessage push = new NotificationMessage();
        // The extras JSON carries the content id of the article that is opened.
        push.notificationExtras = "{\"contId\":\"1001\",\"name\":\"推送\"}";
        new JPushReceiver().onNotifyMessageOpened(main, push);
        // The started component is compared with the route host constant, so that constant holds
        // the detail screen's class name.
        assertEquals(RouterUtils.NEWS_DETAIL_HOST, shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        leaveAndComeBack(splash, main, Duration.ofMinutes(10));
        // The list must equal exactly these two entries, so any other launch or exit event, or a
        // source added to the launch, fails.
        assertEquals(Arrays.asList("app_exit", "app_launch hot"), trackedLaunches());
        // back within the hour: no welcome
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void afterMoreThanAnHourAwayTheWelcomeShowsAgain() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        Launcher.tap(shown(splash, PrivacyPolicyDialog.class).requireDialog().findViewById(R.id.Wa));
        Activity main = Launcher.follow(splash, "MainActivity", Duration.ofSeconds(30));
        // Turned on only after the first start, so the ad can appear only on the return.
        server.showBootAd();

        // 61 minutes is just over the hour, so coming back must start the splash again.
        leaveAndComeBack(splash, main, Duration.ofMinutes(61));
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null intent maps to a null class name, so a missing start fails as an assertion rather
        // than a NullPointerException.
        assertEquals(SplashActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // Runs the captured intent, as the system would, to get the welcome screen.
        Activity welcome = Launcher.start(next);
        assertTrue(Launcher.visibleTexts(welcome).toString(), Launcher.waitUntil(() -> Launcher.visibleTexts(welcome).contains("查看详情")
                && welcome.findViewById(R.id.count_down).isShown(), Duration.ofSeconds(10)));

        // its skip button (shown with the ad timer's first tick) closes it over the main screen the user left
        Launcher.tap(welcome.findViewById(R.id.count_down));
        // Finishing with nothing started leaves the user on the main screen still in the task.
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aNewSplashAfterMoreThanAnHourIsTheOnlyWelcome() throws Exception {
        Activity splash = Launcher.launch("SplashActivity", Duration.ZERO);
        Launcher.tap(shown(splash, PrivacyPolicyDialog.class).requireDialog().findViewById(R.id.Wa));
        Activity main = Launcher.follow(splash, "MainActivity", Duration.ofSeconds(30));
        // Unlike leaveAndComeBack, the main screen is not restarted here; the launcher starts a
        // fresh splash instead.
        Launcher.controllerOf(splash).pause().stop().destroy();
        Launcher.controllerOf(main).pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        server.showBootAd();

        // the launcher makes a new splash over the running task: it is the welcome, and starts no second one
        Activity welcome = Launcher.launch("SplashActivity", Duration.ZERO);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Expects null: the new splash must start nothing, and the ternary keeps a null intent
        // from throwing.
        assertNull(next == null ? null : next.getComponent().getClassName());
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(welcome).contains("查看详情"), Duration.ofSeconds(10)));
    }

    /**
     * The home key, then the launcher icon after some time: the finished splash is gone (the system destroys it), the
     * main screen stops, the time passes, and the main screen starts again.
     */
    private static void leaveAndComeBack(Activity splash, Activity main, Duration away) {
        // The splash is destroyed first, so only the main screen's stop and restart are left to
        // observe.
        Launcher.controllerOf(splash).pause().stop().destroy();
        ActivityController<? extends Activity> controller = Launcher.controllerOf(main);
        controller.pause().stop();
        // The clock moves only while the main screen is stopped, so the time away falls between
        // stop and restart.
        ShadowSystemClock.advanceBy(away);
        controller.restart().resume();
        // Runs what restart and resume posted to the main looper before the caller checks starts
        // and logs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launch and exit events the tracking SDK was given, in order ("app_launch hot", "app_exit"), a launch's source after its type. */
    private static List<String> trackedLaunches() {
        // Only messages that begin with one of the two event names count; other events under the
        // same tag are skipped.
        Pattern event = Pattern.compile("^event (app_launch|app_exit) ");
        Pattern type = Pattern.compile("launch_type=(\\w+)");
        Pattern source = Pattern.compile("launch_source=([^,}]+)");
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QtTrackAgent")) {
            Matcher id = event.matcher(item.msg);
            if (id.find()) {
                Matcher launch = type.matcher(item.msg);
                Matcher from = source.matcher(item.msg);
                // For example "event app_launch {launch_type=hot, launch_source=push}" gives
                // "app_launch hot push". An app_exit message without launch_type stays "app_exit".
                // The source is read up to the next comma or brace.
                events.add((launch.find() ? id.group(1) + " " + launch.group(1) : id.group(1)) + (from.find() ? " " + from.group(1) : ""));
            }
        }
        return events;
    }

    private static DialogFragment shown(Activity activity, Class<? extends DialogFragment> type) {
        // The lookup tag is the simple class name. The cast needs the activity to be a
        // FragmentActivity.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(type.getSimpleName());
        assertNotNull(type.getSimpleName() + " shows", dialog);
        return dialog;
    }

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static byte[] readOrNothing(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException missing) {
            // An empty array stands for a missing or unreadable file, so the caller's comparison
            // fails and its wait goes on.
            return new byte[0];
        }
    }

    @Test
    public void turningThePhoneKeepsOneFragmentPerTabAndTheTabsStillSwitch() throws Exception {
        Activity main = Launcher.startAgreeing(Duration.ofSeconds(30));
        Launcher.tap(Launcher.findText(main.getWindow().getDecorView(), "我的"));
        ActivityController<? extends Activity> controller = Launcher.controllerOf(main);
        // recreate destroys and rebuilds the activity as a configuration change does; the old
        // instance is gone, so the new one is taken from the controller.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity turned = (FragmentActivity) controller.get();
        // After recreation only the tab chosen before shows, and shownTabs has checked that no
        // tab's fragment is duplicated.
        assertEquals(Arrays.asList("MINE"), shownTabs(turned));

        Launcher.tap(Launcher.findText(turned.getWindow().getDecorView(), "社区"));
        // Switching after recreation must hide MINE and show COMMUNITY, still with one fragment
        // per tab.
        assertEquals(Arrays.asList("COMMUNITY"), shownTabs(turned));
    }

    /** The tags of the main screen's tab fragments that show, after checking each tab has one fragment. */
    private static List<String> shownTabs(FragmentActivity main) {
        List<String> shown = new ArrayList<>();
        for (String tab : new String[] {"HOME", "COMMUNITY", "VIDEO", "CYLC", "MINE"}) {
            List<Fragment> ofTab = new ArrayList<>();
            // Fragments are matched by tag; each tag must occur exactly once, so a restored copy
            // beside a newly added one fails here.
            main.getSupportFragmentManager().getFragments().stream().filter(f -> tab.equals(f.getTag())).forEach(ofTab::add);
            assertEquals(tab, 1, ofTab.size());
            // isVisible is false for a hidden fragment, so the list holds only the tabs on screen.
            if (ofTab.get(0).isVisible()) {
                shown.add(tab);
            }
        }
        return shown;
    }
}
