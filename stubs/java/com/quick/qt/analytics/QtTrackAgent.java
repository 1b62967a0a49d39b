// Stand-in for QuickTracking's QtTrackAgent: no tracking service here; events are logged, global and page properties and event timers are kept in memory.
package com.quick.qt.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.quick.qt.commonsdk.QtConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QtTrackAgent {
    private static final String TAG = "QtTrackAgent";
    private static final Map<String, Object> globalProperties = new HashMap<>();
    private static final Map<String, Map<String, Object>> pageProperties = new HashMap<>();
    private static final Map<String, Timer> timers = new HashMap<>();
    private static String userId;
    private static String currentPage;

    private static final class Timer {
        final String eventId;
        final Map<String, Object> properties = new HashMap<>();
        long elapsed;
        long resumedAt;

        Timer(String eventId) {
            this.eventId = eventId;
            this.resumedAt = SystemClock.elapsedRealtime();
        }
    }

    private static void log(String message) {
        if (QtConfigure.isLogEnabled()) {
            Log.d(TAG, message);
        }
    }

    /**
     * The event is not sent or queued anywhere: it reaches logcat only, and only after
     * setLogEnabled(true). The SDK reports events to its collection service. The context argument
     * is ignored.
     */
    public static synchronized void onEventObject(Context context, String eventId, Map<String, ?> properties, String pageId) {
        Map<String, Object> all = new HashMap<>(globalProperties);
        if (properties != null) {
            all.putAll(properties);
        }
        log("event " + eventId + " page=" + pageId + " user=" + userId + " " + all);
    }

    public static synchronized void onPageStart(String pageName) {
        currentPage = pageName;
        log("page start " + pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        log("page end " + pageName + " " + pageProperties.remove(pageName));
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }

    public static synchronized void setPageProperty(Context context, String pageName, Map<String, ?> properties) {
        Map<String, Object> map = pageProperties.get(pageName);
        if (map == null) {
            map = new HashMap<>();
            pageProperties.put(pageName, map);
        }
        if (properties != null) {
            map.putAll(properties);
        }
    }

    public static synchronized void registerGlobalProperties(Context context, Map<String, ?> properties) {
        if (properties != null) {
            globalProperties.putAll(properties);
        }
    }

    public static synchronized void unregisterGlobalProperty(Context context, String key) {
        globalProperties.remove(key);
    }

    public static synchronized void onProfileSignIn(String id) {
        userId = id;
    }

    public static synchronized void onProfileSignOff() {
        userId = null;
    }

    /** Returns the id that names this timer in the other timer calls. */
    public static synchronized String eventTimerStart(Context context, String eventId) {
        String id = UUID.randomUUID().toString();
        timers.put(id, new Timer(eventId));
        return id;
    }

    public static synchronized void setTimerProperties(String timerId, Map<String, ?> properties) {
        Timer timer = timers.get(timerId);
        if (timer != null && properties != null) {
            timer.properties.putAll(properties);
        }
    }

    public static synchronized void eventTimerPause(String timerId) {
        Timer timer = timers.get(timerId);
        if (timer != null && timer.resumedAt != 0) {
            timer.elapsed += SystemClock.elapsedRealtime() - timer.resumedAt;
            timer.resumedAt = 0;
        }
    }

    public static synchronized void eventTimerResume(String timerId) {
        Timer timer = timers.get(timerId);
        if (timer != null && timer.resumedAt == 0) {
            timer.resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void eventTimerEnd(String timerId) {
        eventTimerPause(timerId);
        Timer timer = timers.remove(timerId);
        if (timer != null) {
            Map<String, Object> properties = new HashMap<>(timer.properties);
            properties.put("duration", timer.elapsed);
            onEventObject(null, timer.eventId, properties, currentPage);
        }
    }
}
