/*
 * Opens the text live screen straight from an intent carrying key_cont_id "1005" against a stub
 * server, and waits for the room's name and an entry to show. It then taps the q1 row of the
 * screen's more menu and waits for a t1 row to appear in the same dialog. A second screen opened
 * for the same id must show t1 in its own menu, so the state came back from the server rather than
 * from the first screen. Each test gets its own server, and tearDown clears the base-URL property.
 */
package com.belvaren.zqzx.ui.post.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.Screens;
import com.belvaren.zqzx.ui.post.live.text.news.NewsTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The text live, from its own intent: the room's name and its hall's entries show, and collecting it is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NewsTextTest {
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
        System.clearProperty("api.base.url");
    }

    /**
     * Builds and sets up a new activity on each call, so a second call gives a fresh screen that
     * loads again. It returns only once both expected texts are visible, within 20 seconds.
     */
    private static View open() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NewsTextActivity.class)
                .putExtra("key_cont_id", "1005");
        View decor = Robolectric.buildActivity(NewsTextActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Launcher.waitUntil(() -> Launcher.visibleTexts(decor).containsAll(
                java.util.Arrays.asList("直播：科技周开幕式", "开幕式正式开始。")), Duration.ofSeconds(20)));
        return decor;
    }

    @Test
    public void showsTheRoomAndItsHallAndCollectingIsKept() throws Exception {
        Screens.logIn("13800000002", "reporter1");
        Dialog menu = openMenu(open());
        ((View) row(menu, R.string.q1).getParent()).performClick();
        // Waits on the same dialog, because the t1 row only appears after the tap has taken
        // effect.
        assertTrue(Launcher.waitUntil(() -> row(menu, R.string.t1) != null, Duration.ofSeconds(20)));
        Thread.sleep(app.throttle.ThrottleEntry.WINDOW_MS + 100); // the more button ignores a second click within its window
        // This is a new screen with a new menu, so finding t1 here means the state was reloaded
        // and not merely kept by the first screen.
        assertNotNull(row(openMenu(open()), R.string.t1));
    }

    private static Dialog openMenu(View decor) throws InterruptedException {
        // Notes the dialog showing before the click, so the wait below accepts only a newly shown
        // dialog and not one left from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        decor.findViewById(R.id.more_button).performClick();
        assertTrue(Launcher.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(20)));
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog menu, int text) {
        // Returns null when no view in the dialog shows the string, and the wait in the test
        // relies on that.
        return Launcher.findText(menu.getWindow().getDecorView(), menu.getContext().getString(text));
    }
}
