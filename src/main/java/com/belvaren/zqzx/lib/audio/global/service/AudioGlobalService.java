/*
 * Runs the app-wide floating audio player as a bound foreground service that owns one overlay
 * window and the playlist behind it. onCreate builds the presenter, inflates AudioGlobalView into
 * a system overlay, slides its second child in once it has been laid out, and registers the
 * headset receiver; onDestroy undoes these steps. Clients bind through AudioBinder, hand in a list
 * with startAudio, and then query or drive playback by content id, while the view reports user
 * actions and player events back through IAudioCallback. Those events are relayed to the single
 * IServiceCallback together with the VoiceInfo at mPosition, which is the shared cursor for every
 * next, previous and state query.
 */
package com.belvaren.zqzx.lib.audio.global.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.android.logger.Logger;
import cn.bratetia.android.util.NetworkUtil;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.VoiceInfo;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.lib.audio.global.listener.AudioGlobalActivityLifecycleCallback;
import com.belvaren.zqzx.lib.audio.global.listener.IAudioCallback;
import com.belvaren.zqzx.lib.audio.global.listener.IServiceCallback;
import com.belvaren.zqzx.lib.audio.global.view.AudioGlobalView;
import com.belvaren.zqzx.lib.audio.receiver.HeadsetButtonReceiver;

import com.bratetia.player.audio.AudioNotificationManager;

import app.constants.RouterUtils;

import app.util2.SpStore;

import app.device.DisplayUtils;

import java.util.ArrayList;

import app.activity.AppActivityManager;

public class AudioGlobalService extends Service implements AudioGlobalContract.Service, IAudioCallback {

    /**
     * Created in onCreate before the window is added, so it exists before the view can report any
     * event.
     */
    private AudioGlobalContract.Presenter mPresenter;
    private final AudioBinder mBinder = new AudioBinder();
    /**
     * True from onCreate until onDestroy; viewAdded reports it.
     */
    private boolean mIsAlive;

    private WindowManager mWindowManager;
    /**
     * Kept as a field because drag and stick handlers change x and y in place and push them back
     * with updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowLayoutParams;

    private AudioGlobalView mAudioView;
    /**
     * The current playlist; mPosition indexes into it. The list object is returned as-is by
     * getVoiceInfos, and its hashCode is what isCurPlay compares against.
     */
    private final ArrayList<VoiceInfo> mVoiceInfos = new ArrayList<>();
    private int mPosition = 0;
    /**
     * Stores the window's vertical offset so the player reopens at the height where the user last
     * dropped it.
     */
    private static final String KEY_POSITION_Y = "key_audio_position_y";
    /**
     * Set only when the slide-in animation ends; startAudio uses it to choose between playing at
     * once and waiting out the animation.
     */
    private boolean isAppeared;

    public static final String AUDIO_NEXT_TIP = "asset:///media/next_tip.mp3";

    /**
     * Length in ms of the slide in and out and the default stick animation, and the delay
     * startAudio waits when the window has not finished appearing.
     */
    private static final int DURATION_DEFAULT = 300;

    private IServiceCallback mServiceCallback;


    private final HeadsetButtonReceiver bluetoothReceiver = new HeadsetButtonReceiver();


    /**
     * Local binder: clients cast the IBinder from onBind and call getService to reach this
     * instance directly.
     */
    public class AudioBinder extends Binder {

