/*
 * Runs chooseImage and previewImage through a fresh applet bridge and plays the system picker with
 * Robolectric's activity shadow. The happy path writes a file to the cache dir, returns its file
 * URI as the picker's result, and then checks two things: the answered temp path keeps the
 * extension, and the viewer the preview opens gets a byte-identical file whose name matches that
 * path. The failure path cancels the picker and previews a temp path that was never created, and
 * asserts that no viewer starts.
 */
package com.syvonix.lib.applet.api.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.syvonix.lib.applet.AppletBridge;
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Choosing an image from the album and previewing it: the system picker hands back a picked file,
 * the applet gets its copy in its temp folder, and the preview opens on that copy (ImageApi); a
 * cancelled picker and a file that isn't there end their calls in fail.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageChoosePreviewTest {
    /**
     * Opened before each test and closed after it, so no call ids or temp files carry over between
     * tests.
     */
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
    public void choosesAPickedFileAndPreviewsIt() throws Exception {
        // Placed in the activity's cache dir so that a file URI to it can be returned as the
        // picker's result.
        File picked = new File(applet.activity.getCacheDir(), "picked.png");
        // The bytes are only compared at the end, to prove that the viewer reads a copy of this
        // file.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), bytes);

        // send returns a call id without waiting, because the answer can only come after the
        // picker returns.
        int call = applet.send("chooseImage", "{\"count\":1,\"sizeType\":[\"original\"],\"sourceType\":[\"album\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = shadowOf(applet.activity);
        // The album source must start the picker for a result with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Delivers the picked file's URI as the picker's OK result, and that completes the pending
        // chooseImage call.
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject chosen = applet.answer(call);
        String tempPath = chosen.getJSONArray("tempFilePaths").getString(0);
        assertTrue(tempPath, tempPath.startsWith("finfile://tmp_") && tempPath.endsWith(".png"));

        JSONObject previewed = applet.call("previewImage", "{\"urls\":[\"" + tempPath + "\"],\"current\":\"" + tempPath + "\"}");
        assertEquals("previewImage:ok", previewed.getString("errMsg"));
        Intent viewer = screen.getNextStartedActivity();
        assertEquals("com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity", viewer.getComponent().getClassName());
        ArrayList<MediaViewerData> shown = viewer.getParcelableArrayListExtra("mediaData");
        File copy = new File(shown.get(0).getImageUrl());
        assertEquals(tempPath.substring("finfile://".length()), copy.getName());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aCancelledPickerAndAMissingFileEndInFail() throws Exception {
        int call = applet.send("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity screen = shadowOf(applet.activity);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        // A cancelled result with no data must end the call as "chooseImage:fail cancel".
        screen.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals("chooseImage:fail cancel", applet.answer(call).getString("errMsg"));

        // Peeked before the preview call so that assertSame can show that no new activity was
        // started after it.
        Intent lastStarted = screen.peekNextStartedActivity();
        JSONObject previewed = applet.call("previewImage", "{\"urls\":[\"finfile://tmp_missing.png\"]}");
        assertEquals("previewImage:fail No medias, sources may not exist.", previewed.getString("errMsg"));
        assertSame("no viewer opens", lastStarted, screen.peekNextStartedActivity());
    }
}
