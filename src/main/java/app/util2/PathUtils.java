package app.util2;

import android.os.Environment;

/**
 * Absolute paths of the shared external storage and of the app's private files folder.
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getExternalRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getFilesRoot() {
        return ActivityUtils.getApp().getFilesDir().getAbsolutePath();
    }
}
