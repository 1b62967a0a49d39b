/*
 * Robolectric test of the profile screen against a stub server started fresh for each test. It
 * logs in, reaches the profile from account security, waits for the server's nickname, changes it
 * and waits for the new one to show. For the avatar it opens the upload dialog and grants the
 * media permissions. It then taps the album option, checks that a content picker was requested,
 * writes a small PNG into the cache and feeds the crop result straight into the dialog. The test
 * ends once UserManager's stored picture path names that file.
 */
package com.belvaren.zqzx.ui.mine;

import static com.belvaren.zqzx.ui.mine.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.dialog.upload.UploadImageDialog;
import com.belvaren.zqzx.ui.mine.accountsecurity.AccountSecurityActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserManager;
import stubserver.StubServer;

/** The profile, opened from account security: the nickname is edited, and a new avatar, picked from the album, is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private StubServer server;

    /**
     * Each test gets its own server and property, and the teardown removes both again.
     */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Screens are closed first, while the server is still up, and only then is the server stopped
     * and the property cleared.
     */
    @After
    public void tearDown() {
        Launcher.closeAll();
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void theUserEditsTheNicknameAndTheAvatar() throws Exception {
        logIn("13800000001", "demo1234");
        press(open(AccountSecurityActivity.class), R.id.V3);
        Activity profile = next("UserInfoActivity");
        // The first nickname comes from the stub server's user for this login.
        waitForText(profile, "读者小李");

        // The presses and typed text replace the nickname, which must then show on the profile.
        press(profile, R.id.Fr);
        type(profile, R.id.Pf, "李读者");
        press(profile, R.id.x);
        waitForText(profile, "李读者");

        press(profile, R.id.zr);
        // The dialog is looked up by the tag equal to its class's simple name, so a dialog shown
        // under another tag would fail the assertNotNull.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag(UploadImageDialog.class.getSimpleName());
        assertNotNull(dialog);
        // Both the newer per-media permissions and the older storage ones are granted before the
        // album option is tapped.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        press(Launcher.findText(dialog.requireDialog().getWindow().getDecorView(), "从相册选择"));
        // Only the action of the requested picker is checked; no picker runs, and its result is
        // faked below.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        // An 8 by 8 ARGB bitmap is written as a real PNG, so the URI handed back points at a
        // readable image file.
        File picked = new File(profile.getCacheDir(), "new_avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the crop screen hands back
        dialog.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picked)));
        // The upload finishes asynchronously; the test passes once the saved picture path ends
        // with the picked file's name.
        waitFor(() -> UserManager.getUserInfo().getPic() != null && UserManager.getUserInfo().getPic().endsWith("new_avatar.png"));
    }
}
