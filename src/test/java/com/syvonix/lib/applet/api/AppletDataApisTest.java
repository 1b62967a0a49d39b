/*
 * Runs the applet's data APIs end to end, one demo applet per test, opened by AppletBridge.open
 * with a report handler class named on the runtime's config. AppletBridge.call sends each call and
 * waits for its asynchronous callback, and AppletBridge.callSync returns the bridge's immediate
 * answer. Each answer is a JSONObject whose errMsg is "name:ok" or starts with "name:fail", and
 * the calls that read something carry a data field. Reports.received is static, so it collects
 * reports across all tests.
 */
package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.db.entity.ReportEvent;
import com.syvonix.lib.applet.modules.report.IEventReportHandler;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The applet's data jobs, each call sent as the service's bridge sends it and answered through
 * ApiManager's callback: storage, files in the applet's folder, system and network info, a request
 * to the stand-in store, the clipboard, an internal event reported to the host, and the fail answers
 * of an unknown name and a missing parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class AppletDataApisTest {
    /**
     * A new bridge is opened before each test; close() closes its activities and stops its server.
     */
    private AppletBridge applet;

    /** The host's handler of the runtime's reports (FinAppConfig.eventReportHandler): the events it received. */
    public static class Reports implements IEventReportHandler {
        /**
         * The config names the handler only by its class name, so the runtime makes its own
         * instance. The list is static so the test can read what that instance recorded, and it is
         * thread-safe so events can be added while waitUntil scans it. It is never cleared, so
         * entries from earlier tests stay.
         */
        static final List<ReportEvent> received = new CopyOnWriteArrayList<>();
        @Override public void onReportEventReceived(ReportEvent event) { received.add(event); }
    }

    @Before
    public void open() throws Exception {
        // open applies this consumer to the config before the applet is launched, so the handler
        // is already set when the runtime starts.
        applet = AppletBridge.open(config -> config.setEventReportHandler(Reports.class.getName()));
    }

    @After
    public void close() {
        applet.close();
    }

    @Test
    public void storageSetsGetsAndRemovesAKey() throws Exception {
        // A round trip: set, get and remove the key, then get again, which fails because the key
        // is gone.
        assertEquals("setStorage:ok", applet.call("setStorage", "{\"key\":\"k\",\"data\":\"v1\",\"dataType\":\"String\"}").getString("errMsg"));
        assertEquals("v1", applet.call("getStorage", "{\"key\":\"k\"}").getString("data"));
        assertEquals("removeStorage:ok", applet.call("removeStorage", "{\"key\":\"k\"}").getString("errMsg"));
        assertTrue(applet.call("getStorage", "{\"key\":\"k\"}").getString("errMsg").startsWith("getStorage:fail"));
    }

    @Test
    public void fileIsSavedReadAndUnlinkedInTheAppletsFolder() throws Exception {
        // The same JSON fragment is spliced into each call, so all four calls address one file.
        String path = "\"filePath\":\"finfile://usr/notes/a.txt\"";
        assertEquals("writeFile:ok", applet.call("writeFile", "{" + path + ",\"data\":\"hello\",\"encoding\":\"utf8\"}").getString("errMsg"));
        assertEquals("hello", applet.call("readFile", "{" + path + ",\"encoding\":\"utf8\"}").getString("data"));
        assertEquals("unlink:ok", applet.call("unlink", "{" + path + "}").getString("errMsg"));
        // After unlink, reading the same path fails with "no such file".
        assertTrue(applet.call("readFile", "{" + path + ",\"encoding\":\"utf8\"}").getString("errMsg").startsWith("readFile:fail no such file"));
    }

    @Test
    public void anEmptyFileReadsAsEmptyText() throws Exception {
        String path = "\"filePath\":\"finfile://usr/empty.txt\"";
        // Writing empty data still creates the file, so the read answers ok with "" rather than
        // failing.
        assertEquals("writeFile:ok", applet.call("writeFile", "{" + path + ",\"data\":\"\",\"encoding\":\"utf8\"}").getString("errMsg"));
        JSONObject read = applet.call("readFile", "{" + path + ",\"encoding\":\"utf8\"}");
        assertEquals("readFile:ok", read.getString("errMsg"));
        assertEquals("", read.getString("data"));
    }

    @Test
    public void aDownloadIsSavedIntoAFolderOfTheAppletsFiles() throws Exception {
        // downloadFile answers with a tempFilePath, and saveFile below takes that path.
        JSONObject download = applet.call("downloadFile", "{\"url\":\"" + applet.server.appletApiServer()
                + "/api/v1/mop/runtime/search?text=\"}");
        String saved = "finfile://usr/docs/search.json";
        // saveFile answers with the path it was asked to save to, under the docs folder, which no
        // earlier call created.
        assertEquals(saved, applet.call("saveFile", "{\"tempFilePath\":\"" + download.getString("tempFilePath")
                + "\",\"filePath\":\"" + saved + "\"}").getString("savedFilePath"));
        // The saved file holds the server's search answer, so its text contains a "list" key.
        assertTrue(applet.call("readFile", "{\"filePath\":\"" + saved + "\",\"encoding\":\"utf8\"}").getString("data").contains("\"list\""));
    }

    @Test
    public void systemAndNetworkInfoDescribeTheDevice() throws Exception {
        JSONObject info = applet.call("getSystemInfo", "{}");
        assertEquals("android", info.getString("platform"));
        assertTrue(info.getInt("screenWidth") > 0);
        // getSystemSetting is synchronous, so its answer is the string callSync returns and not a
        // callback.
        JSONObject setting = new JSONObject(applet.callSync("getSystemSetting", "{}"));
        assertTrue(setting.has("wifiEnabled"));
    }

    @Test
    public void requestReachesTheStandInStore() throws Exception {
        JSONObject answer = applet.call("request", "{\"url\":\"" + applet.server.appletApiServer()
                + "/api/v1/mop/runtime/search?text=\",\"method\":\"GET\",\"dataType\":\"json\"}");
        assertEquals(200, answer.getInt("statusCode"));
        assertTrue(answer.getString("data").contains("\"list\""));
    }

    @Test
    public void requestHandsOnAnErrorStatusAndRefusesAUrlOutsideTheDomainList() throws Exception {
        JSONObject refused = applet.call("request", "{\"url\":\"" + applet.server.appletApiServer()
                + "/api/v1/mop/runtime/applet/version?appId=nosuch&sequence=1\",\"method\":\"GET\"}");
        // An error status still gives request:ok; the 404 and its body are handed on in statusCode
        // and data.
        assertEquals("request:ok", refused.getString("errMsg"));
        assertEquals(404, refused.getInt("statusCode"));
        assertTrue(refused.getString("data").contains("ECODE_APP_ID_INVALID"));
        // This is the same server under another host name, so it stays reachable while the URL
        // falls outside the domain list.
        String outside = applet.server.appletApiServer().replace("127.0.0.1", "localhost");
        assertEquals("request:fail url not in domain list", applet.call("request", "{\"url\":\"" + outside + "/\"}").getString("errMsg"));
    }

    @Test
    public void clipboardKeepsWhatWasSet() throws Exception {
        assertEquals("setClipboardData:ok", applet.call("setClipboardData", "{\"data\":\"copied\"}").getString("errMsg"));
        assertEquals("copied", applet.call("getClipboardData", "{}").getString("data"));
    }

    @Test
    public void internalEventIsReportedWithTheAppletsStore() throws Exception {
        // send, not call: the test waits for the report to reach the handler, not for the
        // callback.
        applet.send("reportInternalEvent", "{\"eventId\":\"banner_tap\"}");
        // Because the list keeps older entries, a match needs both the event name in the content
        // and this test's server address as the API URL.
        assertTrue(Launcher.waitUntil(() -> Reports.received.stream().anyMatch(event -> event.getContent().contains("\"event_name\":\"banner_tap\"")
                && event.getApiUrl().equals(applet.server.appletApiServer())), Duration.ofSeconds(10)));
    }

    @Test
    public void unknownNameAndMissingParameterEndInFail() throws Exception {
        // An unknown API name and a setStorage without a key each end in their own fail message.
        assertEquals("noSuchApi:fail not supported", applet.call("noSuchApi", "{}").getString("errMsg"));
        assertEquals("setStorage:fail key is empty", applet.call("setStorage", "{\"data\":\"v\"}").getString("errMsg"));
    }

    /** A batch whose entries each fit the one-key limit but together pass the ten megabytes an applet may store. */
    @Test
    public void batchPastTheTotalLimitEndsInFail() throws Exception {
        JSONArray entries = new JSONArray();
        // Twelve values of 1,000,000 characters each make 12,000,000 characters in total, past ten
        // megabytes, while no single entry is.
        String value = "x".repeat(1000000);
        for (int i = 0; i < 12; i++) {
            entries.put(new JSONObject().put("key", "k" + i).put("data", value));
        }
        // The call's parameters are {"data":[{"key":"k0","data":"xxx…"},…]}.
        assertTrue(applet.call("batchSetStorage", new JSONObject().put("data", entries).toString()).getString("errMsg").startsWith("batchSetStorage:fail"));
    }

    @Test
    public void closedTcpSocketsIdCanBeCreatedAgain() throws Exception {
        assertEquals("createTCPSocket:ok", applet.call("createTCPSocket", "{\"socketId\":\"s1\"}").getString("errMsg"));
        assertEquals("closeTCPSocket:ok", applet.call("closeTCPSocket", "{\"socketId\":\"s1\"}").getString("errMsg"));
        // Creating s1 again succeeds only because closeTCPSocket released the id.
        assertEquals("createTCPSocket:ok", applet.call("createTCPSocket", "{\"socketId\":\"s1\"}").getString("errMsg"));
    }

    @Test
    public void tcpSendWithoutAMessageEndsInFail() throws Exception {
        assertEquals("createTCPSocket:ok", applet.call("createTCPSocket", "{\"socketId\":\"s2\"}").getString("errMsg"));
        // The socket exists, so the fail comes only from the missing message.
        assertEquals("sendTCPMessage:fail message is null", applet.call("sendTCPMessage", "{\"socketId\":\"s2\"}").getString("errMsg"));
    }

    /** The test device has no rotation vector sensor. */
    @Test
    public void deviceMotionWithoutItsSensorEndsInFail() throws Exception {
        // Only the fail prefix is checked; the rest of the message is not.
        assertTrue(applet.call("startDeviceMotionListening", "{}").getString("errMsg").startsWith("startDeviceMotionListening:fail"));
    }
}