        public AudioGlobalService getService() {
            return AudioGlobalService.this;
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIsAlive = true;
        mPresenter = new AudioGlobalPresent(this);
        addAudioWindow();
        bluetoothReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first; the window removal that follows is animated, so the
        // view leaves the screen about 300 ms after onDestroy returns.
        bluetoothReceiver.unregister(this);
        removeAudioWindow();
        mPresenter.unSubscribe();
        mIsAlive = false;
        AudioNotificationManager.getInstance().removeListener(mAudioView);
        // The view is dropped from the notification manager's listeners at once, but its
        // registration is released 100 ms later.
        RxUtils.runDelayedMillis(100L, () -> {
            AudioNotificationManager.getInstance().unregisterAudioView(mAudioView);
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Promotes the service to the foreground with notification id 2 on every start command;
        // START_NOT_STICKY means the system will not recreate it on its own after killing it.
        startForeground(2, AudioNotificationManager.getInstance().getNotification(getApplicationContext()));
        return Service.START_NOT_STICKY;
    }


    private void addAudioWindow() {
        Logger.e("addAudioWindow");
        final Context context = getApplicationContext();
        mAudioView = (AudioGlobalView) LayoutInflater.from(context).inflate(R.layout.view_audio_global, null);
        mAudioView.setAudioListener(this);
        AudioNotificationManager.getInstance().addListener(mAudioView);
        // The slide-in needs the child's measured width, which is only known after the first
        // layout pass; the listener removes itself so the animation runs once.
        mAudioView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAudioView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animatorAppear();
            }
        });
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowLayoutParams = new WindowManager.LayoutParams();
        // From Android O an app overlay must use TYPE_APPLICATION_OVERLAY; older releases fall
        // back to the system-alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // 系统提示window
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWindowLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app window underneath while the player
        // floats over it.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With bottom-start gravity, x is measured from the left edge and y upward from the bottom
        // edge, so a larger y sits higher on screen.
        mWindowLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.x = 0;
        // Restores the saved height, or 56 dp above the bottom on first use.
        mWindowLayoutParams.y = SpStore.getInstance().getInt(KEY_POSITION_Y,
                DisplayUtils.dpToPx(56f, context));
        mWindowManager.addView(mAudioView, mWindowLayoutParams);
    }

    /**
     * Slides the view's child at index 1 from fully off-screen to the left (-width) to its resting
     * place over 300 ms, then marks the window as appeared.
     */
    private void animatorAppear() {
        View child = mAudioView.getChildAt(1);
        @SuppressLint("ObjectAnimatorBinding") ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX"
                , -child.getWidth(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAppeared = true;
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION_DEFAULT).start();
    }

