package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.sdk.AppUsageSessionManager;

/**
 * Keeps the app's open activities (oldest first), the resumed one, and how long the app is (or
 * last was) in the background: a session expires after an hour there, a long session after two hours. It tells the
 * usage session manager when the app comes to the foreground and when it leaves it.
 */
public final class AppActivityManager {

    private static final long SESSION_MILLIS = 60 * 60 * 1000L;
    private static final long LONG_SESSION_MILLIS = 2 * SESSION_MILLIS;

    private static final List<Activity> activities = new ArrayList<>();
    private static final Set<String> reportedChecks = new HashSet<>();
    private static Activity currentActivity;
    private static int startedCount;
    private static long backgroundSince;
    private static long lastBackgroundMillis;
    /** The application whose activities are counted: each new one (a host may make more than one) is watched. */
    private static Application registered;

    private AppActivityManager() {
    }

    public static void register(Application application) {
        if (registered == application) return;
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (startedCount == 0 && backgroundSince != 0) {
                    lastBackgroundMillis = SystemClock.elapsedRealtime() - backgroundSince;
                    backgroundSince = 0;
                }
                if (startedCount == 0) {
                    AppUsageSessionManager.INSTANCE.setAppVisible(true);
                }
                startedCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    backgroundSince = SystemClock.elapsedRealtime();
                    AppUsageSessionManager.INSTANCE.setAppVisible(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activities.remove(activity);
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    /** The resumed activity, else the newest open one. */
    @Nullable
    public static Activity getCurrentActivity() {
        if (currentActivity != null) return currentActivity;
        return getTopActivity();
    }

    @Nullable
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static List<Activity> getActivityLists() {
        return new ArrayList<>(activities);
    }

    /** The open activities that are not finishing. */
    public static List<Activity> getNormalActivities() {
        List<Activity> normal = new ArrayList<>();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) normal.add(activity);
        }
        return normal;
    }

    public static boolean hasActivityOfClass(Class<?> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass() == clazz && !activity.isFinishing()) return true;
        }
        return false;
    }

    public static boolean isCurrentActivityOfClass(Class<?> clazz) {
        Activity current = getCurrentActivity();
        return current != null && current.getClass() == clazz;
    }

    public static void finishActivitiesOfClass(Class<?> clazz) {
        for (Activity activity : getActivityLists()) {
            if (activity.getClass() == clazz) activity.finish();
        }
    }

    /** Finishes every instance of the class but the newest. */
    public static void finishDuplicateActivities(Class<?> clazz) {
        Activity newest = null;
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) newest = activity;
        }
        for (Activity activity : getActivityLists()) {
            if (activity.getClass() == clazz && activity != newest) activity.finish();
        }
    }

    /** Finishes the video detail screens (their class names hold "Video"). */
    public static void finishVideoActivities() {
        for (Activity activity : getActivityLists()) {
            if (activity.getClass().getSimpleName().contains("Video")) activity.finish();
        }
    }

    /** Finishes every activity but the current one. */
    public static void finishOtherActivities() {
        Activity current = getCurrentActivity();
        for (Activity activity : getActivityLists()) {
            if (activity != current) activity.finish();
        }
    }

    public static boolean isBackgroundMode() {
        return registered != null && startedCount == 0;
    }

    public static boolean isSessionExpired() {
        return backgroundFor() > SESSION_MILLIS;
    }

    public static boolean isLongSessionExpired() {
        return backgroundFor() > LONG_SESSION_MILLIS;
    }

    /** Starts a new session: no time in the background, no check reported. */
    public static void resetSessionState() {
        backgroundSince = 0;
        lastBackgroundMillis = 0;
        reportedChecks.clear();
    }

    /** True if the check was already reported in this session; else marks it reported. */
    public static boolean markCheckReported(String key) {
        return !reportedChecks.add(key);
    }

    private static long backgroundFor() {
        if (backgroundSince == 0) return lastBackgroundMillis;
        return SystemClock.elapsedRealtime() - backgroundSince;
    }
}
