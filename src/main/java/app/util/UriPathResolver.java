package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.util2.FileUtils;

/** The file path of a picked Uri: a file Uri's own path, else the copy FileUtils makes of a content Uri. */
public final class UriPathResolver {
    private UriPathResolver() {}

    public static String getPath(Context context, Uri uri) {
        File file = FileUtils.getFileFromUri(context, uri);
        return file == null ? null : file.getAbsolutePath();
    }

    public static String resolvePath(Context context, Uri uri) {
        return getPath(context, uri);
    }
}
