// Stand-in for JPush's JPushInterface: no push channel here; init, stop and tag calls are recorded.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean initialized;
    private static boolean crashHandlerStopped;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        if (debugMode) {
            Log.d(TAG, "init: no push channel is available, messages will not arrive");
        }
    }

    public static void stopCrashHandler(Context context) {
        crashHandlerStopped = true;
    }

    /** Push counts as stopped until init has run. */
    public static boolean isPushStopped(Context context) {
        return !initialized;
    }

    /**
     * Stores a copy and ignores sequence; unlike JPush, no result is ever sent to
     * onTagOperatorResult.
     */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(newTags);
    }
}
