package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.AppletBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The applet's data jobs, each call sent as the service's bridge sends it and answered through
 * ApiManager's callback: storage, files in the applet's folder, system and network info, the
 * clipboard, and the fail answers of an unknown name and a missing parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class AppletDataApisTest {
    private AppletBridge applet;

    @Before
    public void open() throws Exception {
        applet = AppletBridge.open();
    }

    @After
    public void close() {
        applet.close();
    }

    @Test
    public void storageSetsGetsAndRemovesAKey() throws Exception {
        assertEquals("setStorage:ok", applet.call("setStorage", "{\"key\":\"k\",\"data\":\"v1\",\"dataType\":\"String\"}").getString("errMsg"));
        assertEquals("v1", applet.call("getStorage", "{\"key\":\"k\"}").getString("data"));
        assertEquals("removeStorage:ok", applet.call("removeStorage", "{\"key\":\"k\"}").getString("errMsg"));
        assertTrue(applet.call("getStorage", "{\"key\":\"k\"}").getString("errMsg").startsWith("getStorage:fail"));
    }

    @Test
    public void fileIsSavedReadAndUnlinkedInTheAppletsFolder() throws Exception {
        String path = "\"filePath\":\"finfile://usr/notes/a.txt\"";
        assertEquals("writeFile:ok", applet.call("writeFile", "{" + path + ",\"data\":\"hello\",\"encoding\":\"utf8\"}").getString("errMsg"));
        assertEquals("hello", applet.call("readFile", "{" + path + ",\"encoding\":\"utf8\"}").getString("data"));
        assertEquals("unlink:ok", applet.call("unlink", "{" + path + "}").getString("errMsg"));
        assertTrue(applet.call("readFile", "{" + path + ",\"encoding\":\"utf8\"}").getString("errMsg").startsWith("readFile:fail no such file"));
    }

    @Test
    public void systemAndNetworkInfoDescribeTheDevice() throws Exception {
        JSONObject info = applet.call("getSystemInfo", "{}");
        assertEquals("android", info.getString("platform"));
        assertTrue(info.getInt("screenWidth") > 0);
        JSONObject setting = new JSONObject(applet.callSync("getSystemSetting", "{}"));
        assertTrue(setting.has("wifiEnabled"));
    }

    @Test
    public void clipboardKeepsWhatWasSet() throws Exception {
        assertEquals("setClipboardData:ok", applet.call("setClipboardData", "{\"data\":\"copied\"}").getString("errMsg"));
        assertEquals("copied", applet.call("getClipboardData", "{}").getString("data"));
    }

    @Test
    public void unknownNameAndMissingParameterEndInFail() throws Exception {
        assertEquals("noSuchApi:fail not supported", applet.call("noSuchApi", "{}").getString("errMsg"));
        assertEquals("setStorage:fail key is empty", applet.call("setStorage", "{\"data\":\"v\"}").getString("errMsg"));
    }
}
