/*
 * Tests an applet's favourites and used lists against the store for a signed-in user. Before the
 * applet opens, the client gets a gray version handler and the config gets user id "user-1". One
 * test favourites the open applet through AppletFavoriteManager and reads the favourites list
 * through the applet's favoriteAppletGetList call. The other reads manageAppletGetList and expects
 * the started "demo" applet as its one entry.
 */
package com.syvonix.lib.applet.favorite;

import static org.junit.Assert.assertEquals;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig;
import com.syvonix.lib.applet.sdk.api.AppletGrayVersionHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * A signed-in user's applet lists from the store. Favourites: the applet's more menu adds it
 * (AppletFavoriteManager.favorite), and the applet reads the list with favoriteAppletGetList.
 * Used: the start's version lookup names the user among its gray conditions, as the host's gray
 * handler gives them (xUserId), and the applet reads the list with manageAppletGetList.
 */
@RunWith(RobolectricTestRunner.class)
public class AppletFavouritesTest {
    private AppletBridge applet;

    @Before
    public void open() throws Exception {
        // For every appId the handler returns one condition, xUserId = "user-1", matching the user
        // id set on the config below.
        FinAppClient.INSTANCE.setGrayVersionHandler(new AppletGrayVersionHandler() {
            @Override public List<GrayAppletVersionConfig> getGrayAppletVersionConfigs(String appId) {
                return Collections.singletonList(new GrayAppletVersionConfig("xUserId", "user-1"));
            }
        });
        applet = AppletBridge.open(config -> config.setUserId("user-1"));
    }

    @After
    public void close() {
        // The handler is set on the shared client singleton, so it is cleared to keep it out of
        // later tests.
        FinAppClient.INSTANCE.setGrayVersionHandler(null);
        applet.close();
    }

    @Test
    public void aFavouritedAppletIsInTheFavouritesList() throws Exception {
        // The slot holds "ok" on success or "code message" on error, and stays null until a
        // callback runs.
        Object[] favourited = new Object[1];
        // The favourite is made for the open applet's host, which is taken from the
        // FinAppHomeActivity the bridge opened.
        AppletFavoriteManager.Companion.getInstance().favorite(((FinAppHomeActivity) applet.activity).getAppHost(), new FinCallback<Object>() {
            @Override public void onSuccess(Object result) { favourited[0] = "ok"; }
            @Override public void onError(int code, String message) { favourited[0] = code + " " + message; }
            @Override public void onProgress(int code, String message) {}
        });
        Launcher.waitUntil(() -> favourited[0] != null, Duration.ofSeconds(10));
        assertEquals("ok", favourited[0]);

        // Asks for the first page of up to 10 entries. The one favourited "demo" applet must be
        // its only item.
        JSONObject favourites = applet.call("favoriteAppletGetList", "{\"pageNo\":1,\"pageSize\":10}");
        JSONArray list = favourites.getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("demo", list.getJSONObject(0).getString("appId"));
    }

    @Test
    public void aStartedAppletIsInTheUsedList() throws Exception {
        JSONObject used = applet.call("manageAppletGetList", "{}");
        // The used list sits one level deeper than the favourites list, under data.data.list.
        JSONArray list = used.getJSONObject("data").getJSONObject("data").getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("demo", list.getJSONObject(0).getString("appId"));
    }
}
