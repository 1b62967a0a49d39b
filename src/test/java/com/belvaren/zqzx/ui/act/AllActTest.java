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
import com.belvaren.zqzx.ui.mine.act.MyActActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** "More events" on the user's events opens all events, which holds the events page. */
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
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void moreOpensAllEvents() {
        MyActActivity mine = Robolectric.buildActivity(MyActActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MyActActivity.class)).setup().get();
        Launcher.tap(mine.findViewById(R.id.tv_act_more));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(AllActActivity.class.getName(), intent.getComponent().getClassName());

        AllActActivity all = Robolectric.buildActivity(AllActActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(all.getSupportFragmentManager().findFragmentById(all.getBinding().flContainer.getId()) instanceof ActFragment);
    }
}
