/*
 * Keeps a global audio floating window in step with the activity lifecycle, through one shared
 * instance that implements ActivityLifecycleCallbacks. A static list holds the resumed activities,
 * and its last entry counts as the top. For BaseActivity and CompatActivity instances, it attaches
 * keyboard and fullscreen-video observers on create and detaches them on destroy, and it forwards
 * their touches to AudioGlobalManager. When the top activity resumes, the window is restored or
 * hidden, and on stop it is hidden if the app is in the background. Two flags record why this
 * class hid the window, so only those hides lead to a restore.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.android.activity.CompatActivity;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.base.BaseActivity;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.ui.splash.welcome.SplashActivity;

import java.util.LinkedList;
import java.util.List;

public class AudioGlobalActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final static boolean DEBUG = false;
    /**
     * Created eagerly, and the private constructor leaves this as the only instance.
     */
    private final static AudioGlobalActivityLifecycleCallback sActivityLifecycleCallback = new AudioGlobalActivityLifecycleCallback();
    /**
     * 记录所有正在resumed的activity
     */
    private final static List<Activity> sActivityResumedList = new LinkedList<>();

    public static AudioGlobalActivityLifecycleCallback getInstance() {
        return sActivityLifecycleCallback;
    }

    /** 表示被关闭音频浮窗。(非APP，组件间跳转) */
    private boolean isHideByNotShow;
    /** 表示被关闭音频浮窗(所有APP都退到后台) */
    private boolean isHideByBackground;

    private final KeyboardVisibilityObserver mKeyboardObserver = new KeyboardVisibilityObserver();
    private final VideoFullscreenObserver mVideoFullscreenObserver = new VideoFullscreenObserver();

    private AudioGlobalActivityLifecycleCallback(){}

    /**
     * @return 获取栈顶Activity
     */
    @Nullable
    private Activity getTopActivity() {
        // Returns null when nothing is resumed, for example between one activity's pause and the
        // next one's resume.
        if (sActivityResumedList.isEmpty()) {
            return null;
        }
        return sActivityResumedList.get(sActivityResumedList.size() - 1);
    }

    private boolean isThePaperActivity(Activity activity) {
        return activity instanceof BaseActivity || activity instanceof CompatActivity;
    }

    private boolean isTopActivity(Activity activity) {
        Activity topActivity = getTopActivity();
        // With a null top this is false, because the activity passed in is never null here.
        return activity.equals(topActivity);
    }

    /**
     * Clearing both flags stops later resumes from calling resumeAudioWindow until another hide
     * sets a flag again.
     */
    public void audioGlobalShow() {
        isHideByNotShow = false;
        isHideByBackground = false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        boolean isPaperActivity = isThePaperActivity(activity);
        if (isPaperActivity) {
            mKeyboardObserver.onActivityCreated(activity);
            mVideoFullscreenObserver.onActivityCreated(activity);
            // A pending voice info held in the static sVoiceInfoTemp is attached to the next
            // created app activity. It is then cleared so that it is used only once.
            if(AudioGlobalManager.sVoiceInfoTemp != null) {
                AudioGlobalManager.instance().addData(activity, AudioGlobalManager.sVoiceInfoTemp);
                AudioGlobalManager.sVoiceInfoTemp = null;
            }

            if (activity instanceof CompatActivity) {
                ((CompatActivity)activity).setOnDispatchTouchListener((v, ev) -> {
                    AudioGlobalManager.dispatchTouchEvent(ev, activity);
                    return false;
                });
            }

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean isPaperActivity = isThePaperActivity(activity);
        if (isPaperActivity) {
            mKeyboardObserver.onActivityDestroyed(activity);
            mVideoFullscreenObserver.onActivityDestroyed(activity);
            // Drops whatever addData attached to this activity.
            AudioGlobalManager.instance().removeData(activity);

            // Clears the listener that onActivityCreated installed.
            if (activity instanceof CompatActivity) {
                ((CompatActivity)activity).setOnDispatchTouchListener(null);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removing an activity that is not in the list does nothing, so the list keeps only
        // resumed activities.
        sActivityResumedList.remove(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The newly resumed activity is appended and so becomes the top.
        if (!sActivityResumedList.contains(activity)) {
            sActivityResumedList.add(activity);
        }

        // If the activity was already in the list and not last, it is not the top and is skipped.
        if (isTopActivity(activity)) {
            AudioGlobalManager.instance().onActivityResumed(activity);

            boolean isPaperActivity = isThePaperActivity(activity);
            boolean notEqSplash = !(activity instanceof SplashActivity);
            // 打开AudioGlobal
            if (isPaperActivity && notEqSplash) {
                // Example: a non-app activity resumes, hideAudioWindow returns true, and
                // isHideByNotShow becomes true. Returning to an app activity then clears both
                // flags and resumes the window.
                if (isHideByNotShow ||
                        isHideByBackground) {
                    audioGlobalShow();

                    AudioGlobalManager.instance().resumeAudioWindow();
                }
                // 关闭AudioGlobal
            } else {
                if (!isHideByNotShow) {
                    // The flag takes hideAudioWindow's result, so a false return leaves it unset
                    // and no restore follows.
                    isHideByNotShow = AudioGlobalManager.instance().hideAudioWindow();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean appIsInBackground = App.isInBackground();
        // 所有App退到后台运行, 关闭AudioGlobal
        if (appIsInBackground) {
            // Reassigned on every stop while in the background, so the latest hideAudioWindow
            // result decides whether the window is restored later.
            isHideByBackground = AudioGlobalManager.instance().hideAudioWindow();
        }
    }
}
