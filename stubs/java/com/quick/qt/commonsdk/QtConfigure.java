// Stand-in for QuickTracking's QtConfigure: no tracking service here; settings are kept and the device id is made locally.
package com.quick.qt.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.quick.qt.analytics.timeevent.BGDurationMode;

import java.util.UUID;

public class QtConfigure {
    private static final String PREFS = "qt_stand_in";
    static String appKey;
    static String channel;
    static boolean initialized;
    static boolean logEnabled;
    static String collectDomain;
    static int eventTimeInterval;
    static BGDurationMode eventTimeBgMode = BGDurationMode.Automatic;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    /**
     * This only stores the key and channel and sets the initialized flag. deviceType and
     * pushSecret are ignored, and unlike the SDK, nothing starts collecting or reporting.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setCustomDomain(String primaryDomain, String standbyDomain) {
        collectDomain = primaryDomain;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void resetStorePath() {
    }

    public static void setEventTimeInterval(int interval) {
        eventTimeInterval = interval;
    }

    public static void setEventTimeBgMode(BGDurationMode mode) {
        eventTimeBgMode = mode;
    }

    /** A random id made on first use and kept in this app's preferences. */
    public static String getUMIDString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("umid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("umid", id).apply();
        }
        return id;
    }
}
