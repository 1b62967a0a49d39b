/*
 * Implements every activity lifecycle callback and, for each step except saving instance state,
 * writes one log line under the "Lifecycle" tag. Each line is the activity's simple class name
 * followed by the step name. It keeps no state, so one instance can serve the whole application.
 */
package callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.android.logger.Logger;

/** Logs each activity's lifecycle steps, for following the app's screens in logcat. */
public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        log("onCreated", activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        log("onStarted", activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        log("onResumed", activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        log("onPaused", activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        log("onStopped", activity);
    }

    /**
     * Saving instance state is left unlogged, so the log shows only the created, started, resumed,
     * paused, stopped and destroyed steps.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log("onDestroyed", activity);
    }

    /**
     * The simple name drops the package, so a resumed activity of class MainActivity logs
     * "MainActivity onResumed".
     */
    private static void log(String step, Activity activity) {
        Logger.tag("Lifecycle").log(activity.getClass().getSimpleName() + " " + step);
    }
}
