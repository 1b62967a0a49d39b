package callbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.constants.IntentKeys;

import cn.bratetia.android.logger.Logger;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.ui.splash.welcome.SplashActivity;

/**
 * Logs each activity's lifecycle steps, for following the app's screens in logcat, and shows the welcome again when the
 * app comes back after more than an hour in the background.
 */
public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        log("onCreated", activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        log("onStarted", activity);
        // App registers these callbacks before AppActivityManager's, so the app still counts as in the background
        // at the first start of its return. The welcome shows over the screen the user left and closes itself; a
        // screen that already closes itself (a link's transfer screen) starts none, nor does a splash, which shows the
        // welcome itself.
        if (App.isInBackground() && !activity.isFinishing() && !(activity instanceof SplashActivity)
                && App.needApplyWelcome() && !App.needInjectWelcome()) {
            activity.startActivity(new Intent(activity, SplashActivity.class).putExtra(IntentKeys.SHOW_HANDLE, true));
        }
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

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log("onDestroyed", activity);
    }

    private static void log(String step, Activity activity) {
        Logger.tag("Lifecycle").log(activity.getClass().getSimpleName() + " " + step);
    }
}
