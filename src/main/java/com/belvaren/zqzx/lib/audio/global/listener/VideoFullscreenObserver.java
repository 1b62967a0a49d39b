/*
 * Hides the global audio window while the current video player is fullscreen and resumes it on
 * exit. Each layout pass of a watched activity's decor view checks the player from VideoUtils,
 * with only a PPVideoView counting as fullscreen. Listeners are stored by class name for removal
 * on destruction, and one mIsFullscreen flag is shared by every watched activity.
 */
package com.belvaren.zqzx.lib.audio.global.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.bratetia.player.IPlayerView;
import com.bratetia.player.video.PPVideoView;

import java.util.HashMap;
import java.util.Map;

import sk.VideoUtils;

class VideoFullscreenObserver {

    private final Map<String, ViewTreeObserver.OnGlobalLayoutListener> mLayoutListenerMap = new HashMap<>();

    /** 全屏状态标志 */
    private boolean mIsFullscreen = false;

    private View getActivityRoot(@NonNull Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private boolean isVideoFullscreen() {
        // Any player that is not a PPVideoView, including none, is treated as not fullscreen.
        IPlayerView playerView = VideoUtils.getCurrentPlayerView();
        if (playerView instanceof PPVideoView) {
            return ((PPVideoView)playerView).isFullscreen();
        }
        return false;
    }

    public void onActivityCreated(final Activity activity) {
        try {
            View activityRoot = getActivityRoot(activity);
            ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
                final boolean isFullscreen = isVideoFullscreen();
                //重复数据直接返回，不做处理
                if (isFullscreen == mIsFullscreen) {
                    return;
                }

                mIsFullscreen = isFullscreen;

                if (isFullscreen) {
                    //全屏播放视频，不显示
                    AudioGlobalManager.instance().hideAudioWindow();
                } else {
                    //退出全屏状态, 显示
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
                // Ending an activity while fullscreen is still recorded resumes the window, so the
                // hide is not left in place.
                if (mIsFullscreen) {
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
