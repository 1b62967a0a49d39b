package utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Checks on the context an image is loaded for. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** False for a null context or one whose activity is finishing or destroyed. */
    public static boolean isValidContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
