/*
 * Keeps one app-wide audio player alive as a bound Android service and forwards UI requests to it:
 * play, pause, seek, next/previous, floating-window visibility. Playback queues come from
 * per-activity lists stored with addData, from lists cached out of news cards in cacheAudioList,
 * or from a single clicked item. The service reports events back through IServiceCallback, and the
 * manager fans them out to weakly held listeners. Touch events from activities drive a delayed
 * shrink of the expanded floating player. A click that starts audio within that delay cancels the
 * shrink.
 */
package com.belvaren.zqzx.lib.audio.global;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import cn.bratetia.android.logger.Logger;

import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.VoiceInfo;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.lib.audio.global.listener.AudioGlobalActivityLifecycleCallback;
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener;
import com.belvaren.zqzx.lib.audio.global.listener.IAudioSyncListener;
import com.belvaren.zqzx.lib.audio.global.listener.IServiceCallback;
import com.belvaren.zqzx.lib.audio.global.permission.FloatWindowPermission;
import com.belvaren.zqzx.lib.audio.global.service.AudioGlobalService;
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter;

import app.ui.ViewHelper;

import app.util2.ActivityUtils;

import app.pip.PipManager;

import app.activity.AppActivityManager;

import app.throttle.Throttle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class AudioGlobalManager implements IServiceCallback {

    /**
     * Volatile so that the double-checked locking in instance() never hands out a partly built
     * manager to another thread.
     */
    private static volatile AudioGlobalManager manager;

    /**
     * Listener lists hold weak references so registered fragments can be collected without
     * unregistering; dead entries are skipped when the lists are walked. A list is set back to
     * null when unregistering empties it.
     */
    private ArrayList<WeakReference<IAudioListener>> mAudioListeners;
    private ArrayList<WeakReference<IAudioSyncListener>> mAudioSyncListeners;
    /**
     * Keyed by Activity.toString(), so each activity instance has its own playback list that
     * startAudio can reuse.
     */
    private ArrayMap<String, ArrayList<VoiceInfo>> mAudioArrayMap;

    /**
     * True while the floating window is hidden because a dialog is showing; mHideByDialogCount
     * counts the dialogs shown in that state.
     */
    private boolean isHideByDialog;
    private int mHideByDialogCount;
    /**
     * An empty reference means no service is connected, and every forwarding method then does
     * nothing or returns a default. It is replaced in onServiceConnected and reset in onAudioQuit.
     */
    private WeakReference<AudioGlobalService> mAudioServiceRef = new WeakReference<>(null);
    private final AudioServiceConnection mServiceConnection = new AudioServiceConnection();
    private boolean isConnected;

    /**
     * Page whose list currently feeds the queue; addAudioList only appends for this page.
     * startAudio and onAudioQuit clear it.
     */
    private String currentPlayPage = "";
    /**
     * Set false when a shrink is scheduled and true when a click starts audio, so a play click
     * landing inside the delay window cancels the pending shrink.
     */
    private boolean mInterceptGlobalClick;
    /**
     * Filled by cacheAudioList with up to ten cloned voice items; callers read it from here.
     */
    public static ArrayList<VoiceInfo> sVoiceInfoTemp;

    private AudioGlobalManager() {

    }

    public static AudioGlobalManager instance() {
        if (manager == null) {
            synchronized (AudioGlobalManager.class) {
                if (manager == null) {
                    manager = new AudioGlobalManager();
                }
            }
        }
        return manager;
    }

    /**
     * Starts the service before binding so it outlives the binding. On Android O and later this
     * must be a foreground start. isConnected records bindService's result so unBindAudioService
     * only unbinds a binding that succeeded.
     */
    private void bindAudioService() {
        Context context = ActivityUtils.getApp();
        Intent intent = new Intent(context, AudioGlobalService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        isConnected = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds and then stops the service, since it was both started and bound; either step alone
     * would leave it running.
     */
    private void unBindAudioService() {
        if (isConnected) {
            Context context = ActivityUtils.getApp();
            Intent intent = new Intent(context, AudioGlobalService.class);
            context.unbindService(mServiceConnection);
            context.stopService(intent);
            isConnected = false;
        }
    }

    /**
     * Chooses the queue for a single click. If the activity's stored list begins with the clicked
     * item, the whole list plays. Otherwise a one-item list is built. Example: stored [A,B,C];
     * clicking A queues A,B,C, while clicking B queues only [B]. With no service yet, the list is
     * parked on the connection and played once binding completes.
     */
    private void startAudio(Activity activity, VoiceInfo voiceInfo) {
        this.currentPlayPage = "";
        if (mAudioArrayMap == null) {
            mAudioArrayMap = new ArrayMap<>();
        }
        ArrayList<VoiceInfo> voiceInfos = mAudioArrayMap.get(activity.toString());
        if (voiceInfos == null || voiceInfos.size() == 0 || !TextUtils.equals(voiceInfo.getContId(), voiceInfos.get(0).getContId())) {
            voiceInfos = new ArrayList<>();
            voiceInfos.add(voiceInfo);
        }

        if (mAudioServiceRef.get() == null) {
            mServiceConnection.voiceInfos = voiceInfos;
            bindAudioService();
        } else {
            mAudioServiceRef.get().startAudio(voiceInfos);
        }
    }

    /**
     * Same connect-or-play logic as startAudio, but the caller's list is used as given.
     */
    private void startAudioList(Activity activity, ArrayList<VoiceInfo> voiceInfos) {
        if (mAudioServiceRef.get() == null) {
            mServiceConnection.voiceInfos = voiceInfos;
            bindAudioService();
        } else {
            mAudioServiceRef.get().startAudio(voiceInfos);
        }

    }

    /**
     * Collects the host activities of live listeners. IAudioListeners count only when they are
     * BaseFragment instances. There is one entry per listener, so an activity can appear more than
     * once.
     */
    private ArrayList<Activity> getAudioActivity() {
        ArrayList<Activity> activities = new ArrayList<>();
        if (mAudioListeners != null) {
            for (WeakReference<IAudioListener> audioListener : mAudioListeners) {
                IAudioListener iAudioListener = audioListener.get();
                if (iAudioListener != null && iAudioListener instanceof BaseFragment) {
                    activities.add(((BaseFragment) iAudioListener).getActivity());
                }

            }
        }

        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> audioListener : mAudioSyncListeners) {
                IAudioSyncListener iAudioListener = audioListener.get();
                if (iAudioListener != null) {
                    activities.add(iAudioListener.getActivity());
                }

            }
        }
        return activities;
    }

    /**
     * Registers the lifecycle callback that reaches this manager from activity events; call it
     * once from Application startup.
     */
    public static void init(Application application){
        application.registerActivityLifecycleCallbacks(AudioGlobalActivityLifecycleCallback.getInstance());
    }

    /**
     * Decides whether a touch may be heading for a play control. When the touched activity hosts a
     * listener, the raw Y is tested against the vertical span of every live listener's audio area,
     * with both edges included. Example: area top 200, bottom 800, touch at 500 gives true.
     */
    private boolean needDelayShrink(Activity activity, float mDown) {
        ArrayList<Activity> audioActivity = getAudioActivity();
        if (audioActivity.contains(activity)){
            //如果有可以播放音频的 activity 需要判断是否触碰到音频列表
            if (mAudioListeners != null) {
                for (WeakReference<IAudioListener> audioListener : mAudioListeners) {
                    IAudioListener iAudioListener = audioListener.get();
                    if (iAudioListener != null) {
                        Rect position = iAudioListener.getAudioPosition();
                        if (mDown >= position.top && mDown <= position.bottom) {
                            return true;
                        }
                    }
                }
            }

            if (mAudioSyncListeners != null) {
                for (WeakReference<IAudioSyncListener> audioSyncListener : mAudioSyncListeners) {
                    IAudioSyncListener iAudioSyncListener = audioSyncListener.get();
                    if (iAudioSyncListener != null) {
                        Rect position = iAudioSyncListener.getAudioPosition();
                        if (mDown >= position.top && mDown <= position.bottom) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    /**
     * Runs only when the service exists, the window is expanded and Throttle does not report the
     * activity as throttled. The shrink is delayed 150 ms for touches over an audio area and runs
     * immediately otherwise. Within the delay, clickAudioStart or playAudioList can set
     * mInterceptGlobalClick and stop it.
     */
    private void shrinkGlobalAudio(Activity activity, float mDown) {
        AudioGlobalService audioService = mAudioServiceRef.get();
        if (audioService != null && audioService.isExpand()&& !Throttle.isThrottled(activity)) {
            mInterceptGlobalClick = false;
            audioService.delay(() -> {
                if (!mInterceptGlobalClick) {
                    audioService.animatorShrink();
                }
            }, needDelayShrink(activity, mDown) ? 150 : 0);
        }
    }

    /**
     * Activities call this from their own dispatchTouchEvent; only ACTION_DOWN is acted on, once
     * per gesture.
     */
    public static void dispatchTouchEvent(MotionEvent ev, Activity activity){
        //判断触碰位置，如果是可播放音频区域，则延迟收缩音频
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AudioGlobalManager.instance().shrinkGlobalAudio(activity, ev.getRawY());}
    }

    public static void finishGlobalAudio() {
        instance().onAudioQuit();
    }

    /**
     * Carries a queue requested before the service was bound. voiceInfos is consumed once, on
     * connection.
     */
    public class AudioServiceConnection implements ServiceConnection {
        ArrayList<VoiceInfo> voiceInfos;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only when the service is in this process and returns AudioBinder from
            // onBind.
            AudioGlobalService.AudioBinder binder = (AudioGlobalService.AudioBinder) service;
            mAudioServiceRef = new WeakReference<>(binder.getService());
            // The manager must be set as the callback before playback starts, so the first state
            // events reach listeners.
            mAudioServiceRef.get().setAudioListener(AudioGlobalManager.this);
            if (voiceInfos != null) {
                mAudioServiceRef.get().startAudio(voiceInfos);
            }
            // Cleared so a later reconnection does not replay a stale queue.
            voiceInfos = null;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public void registerAudioListener(IAudioListener audioListener) {
        if (mAudioListeners == null) {
            mAudioListeners = new ArrayList<>();
        }
        mAudioListeners.add(new WeakReference<>(audioListener));
    }

    /**
     * Matches by identity against the referent. Walking through the local copy lets the loop
     * finish even after the field is nulled on emptying.
     */
    public void unregisterAudioListener(IAudioListener audioListener) {
        ArrayList<WeakReference<IAudioListener>> listeners = mAudioListeners;
        if (listeners != null) {
            Iterator<WeakReference<IAudioListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == audioListener) {
                    iterator.remove();
                    if (mAudioListeners.size() == 0) {
                        mAudioListeners = null;
                    }
                }
            }
        }
    }

    public void registerAudioSyncListener(IAudioSyncListener audioSyncListener) {
        if (mAudioSyncListeners == null) {
            mAudioSyncListeners = new ArrayList<>();
        }
        mAudioSyncListeners.add(new WeakReference<>(audioSyncListener));
    }

    public void unregisterAudioSyncListener(IAudioSyncListener audioSyncListener) {
        ArrayList<WeakReference<IAudioSyncListener>> listeners = mAudioSyncListeners;
        if (listeners != null) {
            Iterator<WeakReference<IAudioSyncListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == audioSyncListener) {
                    iterator.remove();
                    if (mAudioSyncListeners.size() == 0) {
                        mAudioSyncListeners = null;
                    }
                }
            }
        }
    }

    /**
     * Replaces any list previously stored for this activity; startAudio consults it on later
     * single clicks.
     */
    public void addData(Activity activity, ArrayList<VoiceInfo> voiceInfos) {
        if(mAudioArrayMap == null){
            mAudioArrayMap = new ArrayMap<>();
        }
       mAudioArrayMap.put(activity.toString(),voiceInfos);
    }

    /**
     * Drops the map entirely when the last activity's list is removed.
     */
    public void removeData(Activity activity) {
        if(mAudioArrayMap != null){
            mAudioArrayMap.remove(activity.toString());
            if(mAudioArrayMap.size() == 0){
                mAudioArrayMap = null;
            }
        }
    }


    public boolean isCurCont(String contId) {

        return TextUtils.equals(contId, getCurrentContId());
    }

    /**
     * Forwarded only while a service is connected; otherwise nothing happens.
     */
    public void onActivityResumed(Activity activity) {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().onActivityResumed(activity);
        }
    }


    /**
     * The only service event delivered to both listener kinds; the other events reach sync
     * listeners only.
     */
    @Override
    public void onAudioStateChange(VoiceInfo voiceInfo, boolean isPlaying) {
        if (mAudioListeners != null) {
            for (WeakReference<IAudioListener> iAudioListenerWeakReference : mAudioListeners) {
                IAudioListener iAudioListener = iAudioListenerWeakReference.get();
                if (iAudioListener != null) {
                    iAudioListener.onAudioStateChange(voiceInfo, isPlaying);
                }
            }
        }
        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> iAudioSyncListenerWeakReference : mAudioSyncListeners) {
                IAudioSyncListener iAudioSyncListener = iAudioSyncListenerWeakReference.get();
                if (iAudioSyncListener != null) {
                    iAudioSyncListener.onAudioStateChange(voiceInfo, isPlaying);
                }
            }
        }
    }

    @Override
    public void onAudioChange(VoiceInfo voiceInfo) {
        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> iAudioSyncListenerWeakReference : mAudioSyncListeners) {
                IAudioSyncListener iAudioSyncListener = iAudioSyncListenerWeakReference.get();
                if (iAudioSyncListener != null) {
                    iAudioSyncListener.onAudioChange(voiceInfo);
                }
            }
        }
    }

    @Override
    public void onAudioQuit() {
        this.currentPlayPage = "";
        unBindAudioService();
        mAudioServiceRef = new WeakReference<>(null);
        onAudioStateChange(null, false);
    }

    @Override
    public void onAudioBufferingChange(VoiceInfo voiceInfo, boolean start) {
        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> iAudioSyncListenerWeakReference : mAudioSyncListeners) {
                IAudioSyncListener iAudioSyncListener = iAudioSyncListenerWeakReference.get();
                if (iAudioSyncListener != null) {
                    iAudioSyncListener.onAudioBufferingChange(voiceInfo, start);
                }
            }
        }
    }

    @Override
    public void onAudioPrepareChange(VoiceInfo voiceInfo, boolean prepare) {
        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> iAudioSyncListenerWeakReference : mAudioSyncListeners) {
                IAudioSyncListener iAudioSyncListener = iAudioSyncListenerWeakReference.get();
                if (iAudioSyncListener != null) {
                    iAudioSyncListener.onAudioPrepareChange(voiceInfo, prepare);
                }
            }
        }
    }


    @Override
    public void onAudioProgressChange(VoiceInfo voiceInfo, int progress) {
        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> iAudioSyncListenerWeakReference : mAudioSyncListeners) {
                IAudioSyncListener iAudioSyncListener = iAudioSyncListenerWeakReference.get();
                if (iAudioSyncListener != null) {
                    iAudioSyncListener.onAudioProgressChange(voiceInfo, progress);
                }
            }
        }
    }


    public void pauseAudio() {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().pauseAudio();
        }
    }

    public void resumeAudio() {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().resumeAudio();
        }
    }

    public void startClick() {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().startClick();
        }
    }


    /**
     * Returns 0 when no service is connected.
     */
    public int getAudioPosition() {
        if (mAudioServiceRef.get() != null) {
            return mAudioServiceRef.get().getAudioPosition();
        }
        return 0;
    }

    public void playBtnClick() {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().playBtnClick();
        }
    }

    public void seekTo(VoiceInfo voiceInfo, int position) {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().seekTo(voiceInfo, position);
        }
    }

    public void playVoiceNext() {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().onAudioNext(false, false);
        }
    }

    public void playVoicePrev() {
        if (mAudioServiceRef.get() != null) {
            mAudioServiceRef.get().onAudioPrev();
        }
    }


    public boolean audioServiceLiving() {
        return mAudioServiceRef.get() != null;
    }


    public boolean isStart(String contId) {
        if (mAudioServiceRef.get() != null) {
            return this.mAudioServiceRef.get().isStart(contId);
        }
        return false;
    }

    public boolean isPause(String contId) {
        if (mAudioServiceRef.get() != null) {
            return this.mAudioServiceRef.get().isPause(contId);
        }
        return false;
    }

    public boolean isPlaying(String contId) {
        if (mAudioServiceRef.get() != null) {
            return mAudioServiceRef.get().isPlaying(contId);
        }
        return false;
    }

    public boolean isLoading(String contId) {
        if (mAudioServiceRef.get() != null) {
            return mAudioServiceRef.get().isLoading(contId);
        }
        return false;
    }


    /**
     * Null when no service is connected, unlike getCurrentContId, which then returns an empty
     * string.
     */
    public ArrayList<VoiceInfo> getVoiceInfos() {
        if (mAudioServiceRef.get() != null) {
            return mAudioServiceRef.get().getVoiceInfos();
        }
        return null;
    }

    public String getCurrentContId() {
        if (mAudioServiceRef.get() != null) {
            return mAudioServiceRef.get().getCurrentContId();
        }
        return "";
    }

    public boolean isCurrentAudio(String contId) {
        if (mAudioServiceRef.get() != null) {
            return mAudioServiceRef.get().isCurrentAudio(contId);
        }
        return false;
    }


    /**
     * Hidden state is sticky across nested dialogs. Once a dialog hides the window, each later
     * dialog raises the count even if hideAudioWindow now returns false. Example: two dialogs give
     * a count of 2, and the window returns only when the second is dismissed.
     */
    public void onDialogShow() {
        this.isHideByDialog |= hideAudioWindow();
        if (isHideByDialog) mHideByDialogCount++;
    }

    /**
     * Dialogs shown while the window was not hidden by a dialog are not counted, so their
     * dismissals do nothing here.
     */
    public void onDialogDismiss() {
        if (isHideByDialog) {
            mHideByDialogCount--;
            if (mHideByDialogCount == 0) resumeAudioWindow();
        }
    }


    /**
     * False when there is no service; otherwise the service's result says whether it actually hid
     * the window.
     */
    public boolean hideAudioWindow() {
        if (mAudioServiceRef.get() == null) return false;
        return mAudioServiceRef.get().hideAudioWindow();
    }

    /**
     * Skipped while the app is in background mode. The dialog flag and count are reset only when
     * the window is really resumed.
     */
    public void resumeAudioWindow() {
        if (mAudioServiceRef.get() != null && !AppActivityManager.isBackgroundMode()) {
            mAudioServiceRef.get().resumeAudioWindow();
            isHideByDialog = false;
            mHideByDialogCount = 0;
        }
    }

    /**
     * When the list's first item is already the current audio, the press toggles playback instead
     * of restarting the queue. Otherwise the page is recorded so addAudioList can extend this
     * queue later. Playback also needs the float-window permission, and any picture-in-picture
     * window is closed first.
     */
    public void playAudioList(Activity activity, ArrayList<VoiceInfo> voiceInfoCache,String page) {
        if (voiceInfoCache != null && !voiceInfoCache.isEmpty()) {
            if ( isCurrentAudio(voiceInfoCache.get(0).getContId())) {
                if (mAudioServiceRef.get() != null) {
                    mAudioServiceRef.get().playBtnClick();
                }
            } else {
                currentPlayPage = page;

                if (FloatWindowPermission.checkPermission(activity)){
                    PipManager.getInstance().close();
                    // Set before starting so a shrink scheduled by the same touch is cancelled.
                    mInterceptGlobalClick = true;
                    startAudioList(activity, voiceInfoCache);
                }else {
                    ViewHelper.showPermissionDialog(activity);
                }
            }
        }
    }

    /**
     * Without the overlay permission a permission dialog is shown and nothing plays. When the
     * clicked content is already current, the service handles the click itself instead of
     * rebuilding the queue.
     */
    public void clickAudioStart(Activity activity, VoiceInfo voiceInfo) {
        if ( FloatWindowPermission.checkPermission(activity)) {
            mInterceptGlobalClick = true;
            if (mAudioServiceRef.get() != null && TextUtils.equals(voiceInfo.getContId(), getCurrentContId())) {
                mAudioServiceRef.get().clickAudioStart(voiceInfo.getContId());
            } else {
                startAudio(activity, voiceInfo);
            }
        }else {
            ViewHelper.showPermissionDialog(activity);

        }
    }

    /**
     * 获取监听此内容音频的 activity
     *
     * @param contId 内容 id
     * @return 匹配的 activity 列表
     */
    public ArrayList<Activity> getTargetActivity(String contId) {

        ArrayList<Activity> activities = new ArrayList<>();
        if (mAudioListeners != null) {

            for (WeakReference<IAudioListener> audioListener : mAudioListeners) {

                IAudioListener iAudioListener = audioListener.get();
                // Only fragment-based listeners can supply an activity here, so plain
                // IAudioListeners with a matching id are left out.
                if (iAudioListener != null && TextUtils.equals(contId, iAudioListener.getContId()) && iAudioListener instanceof BaseFragment) {
                    activities.add(((BaseFragment) iAudioListener).getActivity());
                }
            }
        }

        if (mAudioSyncListeners != null) {
            for (WeakReference<IAudioSyncListener> audioListener : mAudioSyncListeners) {
                IAudioSyncListener iAudioListener = audioListener.get();
                if (iAudioListener != null && TextUtils.equals(contId, iAudioListener.getContId())) {
                    activities.add(iAudioListener.getActivity());
                }
            }
        }
        return activities;
    }

    public boolean isCurrentPage(String page) {
        return TextUtils.equals(this.currentPlayPage, page);
    }

    /**
     * Clears the current page only when it matches, so later addAudioList calls for that page stop
     * extending the queue.
     */
    public void resetAudioList(String page, ArrayList<VoiceInfo> voiceInfos) {
        Logger.e("resetAudioList ,page:" + page);

        if (isCurrentPage(page)) {
            this.currentPlayPage = "";
        }
    }

    /**
     * Appends only for the page that started the queue and only while a service is connected;
     * lists from other pages are ignored.
     */
    public void addAudioList(String page, ArrayList<VoiceInfo> voiceInfos) {
        if (isCurrentPage(page)) {
            if (mAudioServiceRef.get() != null) {
                mAudioServiceRef.get().addVoiceList(voiceInfos);
            }
        }
    }

    /**
     * Returns early, leaving sVoiceInfoTemp untouched, when the list or card is missing or the
     * card has no voice.
     */
    public static void cacheAudioList(ArrayList<CardBody> cardList, CardBody cardBody) {
        if (cardList == null || cardBody == null || cardBody.getVoiceInfo() == null || !cardBody.getVoiceInfo().isHasVoice())
            return;

        sVoiceInfoTemp = new ArrayList<>();
        int start = 0;
        // No break, so start ends at the last matching card; with no match it stays 0 and caching
        // begins at the top.
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getContId() == cardBody.getContId()) {
                start = i;
            }
        }
        try {
            // Cards without voice are skipped but still advance the index, so the ten items may
            // span more than ten cards.
            for (int i = start; i < cardList.size() && i >= 0; i++) {
                CardBody body = cardList.get(i);
                VoiceInfo videoInfo = body.getVoiceInfo();

                if (videoInfo != null && videoInfo.isHasVoice()) {
                    // Clones so the card's own VoiceInfo is not modified. The clone takes its id,
                    // title and back-reference from the card, and its source is cleared.
                    VoiceInfo _videoInfo = videoInfo.clone();
                    _videoInfo.setCardBody(body);
                    _videoInfo.setContId("" + body.getContId());
                    _videoInfo.setTitle(body.getName());
                    _videoInfo.setSrc(null);
                    sVoiceInfoTemp.add(_videoInfo);
                }

                if (sVoiceInfoTemp.size() == 10) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the card list only when the holder is bound to a NewsCardAdapter; any other adapter
     * passes null, and nothing is cached.
     */
    public static void cacheAudioList(RecyclerView.ViewHolder holder, CardBody cardBody) {
        RecyclerView.Adapter adapter = holder.getBindingAdapter();
        ArrayList<CardBody> cardList = adapter instanceof NewsCardAdapter ? ((NewsCardAdapter) adapter).getCards() : null;
        cacheAudioList(cardList, cardBody);
    }


}
