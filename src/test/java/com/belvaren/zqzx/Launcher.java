package com.belvaren.zqzx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app the way Android does: the manifest's launcher activity, then each activity it starts. */
public final class Launcher {
    private Launcher() {}

    /** Follows the start from the launcher until an activity of the given simple name shows, or the time runs out. */
    public static Activity launch(String until, Duration timeout) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        if (launcher == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        return follow(start(launch.setClassName(context, launcher.activityInfo.name)), until, timeout);
    }

    /** Follows the start on from the activity that shows until one of the given simple name shows, or the time runs out. */
    public static Activity follow(Activity current, String until, Duration timeout) throws Exception {
        long end = System.nanoTime() + timeout.toNanos();
        while (!current.getClass().getSimpleName().equals(until) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = start(next);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the activity that the intent names, to be destroyed by {@link #closeAll()}. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Has {@link #closeAll()} destroy the activity too. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** The controller of an activity the start made, to take it through the steps the system does (background, new intent). */
    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException(activity + " was not started through the Launcher");
    }

    /**
     * Destroys the activities the start made, as leaving the app does, so that the next test's start begins afresh
     * and no listener of theirs runs after the test's application is gone.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** The start as a first-time user makes it: agrees to the privacy dialog if it shows, then goes on to MainActivity. */
    public static Activity startAgreeing(Duration timeout) throws Exception {
        Activity shown = launch("SplashActivity", Duration.ZERO);
        Fragment privacy = shown instanceof FragmentActivity
                ? ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog") : null;
        if (privacy instanceof DialogFragment && ((DialogFragment) privacy).getDialog() != null) {
            tap(((DialogFragment) privacy).requireDialog().findViewById(R.id.Wa));
        }
        return follow(shown, "MainActivity", timeout);
    }

    /** The texts that show in the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts that show under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!seen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Lets the main looper run until the condition holds or the time runs out; says whether it holds. */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition, Duration timeout) throws InterruptedException {
        long end = System.nanoTime() + timeout.toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The shown text view under the root whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        if (!seen(view)) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A user sees the view: it is shown, has a size, and some of it lies inside its window (and inside each parent
     * that clips it).
     */
    public static boolean seen(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(visible)
                && !visible.isEmpty();
    }

    /** The view, or a view shown under it, shows a word or an image. */
    private static boolean labelled(View view) {
        if (!seen(view)) {
            return false;
        }
        if (view instanceof android.widget.CompoundButton) {
            return true; // a switch or a box draws its own state
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)) {
                return true;
            }
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (labelled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the view's nearest clickable view, itself or a parent, a moment after what came before (as a hand does).
     * Fails the test when a user could not tap it: not shown, no size, outside the window, neither word nor image (a
     * hint counts as a word), or disabled.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        if (view == null || !labelled(view)) {
            throw new AssertionError("a user can't tap " + describe(view));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            throw new AssertionError("a user can't tap the disabled " + describe(view));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(View view) {
        if (view == null) {
            return "a view that is not there";
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // a view without an id, or with one made in code
        }
        return view.getClass().getSimpleName() + " " + id + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x"
                + view.getHeight() + (view.isShown() ? "" : " (not shown)");
    }

    /** A user sees the picture of this solid colour (0xRRGGBB) in the view: its middle shows it. */
    public static boolean showsPicture(View view, int rgb) {
        if (!seen(view)) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return (bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xFFFFFF) == rgb;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the adapter reports to its list from now on, one line per notification. */
    public static List<String> notifications(RecyclerView.Adapter<?> adapter) {
        List<String> seen = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add("all");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                seen.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                seen.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                seen.add("removed " + start + "+" + count);
            }
        });
        return seen;
    }
}
