/*
 * Hides the global audio window while the soft keyboard looks open in a watched activity and
 * resumes it once the keyboard closes. On creation a layout listener is attached to the activity's
 * decor view and stored under the class name, so onActivityDestroyed can find and remove it. One
 * mIsOpen flag is shared by all watched activities, and only a change of the estimate triggers a
 * hide or resume.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;

import app.device.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

class KeyboardVisibilityObserver {
    private final static int KEYBOARD_VISIBLE_THRESHOLD_DP = 100;
    private final Map<String, ViewTreeObserver.OnGlobalLayoutListener> mLayoutListenerMap = new HashMap<>();
    /**
     * 键盘弹出标志
     */
    private boolean mIsOpen = false;

    private View getActivityRoot(@NonNull Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private boolean isKeyboardVisible(@NonNull Activity activity) {
        Rect r = new Rect();
        View activityRoot = getActivityRoot(activity);

        activityRoot.getWindowVisibleDisplayFrame(r);
        View rootView = activityRoot.getRootView();
        // The visible frame shrinks when the keyboard covers the window; if dpToPx gives 300 for
        // this activity, a 900px difference counts as open and a 200px one does not.
        int heightDiff = rootView.getHeight() - r.height();
        return heightDiff > Math.round(DisplayUtils.dpToPx(KEYBOARD_VISIBLE_THRESHOLD_DP, activity));
    }

    public void onActivityCreated(final Activity activity) {
        try {
            View activityRoot = getActivityRoot(activity);
            ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                final boolean isVisible = isKeyboardVisible(activity);
                //重复数据直接返回，不做处理
                if (isVisible == mIsOpen) {
                    return;
                }

                mIsOpen = isVisible;

                if (isVisible) {
                    //keyboard open. hide globalAudio window.
                    AudioGlobalManager.instance().hideAudioWindow();
                } else {
                    //keyboard close. show globalAudio window.
                    AudioGlobalManager.instance().resumeAudioWindow();
                }

            };
            activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            mLayoutListenerMap.put(activity.getClass().getName(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityDestroyed(Activity activity) {
        try {
            ViewTreeObserver.OnGlobalLayoutListener listener = mLayoutListenerMap.get(activity.getClass().getName());
            if (listener != null) {
                // A keyboard still marked open at destruction would leave the window hidden, so it
                // is resumed before the listener is removed.
                if (mIsOpen) {
                    AudioGlobalManager.instance().resumeAudioWindow();
                }
                View activityRoot = getActivityRoot(activity);
                activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                mLayoutListenerMap.remove(activity.getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
