/*
 * Drives the personal home screen against one stub server for the whole class, whose base URL
 * reaches the app through the api.base.url system property. Each test builds the screen, or a
 * single tab of it, under Robolectric and tracks it with Launcher so that the after-step closeAll
 * finishes it. Server answers arrive asynchronously, so every test polls the visible texts or view
 * state for up to 20 seconds. One test reads back the intent the router builds, and another
 * compares the user manager's listener counts across two open-and-close visits.
 */
package com.belvaren.zqzx.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.PersonalHomeBody;
import com.belvaren.zqzx.ui.mine.personHome.PersonalHomeActivity;
import com.belvaren.zqzx.ui.mine.personHome.child.ChildPersonalFragment;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.constants.IntentKeys;
import app.constants.RouterUtils;
import app.user.UserManager;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/** A user's avatar opens their personal home: the server's user and, in its first tab, the articles they wrote (the tab shows its loading view until they come); a user the server refuses shows its message. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {
    /**
     * Shared by all tests; the property is set in the before-class step, before any test opens a
     * screen.
     */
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
    public void closeScreens() {
        // Finishes the screens tracked during the test before the next test opens its own.
        Launcher.closeAll();
    }

    @Test
    public void thePersonalHomeShowsTheUserAndTheirArticles() throws Exception {
        // ActivityUtils is initialised and a bare host activity is built, so the router's start
        // request can be read back as the host's next started intent.
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouterUtils.openPersonalHome(2002L);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), intent.getComponent().getClassName());

        // The screen is launched with the router's own intent, so user 2002 loading here shows
        // that the extras the router sets are enough.
        Activity home = Launcher.track(Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup()).get();
        // waitUntil returns false on timeout instead of throwing, so the texts on screen are still
        // collected and put in the failure message.
        boolean shown = Launcher.waitUntil(() -> Launcher.visibleTexts(home).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20));
        List<String> texts = Launcher.visibleTexts(home);
        assertTrue(texts.toString(), shown);
        assertTrue(texts.toString(), texts.contains("记者小王"));
        assertTrue(texts.toString(), texts.contains("作品"));
    }

    @Test
    public void aTabShowsTheLoadingViewUntilItsFirstPageComesThenTheArticles() throws Exception {
        // The body holds only user id 2002, so the article title expected below can only come from
        // the server's page.
        PersonalHomeBody home = new Gson().fromJson("{\"userInfo\":{\"userId\":2002}}", PersonalHomeBody.class);
        AppCompatActivity host = Launcher.track(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        ChildPersonalFragment tab = ChildPersonalFragment.Companion.newInstance(null, home);
        // commitNow attaches the tab at once, so its binding exists and the loading state can be
        // checked before the first page has arrived.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        StateSwitchLayout state = tab.getBinding().stateLayout;
        assertEquals(StateSwitchLayout.STATE_LOADING, state.getState());
        assertTrue(Launcher.waitUntil(() -> state.getState() == StateSwitchLayout.STATE_CONTENT
                && Launcher.visibleTexts(host).contains("城市公园新增十处健身步道"), Duration.ofSeconds(20)));
    }

    @Test
    public void aUserTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // The stub server refuses id 999, and the screen is expected to show that refusal's
        // message.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PersonalHomeActivity.class)
                .putExtra(IntentKeys.USER_ID, 999L);
        Activity home = Launcher.track(Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup()).get();
        boolean shown = Launcher.waitUntil(() -> Launcher.visibleTexts(home).contains("用户不存在"), Duration.ofSeconds(20));
        assertTrue(Launcher.visibleTexts(home).toString(), shown);
    }

    @Test
    public void aClosedPersonalHomeLeavesNoUserListenerBehind() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PersonalHomeActivity.class)
                .putExtra(IntentKeys.USER_ID, 2002L);
        UserManager users = UserManager.getInstance();
        // registered[0] is the count after the first visit. If each visit left one listener
        // behind, the counts would be n+1 and then n+2 and the assert would fail; equal counts
        // mean the second visit removed what it added.
        int[] registered = new int[2];
        for (int visit = 0; visit < 2; visit++) {
            Launcher.track(Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup());
            Launcher.closeAll();
            registered[visit] = users.stateListeners.size() + users.infoListeners.size();
        }
        assertEquals(registered[0], registered[1]);
    }

    @Test
    public void thePersonalHomeShowsTheUsersIntro() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PersonalHomeActivity.class)
                .putExtra(IntentKeys.USER_ID, 2001L);
        Activity home = Launcher.track(Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup()).get();
        boolean shown = Launcher.waitUntil(() -> Launcher.visibleTexts(home).contains("爱看新闻的读者"), Duration.ofSeconds(20));
        assertTrue(Launcher.visibleTexts(home).toString(), shown);
    }

    @Test
    public void anIntroOfShortLinesIsFoldedUnderItsExpandButton() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        // The escaped \n sequences give the logged-in account's intro four one-character lines, a,
        // b, c and d, so the intro is long only by line count and not by length; the request needs
        // the login above for its token.
        Screens.post(server.baseUrl(), "user/userEdit", "{\"perDesc\":\"a\\nb\\nc\\nd\"}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PersonalHomeActivity.class)
                .putExtra(IntentKeys.USER_ID, 2002L);
        Activity home = Launcher.track(Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup()).get();
        View expand = home.findViewById(R.id.expand);
        assertTrue(Launcher.waitUntil(() -> expand.getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
    }
}
