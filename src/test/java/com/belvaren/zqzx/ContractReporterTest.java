package com.belvaren.zqzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.ui.reporter.ContractReporterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.constants.RouterUtils;
import app.util2.ActivityUtils;
import stubserver.StubServer;

/** The reporter directory opens from RouterUtils and lists the server's contracted reporters. */
@RunWith(RobolectricTestRunner.class)
public class ContractReporterTest {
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

    @Test
    public void listsTheServersReporters() throws Exception {
        ActivityUtils.init(ApplicationProvider.getApplicationContext());
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RouterUtils.openContractReporter();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ContractReporterActivity.class.getName(), intent.getComponent().getClassName());

        Activity reporters = Launcher.track(Robolectric.buildActivity(ContractReporterActivity.class, intent).setup()).get();
        List<String> texts = Launcher.visibleTexts(reporters);
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!texts.contains("记者小王") && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            texts = Launcher.visibleTexts(reporters);
        }
        assertTrue(texts.toString(), texts.contains("记者小王"));
        // Only reporters are listed: the plain user of the data set is not.
        assertTrue(texts.toString(), !texts.contains("读者小李"));
    }
}
