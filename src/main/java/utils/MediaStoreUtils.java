package utils;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util2.ActivityUtils;
import com.belvaren.zqzx.util.MediaStoreHelper;

/** Saving a downloaded image into the shared Pictures collection (Android 10 and up). */
public final class MediaStoreUtils {

    private MediaStoreUtils() {
    }

    /** A new MediaStore image row named fileName in the folder, or null. */
    public static Uri createImageUri(Context context, String fileName, String folder) {
        return MediaStoreHelper.INSTANCE.createImageUri(context, fileName, folder, "image/*", null);
    }

    /** Copies the file at path into uri; false when either side cannot be opened. */
    public static boolean copyToUri(String path, Uri uri) {
        if (path == null || uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path);
             OutputStream out = ActivityUtils.getApp().getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
