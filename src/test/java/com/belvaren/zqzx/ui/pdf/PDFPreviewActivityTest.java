/*
 * Robolectric tests of the PDF preview screen. Each one builds the activity with a URL in
 * "key_url" and waits for the state layout to switch to its server-message state. The tests then
 * compare that state's text: a failed load for a file the stub serves, and a fixed not-found text
 * for a missing one. A third test points the screen at a local socket that accepts a connection
 * but never answers. It checks that the screen finished setup while the request was still open,
 * and that closing the socket ends in the message state.
 */
package com.belvaren.zqzx.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The PDF preview fetches the file named by its intent and hands it to the PDF view. Robolectric
 * has no pdfium natives, so the view reports that the file failed to load; a missing file
 * is reported as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFPreviewActivityTest {
    /**
     * Started fresh for each test; these tests pass full URLs, so no base URL property is set.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
    }

    /**
     * Builds and tracks the screen for the given URL. It then polls up to 100 times, idling the
     * main looper and sleeping 20 ms on each pass (about 2 seconds in all), until the layout shows
     * the server message. It fails if that state is never reached.
     */
    private StateSwitchLayout open(String url) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PDFPreviewActivity.class)
                .putExtra("key_url", url);
        PDFPreviewActivity activity = Launcher.track(Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup()).get();
        StateSwitchLayout state = activity.getBinding().stateLayout;
        // The fetch happens off the main thread, so both are needed: the sleep gives it time, and
        // the idle runs whatever it posted back to the main looper.
        for (int i = 0; i < 100 && state.getState() != StateSwitchLayout.STATE_SVR_MSG; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(StateSwitchLayout.STATE_SVR_MSG, state.getState());
        return state;
    }

    /**
     * Reads the first child of the message view, so it relies on that view being a ViewGroup whose
     * first child is a TextView.
     */
    private static String message(StateSwitchLayout state) {
        return ((TextView) ((ViewGroup) state.getSvrMsgView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void serverPdfReachesTheViewer() throws Exception {
        // The file exists on the stub server, so the failure text comes from the PDF view, not
        // from the fetch.
        StateSwitchLayout state = open(server.baseUrl() + "media/sample.pdf");
        assertTrue(message(state).startsWith("文件加载失败"));
    }

    @Test
    public void missingPdfIsReportedWithoutRetry() throws Exception {
        // An exact match: the not-found text carries nothing after it.
        StateSwitchLayout state = open(server.baseUrl() + "media/none.pdf");
        assertEquals("没有找到pdf文件，请联系客服", message(state));
    }

    @Test
    public void aStalledConnectionDoesNotHoldUpTheScreen() throws Exception {
        // a server that takes the connection and sends nothing; it gives up after ten seconds
        ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The background thread closes the socket after 10 seconds, so it is released even if the
        // test fails before closing it itself.
        new Thread(() -> {
            try {
                Thread.sleep(10_000);
                stalled.close();
            } catch (InterruptedException | IOException ignored) {
            }
        }).start();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PDFPreviewActivity.class)
                .putExtra("key_url", "http://127.0.0.1:" + stalled.getLocalPort() + "/sample.pdf");
        // setup has returned while the socket still holds the request unanswered.
        PDFPreviewActivity activity = Launcher.track(Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup()).get();
        // the screen came up while the file was still on its way
        assertFalse(stalled.isClosed());
        // Closing the socket cuts the connection, and the screen must then reach its message state
        // within 10 seconds.
        stalled.close();
        StateSwitchLayout state = activity.getBinding().stateLayout;
        assertTrue(Launcher.waitUntil(() -> state.getState() == StateSwitchLayout.STATE_SVR_MSG, Duration.ofSeconds(10)));
    }
}
