package com.belvaren.zqzx.lib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.bean.AdInfo;

import app.constants.IntentKeys;
import app.constants.RouterUtils;
import app.util2.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped push notification (its message in the launching intent) opens the screen its extras point to. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    private Application app;
    private Activity trampoline;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        ActivityUtils.init(app);
        trampoline = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent click(String extra) {
        Intent intent = new Intent().putExtra("body",
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"news\"},\"extra\":" + extra + "}");
        new PaperPushClickHandler().onCreate(trampoline, intent);
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aContentPushOpensItsDetail() {
        Intent started = click("{\"forwardType\":\"0\",\"contId\":\"1001\"}");
        assertEquals(RouterUtils.NEWS_DETAIL_HOST, started.getComponent().getClassName());
        assertEquals(1001L, started.getLongExtra(IntentKeys.CONT_ID, 0));
    }

    @Test
    public void aLinkPushOpensTheWebPageAndAnEmptyOneNothing() {
        Intent started = click("{\"link\":\"https://news.example/a.html\"}");
        assertEquals(RouterUtils.WEB_HOST, started.getComponent().getClassName());
        AdInfo page = started.getParcelableExtra(IntentKeys.AD_INFO);
        assertEquals("https://news.example/a.html", page.getClick());
        assertNull(click("{}"));
    }
}
