/*
 * Asks the system media scanner to index a file by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE.
 * Path and File inputs become a file Uri and go through scanUri.
 */
package crash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 媒体扫描类
 */
public class MediaScanner {
    public static void scanUri(Context context, Uri contentUri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    public static void scanFile(Context context, File file) {
        scanUri(context, Uri.fromFile(file));
    }

    public static void scanPath(Context context, String path) {
        scanFile(context, new File(path));
    }
}
