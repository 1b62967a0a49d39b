/*
 * Builds PublishActivity under Robolectric against a new StubServer for each test, with the
 * server's base URL placed in the api.base.url system property before any activity starts. One
 * test logs in, grants media permissions, answers the picker with one freshly written PNG, taps
 * submit and checks that the server kept a work for content 7 whose image key matches an uploaded
 * OSS object. The other refuses the permissions that a tap on the video group asks for, then
 * checks that the dialog's positive button opens this app's system details page.
 */
package com.belvaren.zqzx.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.ui.mine.Screens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.upload.PictureUploader;
import permission.PermissionRequester;
import stubserver.StubServer;

/** An event work is published: nothing picked leaves submit off; a picked picture is uploaded and the server keeps the work. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Unlike a class-wide server, this one is created in setUp and stopped in tearDown, so each
     * test sees only what it sent itself.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Activities are closed first; only then are the server stopped and the property cleared,
        // ready for the next test's new server.
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void aPickedPictureIsUploadedAndTheWorkKept() throws Exception {
        // The publish path here runs as a logged-in user; the permission test below does not log
        // in.
        Screens.logIn("13800000001", "demo1234");
        Application app = ApplicationProvider.getApplicationContext();
        // Grants both the older storage permissions and the per-media read permissions, covering
        // whichever set the app checks on the emulated SDK level.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        Intent intent = new Intent(app, PublishActivity.class).putExtra("contId", 7L);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        Activity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        View submit = publish.findViewById(R.id.submit);
        // Counts the works already kept, so the later wait looks only for a new one; with 3 kept
        // now, it waits for a fourth.
        int kept = server.feedbacks().size();
        // Waits up to 20 seconds for PictureUploader's OSS client to be set, before any picture is
        // picked.
        assertTrue(Launcher.waitUntil(() -> PictureUploader.INSTANCE.getOssClient() != null, Duration.ofSeconds(20)));
        // An empty work can't be sent.
        assertFalse(submit.isEnabled());

        Launcher.tap(publish.findViewById(R.id.group_pic));
        // The tap must start an activity for result; its recorded intent is the one the result is
        // delivered against.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertNotNull(pick);
        // Writes a real 8x8 PNG into the cache, so the picked item's path and URI name a file that
        // exists.
        File picture = new File(app.getCacheDir(), "work.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setUri(Uri.fromFile(picture));
        item.setPath(picture.getPath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // Hands back one ImageItem under KEY_IMAGE_PICKER_DATA as the picker's OK result; submit
        // becomes enabled only after the activity takes it in.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA", picked));
        assertTrue(Launcher.waitUntil(submit::isEnabled, Duration.ofSeconds(20)));

        Launcher.tap(submit);
        assertTrue(Launcher.waitUntil(() -> server.feedbacks().size() > kept, Duration.ofSeconds(20)));
        // Reads the last kept work, taken as the one just submitted.
        JsonObject work = server.feedbacks().get(server.feedbacks().size() - 1);
        // The int 7 widens to long, so this compares two longs.
        assertEquals(7, work.get("contId").getAsLong());
        JsonObject image = work.getAsJsonArray("imgs").get(0).getAsJsonObject();
        String key = image.get("originSrc").getAsString();
        // The stored object path need only end with the key, so it may carry a prefix; the key is
        // the failure message.
        assertTrue(key, server.ossObjects().keySet().stream().anyMatch(path -> path.endsWith(key)));
        // A kept work finishes the screen within 5 seconds.
        assertTrue(Launcher.waitUntil(publish::isFinishing, Duration.ofSeconds(5)));
    }

    @Test
    public void theSettingsButtonOfTheDeniedAlbumOpensTheAppsSettings() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(app, PublishActivity.class).putExtra("contId", 7L);
        Activity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // The tap makes PermissionRequester add its request fragment, tagged
        // "PermissionRequester", to the platform fragment manager rather than the support one.
        Launcher.tap(publish.findViewById(R.id.video));
        // the user refuses the storage permission for good
        PermissionRequester.RequestFragment request = (PermissionRequester.RequestFragment) publish.getFragmentManager().findFragmentByTag("PermissionRequester");
        String[] asked = request.getPermissions();
        // One denial per asked permission, matched by index, as a permanent refusal returns them.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        request.onRequestPermissionsResult(42, asked, denied);
        // Runs the main-thread work queued by the result, which shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Launcher.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI narrows the settings screen to this app's own page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
