package viewutil;

import android.view.View;

import app.util2.BarUtils;

/**
 * Padding of views that a dialog window draws under the status bar.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Pads the view's top by the status bar's height, so its content starts below the bar. */
    public static void applyStatusBarPadding(View view) {
        view.setPadding(view.getPaddingLeft(), BarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void clearPadding(View view) {
        view.setPadding(0, 0, 0, 0);
    }
}
