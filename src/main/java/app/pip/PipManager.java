/*
 * Lazily creates one shared manager that moves playback from an in-page player into a floating
 * window view and times playback of the shown item. openPip checks the activity, player
 * completion, overlay permission and network, then stops global audio, adds the window view,
 * transfers player state and starts or resumes a timer. close ends the timer, removes and resets
 * the window view, drops it and clears the singleton, so the next getInstance builds a fresh
 * manager. closeIfOtherVideo either closes the window or hands playback to another player. The
 * active flag stops a second window from opening while one is shown.
 */
package app.pip;

import android.app.Activity;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.body.PipBody;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.lib.audio.global.permission.FloatWindowPermission;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.ui.pip.WindowVideoView;
import com.bratetia.player.video.PPVideoView;

import app.activity.AppActivityManager;
import app.analytics.ManuscriptTracker;
import app.fullscreen.FullscreenVideoHelper;
import app.lifecycle.ToastUtils;
import app.ui.ViewHelper;

/**
 * ***********
 * 悬浮窗控制器
 * ***********
 */
public class PipManager {
    /**
     * Volatile so double-checked locking publishes a fully built manager; close sets it back to
     * null.
     */
    public static volatile PipManager instance;
    public PipBody pipBody = null;
    public WindowVideoView windowVideoView = new WindowVideoView(App.appContext);
    public boolean open;
    /**
     * Id returned by startPlayTimer; null or empty means no timer has been started for the current
     * window.
     */
    public String trackId;

    public static PipManager getInstance() {
        if (instance == null) {
            synchronized (PipManager.class) {
                if (instance == null)
                    instance = new PipManager();
            }
        }

        return instance;
    }

    public boolean active;

    public PipBody getPipBody() {
        return pipBody;
    }

    /**
     * Returns -1 while no window is active, otherwise the window view's playback position.
     */
    public synchronized long getProgress() {
        if (!active)
            return -1;

        return windowVideoView.getProgress();
    }

    public WindowVideoView getWindowVideoView() {
        return windowVideoView;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean mIsOpen) {
        open = mIsOpen;
    }

    public boolean isActive() {
        return active;
    }

    public synchronized Boolean openPip(Activity activity, PipBody pipBody, PPVideoView videoPlayer) {
        if (activity == null)
            return false;

        if (videoPlayer.isCompleted())
            return false;

        // Without overlay permission a dialog is shown and nothing else changes.
        if (!FloatWindowPermission.checkPermission(activity)) {
            ViewHelper.showResourceDialog(activity, R.string.A7, R.string.Ic, R.string.A6);
            return false;
        }

        if (!NetUtils.isConnected()) {
            ToastUtils.showToast(R.string.u6);
            return false;
        }

        // Global audio stops even when the active check below then rejects the call.
        AudioGlobalManager.finishGlobalAudio();

        if (active)
            return false;

        // Set before addToWindow and reset on failure, so a failed attach leaves the manager
        // reusable.
        active = true;
        if (windowVideoView != null && windowVideoView.addToWindow()) {
            this.pipBody = pipBody;
            // Playback state moves to the window before the video activities are finished.
            videoPlayer.transferStateTo(windowVideoView);
            AppActivityManager.finishVideoActivities();
            
            startTrack();
        } else {
            active = false;
            return false;
        }
        return true;
    }

    /**
     * Resumes the existing timer if one is known; otherwise starts one from the news detail, and
     * records nothing when there is none.
     */
    public synchronized void startTrack() {
        if (trackId != null && !trackId.isEmpty()) {
            ManuscriptTracker.resumePlayTimer(trackId);
        } else if (pipBody != null && pipBody.getNewsDetailBody() != null) {
            NewsDetailBody body = pipBody.getNewsDetailBody();

            trackId = ManuscriptTracker.startPlayTimer(App.appContext, body.getName(), body.getTrackArticleType(),
                    body.getAuthor(), body.getContId() + "", body.getTrackOriginality(),
                    "首页", "home_pg", body.getTrackPublishTime(), "");
        }
    }

    /**
     * Only pauses, keeping trackId so a later startTrack resumes the same timer.
     */
    public synchronized void finishTrack() {
        ManuscriptTracker.pausePlayTimer(trackId);
    }

    public synchronized void stopTrack() {
        if (trackId == null || trackId.isEmpty())
            return;

        String et = trackId;
        // Cleared before ending, so the next startTrack starts a new timer.
        trackId = null;
        ManuscriptTracker.endPlayTimer(et);
    }

    public synchronized void close() {
        if (!active)
            return;

        active = false;

        stopTrack();

        windowVideoView.removeFromWindow();
        windowVideoView.reset();
        open = false;
        // After this the manager cannot play again; getInstance creates a new one with a new
        // window view.
        windowVideoView = null;

        instance = null;
    }

    public synchronized boolean closeIfOtherVideo(long mContId, PPVideoView mVideoView) {
        if (!active)
            return false;

        // Example: window showing content 42 and mContId 42 closes it and returns false; mContId 7
        // with an open window returns true after transferring playback.
        if (mVideoView == null || !open || pipBody == null || pipBody.getContId() == mContId) {
            close();
            return false;
        }

        FullscreenVideoHelper.transferPlayback(windowVideoView, mVideoView);
        return true;
    }
}
