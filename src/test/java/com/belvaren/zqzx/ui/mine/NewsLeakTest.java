package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.leaknews.NewsLeakActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A tip-off to a reporter with a picture: the picture is uploaded, then the tip-off reaches the server as feedback of type 2, the contact as the mobile. */
@RunWith(RobolectricTestRunner.class)
public class NewsLeakTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    @After
    public void closeScreens() {
        Launcher.closeAll();
    }

    @Test
    public void tipOffWithAPictureIsSent() throws Exception {
        logIn("13800000001", "demo1234");
        // Nothing in the app opens the screen; it starts from its own intent.
        Activity leak = open(new Intent(ApplicationProvider.getApplicationContext(), NewsLeakActivity.class)
                .putExtra("key_reporter_id", "2002"));
        type(leak, R.id.Db, "路口积水");
        type(leak, R.id.Ab, "东门路口积水半米深");
        type(leak, R.id.zb, "13800000001");
        pickImage(leak, R.id.B1);
        press(leak, R.id.Pm);
        // Robolectric's network is mobile data: the user agrees to upload over it.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.Zf));
        waitFor(() -> !server.feedbacks().isEmpty());
        JsonObject sent = server.feedbacks().get(0);
        assertEquals("2", sent.get("feedbackType").getAsString());
        assertEquals("东门路口积水半米深", sent.get("feedbackContent").getAsString());
        assertEquals("13800000001", sent.get("mobile").getAsString());
        // The picture went to object storage first, under the name the tip-off names.
        String picture = sent.getAsJsonArray("ossFile").get(0).getAsJsonObject().get("ossName").getAsString();
        assertTrue(picture, server.ossObjects().keySet().stream().anyMatch(path -> path.endsWith(picture)));
    }
}
