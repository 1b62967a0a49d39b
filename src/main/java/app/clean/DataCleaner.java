package app.clean;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebStorage;

import app.util2.ActivityUtils;

import com.quick.qt.analytics.QtTrackAgent;

/**
 * Drops what a signed-in session leaves in the web pages' storage (at logout and at an environment
 * switch), and reports the pages that BaseActivity shows to the analytics SDK.
 */
public final class DataCleaner {

    private DataCleaner() {
    }

    public static void clear() {
        clear(ActivityUtils.getApp());
    }

    public static void clear(Context context) {
        WebStorage.getInstance().deleteAllData();
    }

    public static void onPageResume(Activity activity) {
        QtTrackAgent.onPageStart(activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        QtTrackAgent.onPageEnd(activity.getClass().getSimpleName());
    }
}
