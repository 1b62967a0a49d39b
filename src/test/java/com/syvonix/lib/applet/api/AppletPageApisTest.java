package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.main.AppPage;
import com.syvonix.lib.applet.main.FinAppHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The page jobs the service asks of the runtime through the bridge: a toast on the top page and
 * navigation between pages (PageApi hands both to the applet's event handling, which hands the
 * routes to the page stack and the toast to the top page).
 */
@RunWith(RobolectricTestRunner.class)
public class AppletPageApisTest {
    private AppletBridge applet;

    /** The demo applet with its first page: the service's start and ready events launch it. */
    @Before
    public void open() throws Exception {
        applet = AppletBridge.open();
        applet.publish("custom_event_serviceStart");
        applet.publish("custom_event_serviceReady");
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

    @Test
    public void navigateToOpensAPageAndNavigateBackClosesIt() throws Exception {
        AppPage pages = ((FinAppHomeActivity) applet.activity).getAppHost().getAppPage();
        int before = pages.getPageCount();
        assertEquals("navigateTo:ok", applet.call("navigateTo", "{\"url\":\"pages/index/index?from=test\"}").getString("errMsg"));
        Launcher.waitUntil(() -> pages.getPageCount() == before + 1, Duration.ofSeconds(10));
        assertEquals(before + 1, pages.getPageCount());
        assertEquals("navigateBack:ok", applet.call("navigateBack", "{\"delta\":1}").getString("errMsg"));
        Launcher.waitUntil(() -> pages.getPageCount() == before, Duration.ofSeconds(10));
        assertEquals(before, pages.getPageCount());
    }
}
