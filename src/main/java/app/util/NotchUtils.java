package app.util;

import android.app.Application;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The display cutout (notch): {@link #init} keeps the status bar height as the fallback height;
 * {@link #adaptNotch} reads the real cutout from a view's window insets once they arrive.
 */
public final class NotchUtils {

    private static boolean notch;
    private static int notchHeight;

    private NotchUtils() {
    }

    public static void init(Application application) {
        int id = application.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) notchHeight = application.getResources().getDimensionPixelSize(id);
    }

    public static void adaptNotch(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        WindowInsets insets = view.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        notch = cutout != null && cutout.getSafeInsetTop() > 0;
        if (notch) notchHeight = cutout.getSafeInsetTop();
    }

    public static boolean hasNotch() {
        return notch;
    }

    public static int getNotchHeight() {
        return notch ? notchHeight : 0;
    }
}
