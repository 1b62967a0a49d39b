package com.belvaren.zqzx.ui.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.ui.main.MainActivity;
import com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin.AccountPasswordLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.constants.IntentKeys;
import app.user.UserManager;

/** The user screens' tests walk from screen to screen as the app opens them. */
public final class Screens {
    private Screens() {}

    static Activity open(Intent intent) throws ClassNotFoundException {
        Activity activity = Launcher.start(intent);
        idle();
        return activity;
    }

    static Activity open(Class<? extends Activity> type) throws ClassNotFoundException {
        return open(new Intent(ApplicationProvider.getApplicationContext(), type));
    }

    /** Opens the screen that the app started last, and checks that it is the expected one. */
    public static Activity next(String simpleName) throws Exception {
        Intent intent = null;
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (intent == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        }
        assertNotNull("a screen opens", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + simpleName));
        return open(intent);
    }

    public static void logIn(String mobile, String password) throws Exception {
        if (UserManager.isLogin()) {
            UserManager.logout();
        }
        Activity login = open(AccountPasswordLoginActivity.class);
        type(login, R.id.r8, mobile);
        type(login, R.id.q8, password);
        ((CheckBox) login.findViewById(R.id.z1)).setChecked(true);
        Launcher.tap(login.findViewById(R.id.T2));
        waitFor(UserManager::isLogin);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).clearNextStartedActivities();
    }

    /** A request of the logged-in user's, made as another client of the same account would make it. */
    public static void post(String baseUrl, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("token", UserManager.getUserInfo().getToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(path, connection.getResponseCode() == 200);
        connection.getInputStream().close();
    }

    /** Drags the list that holds the view down, as a user does, until the list's view of the id shows in its upper half or the list ends; returns it. */
    public static View scrollTo(View inList, int id) {
        while (!(inList instanceof RecyclerView)) {
            inList = (View) inList.getParent();
        }
        RecyclerView list = (RecyclerView) inList;
        for (int i = 0; i < 40 && list.canScrollVertically(1) && !upperHalf(list, list.findViewById(id)); i++) {
            list.scrollBy(0, 100);
            idle();
        }
        return list.findViewById(id);
    }

    private static boolean upperHalf(View list, View view) {
        int[] at = new int[2];
        int[] top = new int[2];
        if (view == null || !Launcher.seen(view)) {
            return false;
        }
        view.getLocationInWindow(at);
        list.getLocationInWindow(top);
        return at[1] - top[1] < list.getHeight() / 2;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the control as a user does (see {@link Launcher#tap}): scrolled into view, after the throttle's window. */
    static void press(Activity activity, int id) {
        press(activity.findViewById(id));
    }

    static void press(View view) {
        try {
            Thread.sleep(650); // the throttle drops a second tap on the same key within its window (wall-clock time)
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (view != null) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolled to, as a user does
        }
        Launcher.tap(view);
        idle();
    }


    /** The mine tab, as the bottom bar's last tab shows it. */
    static ActivityController<MainActivity> mineTab() throws Exception {
        ActivityController<MainActivity> tab = Launcher.track(Robolectric.buildActivity(MainActivity.class, new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra(IntentKeys.MAIN_TAB_SWITCH, MainActivity.MINE)).setup());
        MainActivity main = tab.get();
        waitFor(() -> main.findViewById(R.id.ll_font_setting) != null && main.findViewById(R.id.ll_font_setting).isShown());
        shadowOf((Application) ApplicationProvider.getApplicationContext()).clearNextStartedActivities();
        return tab;
    }

    /** Waits until the activity shows the text; says what it shows instead when it does not. */
    static void waitForText(Activity activity, String text) throws InterruptedException {
        if (!Launcher.waitUntil(() -> Launcher.visibleTexts(activity).contains(text), Duration.ofSeconds(10))) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + Launcher.visibleTexts(activity));
        }
    }

    /**
     * Taps an image slot of a form and hands a small picture back as the image picker does (its
     * file's path and uri, under the slot's object type); returns the picked file.
     */
    static File pickImage(Activity form, int slot) throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        press(form, slot);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("the picker opens", pick);
        File picture = new File(app.getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.uri = Uri.fromFile(picture);
        item.path = picture.getPath();
        item.picUrl = picture.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA", picked)
                .putExtra("key_object_type", pick.intent.getStringExtra("key_object_type")));
        idle();
        return picture;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("in time", Launcher.waitUntil(condition, Duration.ofSeconds(10)));
    }
}