    /**
     * Mirror of animatorAppear; endRunnable runs only after the child is fully off-screen, which
     * is how removeAudioWindow defers removing the view.
     */
    private void animatorDisappear(final Runnable endRunnable) {
        View child = mAudioView.getChildAt(1);
        @SuppressLint("ObjectAnimatorBinding") ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX"
                , 0, -child.getWidth());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endRunnable.run();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION_DEFAULT).start();
    }

    private void playNext() {
        Logger.e("playNext");
        // The index is advanced before the lookup; callers check haveNext first. The next button
        // state is then refreshed for the new position.
        preparePlay(mVoiceInfos, mVoiceInfos.get(++mPosition));
        mAudioView.setNextState(haveNext());
    }

    private void playPrev() {
        Logger.e("playPrev");
        // The position steps back before the lookup. Callers check havePrev() first, so the index
        // stays in range.
        preparePlay(mVoiceInfos, mVoiceInfos.get(--mPosition));
        mAudioView.setNextState(haveNext());
    }

    /**
     * An item that already has a source plays directly; one without goes through prepare, which
     * shows it and asks the presenter to fetch sources for the list.
     */
    private void preparePlay(ArrayList<VoiceInfo> voiceInfos, VoiceInfo voiceInfo) {
        if (!TextUtils.isEmpty(voiceInfo.getSrc())) {
            play(voiceInfo);
        } else {
            prepare(voiceInfos, voiceInfo);
        }
    }

    @Override
    public void play(VoiceInfo voiceInfo) {
        mAudioView.setUp(voiceInfo);
        mAudioView.start();
    }

    private void prepare(ArrayList<VoiceInfo> voiceInfos, VoiceInfo voiceInfo) {
        mAudioView.setUp(voiceInfo);
        // The view is put into a preparing state before the request, so the user sees progress
        // while the presenter fetches the data.
        mAudioView.fakeOnPrepare();
        requestVoices(voiceInfos, voiceInfo);
    }


    private void removeAudioWindow() {
        Logger.e("removeAudioWindow");
        animatorDisappear(() -> mWindowManager.removeView(mAudioView));
    }

    private void requestVoices(ArrayList<VoiceInfo> voiceInfos, VoiceInfo voiceInfo) {
        mPresenter.requestVoices(voiceInfos, voiceInfo);
    }

    private void startNextTip() {
        Logger.e("startNextTip");
        VoiceInfo voiceInfo = mVoiceInfos.get(mPosition);
        VoiceInfo nextTipInfo = new VoiceInfo();
        nextTipInfo
                .setSrc(AUDIO_NEXT_TIP)
                .setTitle(voiceInfo.getTitle())
                .setImgSrc(voiceInfo.getImgSrc());
        mAudioView.setUp(nextTipInfo);
        mAudioView.start();
    }

    /**
     * Runs the action on the view's UI thread after the given delay; startAudio uses it to wait
     * for the appear animation.
     */
    public void delay(Runnable action, int delayMillis) {
        mAudioView.postDelayed(action, delayMillis);
    }

    /**
     * Ignored unless the given item is the current one, so a stale caller cannot seek whatever is
     * playing now.
     */
    public void seekTo(VoiceInfo voiceInfo, int percent) {
        if (TextUtils.equals(voiceInfo.getContId(), getCurrentContId())) {
            mAudioView.seekTo(percent);
        }
    }

    public void addVoiceList(ArrayList<VoiceInfo> voiceInfoList) {
        mVoiceInfos.addAll(voiceInfoList);
    }

    public void startClick() {
        mAudioView.onStartClick();
    }

    /**
     * Only acts when contId is the current item: the player is expanded and then started.
     */
    public void clickAudioStart(String contId) {
        if (TextUtils.equals(contId, getCurrentContId())) {
            animatorExpand();
            mAudioView.clickStart();
        }
    }

    public void animatorExpand() {
        mAudioView.animatorExpand();
    }

    public void animatorShrink() {
        mAudioView.animatorShrink();
    }

    /**
     * These four state checks are true only when the view is in that state and contId is the
     * current item; an out-of-range position makes the current id "" so a real id never matches.
     */
    public boolean isPause(String contId) {
        return mAudioView.isPause() && TextUtils.equals(contId, getCurrentContId());
    }


    public boolean isStart(String contId) {
        return mAudioView.isStart() && TextUtils.equals(contId, getCurrentContId());
    }


    public boolean isLoading(String contId) {
        return mAudioView.isLoading() && TextUtils.equals(contId, getCurrentContId());
    }


    public boolean isPlaying(String contId) {
        return mAudioView.isPlaying() && TextUtils.equals(contId, getCurrentContId());
    }

    public boolean isExpand() {
        return mAudioView.isExpand();
    }

    @Override
    public void playBtnClick() {
        mAudioView.playBtnClick();
    }

    @Override
    public void pauseAudio() {
        mAudioView.pauseAudio();
    }

    @Override
    public void resumeAudio() {
        mAudioView.resumeAudio();
    }

    public void resumeAudioWindow() {
        Logger.e("resumeAudioWindow");
        // The lifecycle callback is told only when the window actually goes from hidden to
        // visible.
        if (mAudioView.getVisibility() != View.VISIBLE) {
            mAudioView.setVisibility(View.VISIBLE);
            AudioGlobalActivityLifecycleCallback.getInstance().audioGlobalShow();
        }
    }

    /**
     * Returns true only when this call changed the view to invisible, letting callers tell whether
     * anything was shown.
     */
    public boolean hideAudioWindow() {
        Logger.e("hideAudioWindow");
        boolean isHide = mAudioView.getVisibility() != View.INVISIBLE;
        if (isHide) {
            mAudioView.setVisibility(View.INVISIBLE);
        }
        return isHide;
    }

    @Override
    public void fakeAudioViewOnNormal() {
        mAudioView.fakeOnNormal();
    }

    @Override
    public boolean viewAdded() {
        return mIsAlive;
    }


    /**
     * Replaces the playlist and restarts from index 0. If the window is still sliding in, playback
     * starts after 300 ms instead of at once; the bounds check inside the runnable keeps an empty
     * list from playing. Example: a 3-item list sets the next button enabled because 3 > 1.
     */
    public void startAudio(ArrayList<VoiceInfo> voiceInfos) {
        if (voiceInfos == null) {
            return;
        }
        mPosition = 0;
        mVoiceInfos.clear();
        mVoiceInfos.addAll(voiceInfos);
        Runnable runnable = () -> {
                    if (mVoiceInfos.size() > mPosition) {
                        preparePlay(mVoiceInfos, mVoiceInfos.get(mPosition));
                    }
        };
        if (isAppeared) {
            animatorExpand();
            runnable.run();
        } else {
            delay(runnable, DURATION_DEFAULT);
        }
        mAudioView.setNextState(voiceInfos.size() > 1);
    }


    @Override
    public void onAudioChange(VoiceInfo voiceInfo) {
        if (mServiceCallback != null) {
            mServiceCallback.onAudioChange(voiceInfo);
        }
    }

    @Override
    public void onAudioStateChange(boolean isPlaying) {
        // The event forwarders below pass the current item only while mPosition is inside the
        // list, so a shrunk or cleared list sends nothing instead of throwing.
        if (mServiceCallback != null && mVoiceInfos.size() > mPosition) {
            mServiceCallback.onAudioStateChange(mVoiceInfos.get(mPosition), isPlaying);
        }
    }

    @Override
    public void onAudioBufferingChange(boolean isBuffering) {
        if (mServiceCallback != null && mVoiceInfos.size() > mPosition) {
            mServiceCallback.onAudioBufferingChange(mVoiceInfos.get(mPosition), isBuffering);
        }
    }


    @Override
    public void onAudioProgressChange(int progress) {
        if (mServiceCallback != null && mVoiceInfos.size() > mPosition) {
            mServiceCallback.onAudioProgressChange(mVoiceInfos.get(mPosition), progress);
        }
    }

    @Override
    public void onAudioPrepareChange(boolean isPrepare) {
        if (mServiceCallback != null && mVoiceInfos.size() > mPosition) {
            mServiceCallback.onAudioPrepareChange(mVoiceInfos.get(mPosition), isPrepare);
        }
    }

    @Override
    public void onAudioNext(boolean auto, boolean isFromNotification) {
        if (!haveNext()) return;
        playNext();
    }

    @Override
    public void onAudioPause() {

    }

    @Override
    public void onAudioPrev() {
        if (!havePrev()) return;
        playPrev();
    }


    /**
     * Skips ahead on a prepare error only when a next item exists, the failing item is not the
     * first, and the network is up; returning true tells the caller the error was handled by
     * moving on.
     */
    @Override
    public boolean onAudioPrepareError() {
        if (haveNext() && mPosition != 0 && NetworkUtil.isConnected()) {
            playNext();
            return true;
        }
        return false;
    }

    /**
     * Expanding opens the current item's card unless the top activity is already one of the
     * activities registered for that content id, which avoids stacking the same page again.
     */
    @Override
    public void onCoverClick(boolean expand) {
        if (expand) {
            if (mVoiceInfos.size() > mPosition) {
                VoiceInfo voiceInfo = mVoiceInfos.get(mPosition);
                ArrayList<Activity> list = AudioGlobalManager.instance().getTargetActivity(voiceInfo.getContId());
                if (list != null && list.contains(AppActivityManager.getTopActivity())) {
                    return;
                }
                RouterUtils.open(voiceInfo.getCardBody(), null);
            }
        }
    }

    @Override
    public void onAudioStick() {
        // Animates the window back to the left edge. Duration scales with distance over the width
        // the window can travel (screen minus 69 dp): on a 1080 px screen at density 3 that is 873
        // px, so x = 436 gives 436 / 873 * 300 ≈ 149 ms. A result of 0 or less falls back to 300
        // ms.
        int toX = 0;
        if (mWindowLayoutParams.x != toX) {
            ValueAnimator animator = ValueAnimator.ofInt(mWindowLayoutParams.x, toX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mWindowLayoutParams.x = (Integer) animator.getAnimatedValue();
                    mWindowManager.updateViewLayout(mAudioView, mWindowLayoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAudioView.changeDragState(false);
                }
            });
            float interpolatedTime = 1f * (mWindowLayoutParams.x) / (DisplayUtils.getScreenWidth(getApplicationContext()) - DisplayUtils.dpToPx(69f, getApplicationContext())) * DURATION_DEFAULT;
            animator.setDuration(interpolatedTime > 0 ? (int) interpolatedTime : DURATION_DEFAULT).setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else {
            mAudioView.changeDragState(false);
        }
        // Only y is saved, since x always returns to 0.
        SpStore.getInstance().putInt(KEY_POSITION_Y, mWindowLayoutParams.y);
    }

    @Override
    public void onAudioMove(int xMove, int yMove) {
        // Drag deltas accumulate in place on the layout params; the view's drag state is set from
        // whether x is now right of the left edge.
        mWindowLayoutParams.x += xMove;
        mWindowLayoutParams.y += yMove;
        mWindowManager.updateViewLayout(mAudioView, mWindowLayoutParams);
        boolean close = mWindowLayoutParams.x > 0;
        mAudioView.changeDragState(close);
    }

    @Override
    public void onAudioQuit() {
        if (mServiceCallback != null) {
            mServiceCallback.onAudioQuit();
        }
    }

    @Override
    public void onAudioClickNullData(boolean isPause) {
        if (isPause) {
            mAudioView.fakeOnNormal();
            return;
        }
        if (mVoiceInfos.size() > mPosition) {
            preparePlay(mVoiceInfos, mVoiceInfos.get(mPosition));
        }
    }

    /**
     * True when an item exists after mPosition: with 3 items, position 1 gives true and position 2
     * gives false.
     */
    @Override
    public boolean haveNext() {
        return mVoiceInfos.size() > mPosition + 1;
    }

    /**
     * Needs at least two items and a position that is past the start yet still inside the list, so
     * an empty list or position 0 always gives false.
     */
    @Override
    public boolean havePrev() {
        return mVoiceInfos.size() > 1 && mPosition > 0 && mVoiceInfos.size() > mPosition;
    }

    public boolean haveCoursePrev() {
        return havePrev();
    }

    public boolean haveCourseNext() {
        return haveNext();
    }

    public boolean isCurrentAudio(String contId) {
        return TextUtils.equals(contId, getCurrentContId());
    }

    public int getAudioPosition() {
        return mPosition;
    }

    public ArrayList<VoiceInfo> getVoiceInfos() {
        return mVoiceInfos;
    }

    public void setAudioListener(IServiceCallback listener) {
        mServiceCallback = listener;
    }

    @Override
    public boolean isCurPlay(String listHash) {
        // Compares the caller's string with the decimal hashCode of the current list, which
        // depends on the list's contents.
        return TextUtils.equals(listHash, String.valueOf(mVoiceInfos.hashCode()));
    }

    /**
     * Returns "" rather than null when the position is outside the list, so the TextUtils.equals
     * checks above stay null-free.
     */
    public String getCurrentContId() {
        if (mVoiceInfos.size() > mPosition) {
            return mVoiceInfos.get(mPosition).getContId();
        }
        return "";
    }

    public void onActivityResumed(Activity activity) {
        mAudioView.onActivityResumed(activity);
    }

}
