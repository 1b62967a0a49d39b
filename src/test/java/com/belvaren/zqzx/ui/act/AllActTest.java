/*
 * Runs the events flow against a stub server started for each test. After the app starts and a
 * user logs in, a work is posted straight to the upload endpoint for contId 3001, then
 * MyActActivity must list that event. Its tv_act_more tap must start AllActActivity, whose
 * container must hold an ActFragment listing the same event, and tapping the event card must start
 * ActDetailActivity.
 */
package com.belvaren.zqzx.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.main.fragment.act.ActFragment;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.mine.act.MyActActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The user's events list the event the user sent a work to; "more events" opens all events, whose page lists the events. */
@RunWith(RobolectricTestRunner.class)
public class AllActTest {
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
        // Cleared so a later test class doesn't read this run's port.
        System.clearProperty("api.base.url");
    }

    @Test
    public void myEventsListTheJoinedOneAndMoreOpensAllEvents() throws Exception {
        Launcher.startAgreeing(Duration.ofSeconds(30)); // the app runs, as when a user opens their events
        Screens.logIn("13800000001", "demo1234");
        // The upload happens before MyActActivity is built, so the event is already on the server
        // when the list first loads.
        Screens.post(server.baseUrl(), "app/activity/uploadActivity", "{\"contId\":3001,\"content\":\"门前的桃花\"}");
        MyActActivity mine = Robolectric.buildActivity(MyActActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MyActActivity.class)).setup().get();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(mine).contains("春日摄影大赛"), Duration.ofSeconds(20)));
        Launcher.tap(mine.findViewById(R.id.tv_act_more));
        // Robolectric records the started intent instead of launching it; AllActActivity is then
        // built from that same intent so any extras carry over.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(AllActActivity.class.getName(), intent.getComponent().getClassName());

        AllActActivity all = Robolectric.buildActivity(AllActActivity.class, intent).setup().get();
        // Idling the main looper runs the pending fragment commit that puts ActFragment into
        // flContainer before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(all.getSupportFragmentManager().findFragmentById(all.getBinding().flContainer.getId()) instanceof ActFragment);
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(all).contains("春日摄影大赛"), Duration.ofSeconds(20)));
        Launcher.tap(Launcher.findText(all.getWindow().getDecorView(), "春日摄影大赛")); // the event card opens its detail
        // The detail activity is compared by its class-name string, so the test doesn't need to
        // load that class.
        assertEquals("com.belvaren.zqzx.ui.post.act.ActDetailActivity", shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }
}
