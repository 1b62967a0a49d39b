/*
 * Two tests open the PDF preview with a key_url extra pointing at the local server. Each waits for
 * the state layout to reach the server-message state and then reads the message text. No base-URL
 * property is set, because the full URL travels in the intent.
 */
package com.belvaren.zqzx.ui.pdf;

import static org.junit.Assert.assertEquals;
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

import stubserver.StubServer;

/**
 * The PDF preview fetches the file named by its intent and hands it to the PDF view. Robolectric
 * has no pdfium natives, so the view reports that the file failed to load; a missing file
 * is reported as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFPreviewActivityTest {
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
     * Polls up to 100 times, idling the main looper and sleeping 20 ms in each round, which gives
     * the fetch at least two seconds of wall-clock time. Any other final state fails the equality
     * check.
     */
    private StateSwitchLayout open(String url) throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PDFPreviewActivity.class)
                .putExtra("key_url", url);
        PDFPreviewActivity activity = Launcher.track(Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup()).get();
        StateSwitchLayout state = activity.getBinding().stateLayout;
        for (int i = 0; i < 100 && state.getState() != StateSwitchLayout.STATE_SVR_MSG; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(StateSwitchLayout.STATE_SVR_MSG, state.getState());
        return state;
    }

    private static String message(StateSwitchLayout state) {
        // The message is the first child of the server-message view. That view must be a ViewGroup
        // whose first child is a TextView, or the casts throw.
        return ((TextView) ((ViewGroup) state.getSvrMsgView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void serverPdfReachesTheViewer() throws Exception {
        StateSwitchLayout state = open(server.baseUrl() + "media/sample.pdf");
        // Only the prefix is compared, so any text that follows the failure text does not matter.
        assertTrue(message(state).startsWith("文件加载失败"));
    }

    @Test
    public void missingPdfIsReportedWithoutRetry() throws Exception {
        StateSwitchLayout state = open(server.baseUrl() + "media/none.pdf");
        assertEquals("没有找到pdf文件，请联系客服", message(state));
    }
}
