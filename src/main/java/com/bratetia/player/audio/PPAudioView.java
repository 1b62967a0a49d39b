/*
 * A small audio player view: a play/pause button, title, elapsed and total time labels, a seek bar
 * scaled to 0–10000 and a loading spinner, all driven by the player manager inherited from
 * IPlayerView. The manager calls back into onPrepare, onStart, onPause, onBuffering, onComplete,
 * onError and the rest. Each callback updates the widgets and forwards a PlayState to every
 * registered PlayerObserver through notifyPlayCallback. While playing or paused, a 200 ms Timer
 * polls the manager's position on the UI thread. The view registers with AudioNotificationManager
 * while attached to a window. switchToOther hands the manager binding and the visible state to
 * another instance.
 */
package com.bratetia.player.audio;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.player.IPlayerView;
import com.bratetia.player.PlayState;
import com.bratetia.player.R;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import player.PlayerObserver;
import sk.StringListener;
import sk.VideoUtils;

public class PPAudioView extends IPlayerView implements
    SeekBar.OnSeekBarChangeListener,
    View.OnClickListener ,
    AudioNotificationManager.NotificationListener{
    protected FrameLayout layout_container;
    protected ImageView bt_start;
    protected TextView tv_title;//标题
    protected TextView tv_time;//当前进度时间
    protected TextView tv_duration;//音频时长
    protected SeekBar seekBar;
    protected ProgressBar loading;
    protected ArrayList<PlayerObserver> mPlayListeners = new ArrayList<>();
    public PPAudioView(@NonNull Context context) {
        this(context,null);
    }

    public PPAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PPAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public boolean enableShow4GTip() {
        return true;
    }

    public void initView(){
        View itemView = LayoutInflater.from(mContext).inflate(getLayout(),this, false);
        addView(itemView);
        // The ids come from another package's R class, so the inflated layout must define every
        // one of them, or findViewById returns null and the calls below fail.
        layout_container = itemView.findViewById(com.belvaren.zqzx.R.id.layout_container);
        bt_start = itemView.findViewById(com.belvaren.zqzx.R.id.bt_start);
        tv_title = itemView.findViewById(com.belvaren.zqzx.R.id.tv_title);
        tv_time = itemView.findViewById(com.belvaren.zqzx.R.id.tv_time);
        tv_duration = itemView.findViewById(com.belvaren.zqzx.R.id.tv_duration);
        loading = itemView.findViewById(com.belvaren.zqzx.R.id.loading);
        seekBar = itemView.findViewById(com.belvaren.zqzx.R.id.seek_bar);
        // A max of 10000 gives the bar a fine fixed scale; setProgress and onBufferingUpdate both
        // map their values onto it. The bar stays disabled until onStart or onPause.
        seekBar.setMax(10000);
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(this);
        bt_start.setOnClickListener(this);
    }

    public void addPlayListener(PlayerObserver listener){
        mPlayListeners.add(listener);
    }

    public void addPlayListener(ArrayList<PlayerObserver> list){
        mPlayListeners.addAll(list);
    }
    public void removePlayListener(PlayerObserver listener){
        // Compares by identity and keeps scanning after a match, so a listener added twice is
        // removed in every copy.
        for (Iterator iterator =  mPlayListeners.iterator(); iterator.hasNext();) {
            PlayerObserver observer = (PlayerObserver) iterator.next();
            if (observer == listener){
                iterator.remove();
            }
        }
    }

    public int getLayout(){
        return com.belvaren.zqzx.R.layout.audio_view;
    }

    @Override
    public int getMediaType(){
        return 2;
    }

    public long getProgress(){
        return mProgress;
    }

    public long getDuration(){
        return mDuration;
    }

    public String getTitle(){
        return mTitle;
    }


    @Override
    public String getVideoSize() {
        return "";
    }

    public boolean isCurrent(PPAudioView other){
        return mMediaPlayerManager.isCurrent(other);
    }

    public boolean isPrepare(){
        return mMediaPlayerManager.isCurrentPrepared(this);
    }

    public boolean isStart(){
        return mMediaPlayerManager.isCurrentStarted(this);
    }

    public boolean isPause(){
        return mMediaPlayerManager.isCurrentPaused(this);
    }

    @Override
    public boolean isNormal(){
        return mMediaPlayerManager.isNotCurrentOrEnded(this);
    }

    @Override
    public ViewGroup getVideoContainer() {
        return layout_container;
    }

    @Override
    public Uri getUri() {
        return null;
    }


    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void interruptFocusChanged() {

    }

    @Override
    public boolean isWindowFocusPause() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means notification callbacks only
        // reach views that are on screen.
        AudioNotificationManager.getInstance().registerAudioView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AudioNotificationManager.getInstance().unregisterAudioView(this);
    }

    @Override
    public void onAudioFocusLoss(boolean transeintLoss){
        // A transient loss only stops playback, leaving this view bound to the manager. A
        // permanent loss goes through reset, which also releases the player.
        if (transeintLoss){
            mMediaPlayerManager.stopPlayback(this);
        }else{
            reset();
        }
    }

    @Override
    public void onNotificationClickStart(PPAudioView view){
        // The callback names its target view, so every other registered instance ignores it. The
        // match is handled like a tap on the play button.
        if (this == view){
            onClick(bt_start);
        }
    }

    @Override
    public void onNotificationNext(PPAudioView view){

    }

    @Override
    public void onNotificationClose(PPAudioView view){
        if (this == view){
            reset();
        }
    }

    @Override
    public void onNormal() {
        cancelProgressTask();
        bt_start.setSelected(false);
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        // Clears the buffered (secondary) progress as well as the position, so a later start
        // begins from an empty bar.
        seekBar.setSecondaryProgress(0);
        seekBar.setProgress(0);
        tv_time.setText(VideoUtils.formatDurationMsLong(0));
        notifyPlayCallback(PlayState.NORMAL);
        seekBar.setEnabled(false);
    }

    @Override
    public void onPrepare() {
        bt_start.setSelected(false);
        bt_start.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        notifyPlayCallback(PlayState.PREPARE);
        seekBar.setEnabled(false);
    }

    @Override
    public void onPrepareEnd() {

    }

    @Override
    public void onStart() {
        startProgressTask();
        bt_start.setSelected(true);
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        // updateAudioNotification(false) while playing and updateAudioNotification(true) in
        // onPause are the only difference in how the two states touch the notification.
        System.out.println("onStart updateAudioNotification false");
        updateAudioNotification(false);
        notifyPlayCallback(PlayState.START);
        seekBar.setEnabled(true);
    }

    @Override
    public void onPause() {
        // The poll timer also runs while paused. startProgressTask does nothing if a task is
        // already running, so switching between start and pause keeps one task.
        startProgressTask();
        bt_start.setSelected(false);
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        System.out.println("onPause updateAudioNotification true");
        updateAudioNotification(true);
        notifyPlayCallback(PlayState.PAUSE);
        seekBar.setEnabled(true);
    }

    public void notifyPlayCallback(PlayState state){
        // The state is stored before dispatch, so an observer that reads the view's state inside
        // its callback already sees the new value.
        this.state = state;
        for (PlayerObserver listener : mPlayListeners){
            switch (state) {
                case NORMAL:
                    listener.onNormal(this);
                    break;
                case PREPARE:
                    listener.onPrepare(this);
                    break;
                case START:
                    listener.onStart(this);
                    break;
                case RESET:
                    listener.onReset(this);
                    break;
                case BUFFER:
                    listener.onBuffer(this);
                    break;
                case BEFORE:
                    listener.onBefore(this);
                    break;
                case PAUSE:
                    listener.onPause(this);
                    break;
                case ERROR:
                    listener.onError(this);
                    break;
                // Any state not listed, including COMPLETE sent from onComplete, is delivered as
                // onComplete.
                default:
                    listener.onComplete(this);
                    break;
            }
        }
    }
    @Override
    public void onBuffering() {
        bt_start.setSelected(false);
        bt_start.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        notifyPlayCallback(PlayState.BUFFER);
    }

    @Override
    public void onBufferEnd() {
        // Restores the button from the manager rather than assuming playback, because buffering
        // can also end while paused.
        bt_start.setSelected(mMediaPlayerManager.isCurrentStarted(this));
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
    }

    @Override
    public void onSeekComplete() {
        // A seek made while paused resumes playback once the seek completes.
        if (mMediaPlayerManager.isCurrentPaused(this)){
            continuePlay();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The buffering percentage goes onto the 0–10000 scale by a factor of 100, e.g. 45 becomes
        // 4500.
        seekBar.setSecondaryProgress(percent * 100);
    }

    @Override
    public void onAutoComplete() {

    }

    @Override
    public void onComplete() {
        bt_start.setSelected(false);
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        mMediaPlayerManager.release(this);
        seekBar.setSecondaryProgress(0);
        seekBar.setProgress(0);
        tv_time.setText(VideoUtils.formatDurationMsLong(0));
        notifyPlayCallback(PlayState.COMPLETE);
        seekBar.setEnabled(false);
    }

    @Override
    public void onNetDisconnect() {
        // Stops only when this view is actually playing or preparing, and only then shows the
        // disconnect message.
        if (mMediaPlayerManager.isCurrentStarted(this) || mMediaPlayerManager.isCurrentPrepared(this)){
            mMediaPlayerManager.stopPlayback(this);
            toast(R.string.h);
        }
    }

    @Override
    public void onError() {
        bt_start.setSelected(false);
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        mMediaPlayerManager.release(this);
        seekBar.setSecondaryProgress(0);
        System.out.println("onError cancelAudioNotification");
        cancelAudioNotification();
        notifyPlayCallback(PlayState.ERROR);
        seekBar.setEnabled(false);

    }

    public void setUp(String url,String title,int duration){
        this.mUrl=url;
        this.mTitle=title;
        // -1 marks "no position received yet"; the poll task's setProgress replaces it.
        this.mProgress=-1;
        this.mDuration=duration;
        //刷新界面
        tv_title.setText(title);
        tv_time.setText(VideoUtils.formatDurationMsLong(0));
        tv_duration.setText(VideoUtils.formatDurationMsLong(mDuration));

        // If the manager is already preparing or buffering this view, the spinner state is shown
        // again so the new UI matches the player.
        if (mMediaPlayerManager.isCurrentPrepared(this)){
            onPrepare();
        }

        if (mMediaPlayerManager.isCurrentBuffering(this)){
            onBuffering();
        }
    }


    protected long mProgress=-1;
    protected long mDuration=0;

    protected String mTitle;
    public String mUrl;
    /**
     * Field initializers run after the super constructor returns and before the constructor body,
     * so mContext is set by the time initView uses it.
     */
    protected Context mContext = getContext();
    
    

    @Override
    public void start() {
        // Plays only if the manager's mobile-data check allows it. Otherwise nothing starts here.
        if (mMediaPlayerManager.checkFourGWarn(this)){
            start(false,false);
        }
    }

    @Override
    public void start(boolean resetPlayer,boolean autoStart){
        // Without a network connection no BEFORE callback is sent; only a message goes through
        // toast.
        if (VideoUtils.isNetworkConnected(mContext)){
            notifyPlayCallback(PlayState.BEFORE);
            mMediaPlayerManager.playDefault(this,resetPlayer,false);
        }else{
            toast(R.string.h);
        }
    }

    @Override
    public void continuePlay(){
        mMediaPlayerManager.startPlayback(this);
    }

    @Override
    public void clickStartBottom() {
        continuePlay();
    }

    @Override
    public void reset() {
        // Stops polling before releasing, so no queued tick reads the position of a released
        // player.
        cancelProgressTask();
        mMediaPlayerManager.release(this);
        bt_start.setSelected(false);
        bt_start.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        notifyPlayCallback(PlayState.RESET);
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
    }

    public boolean haveNext() {
        return false;
    }

    public void pauseWhenLoseFocus(Context block){
        // Compared by reference: only a request for the exact Context this view was created with
        // stops playback.
        if (block == mContext){
            mMediaPlayerManager.stopPlayback(this);
        }
    }

    public void switchToOther(PPAudioView other){
        // Only the view currently bound to the manager can hand off. Otherwise the call does
        // nothing.
        if (!isCurrent(this)) return;
        other.mUrl=mUrl;
        other.mTitle=mTitle;
        other.mProgress=mProgress;
        other.mDuration=mDuration;
        other.syncProgress(this);
        // Binding comes before the state checks below, because each check asks whether the view
        // passed in is the current one.
        mMediaPlayerManager.bindView(other);
        // Replays the callback that matches the manager's current state on the target, so its
        // widgets and observers catch up. A started view that is also buffering gets onStart and
        // then onBuffering.
        if (mMediaPlayerManager.isCurrentPrepared(other)){
            other.onPrepare();
        }else if (mMediaPlayerManager.isCurrentStarted(other)){
            other.onStart();
            if (mMediaPlayerManager.isCurrentBuffering(other)){
                other.onBuffering();
            }
        }else if (mMediaPlayerManager.isCurrentPaused(other)){
            other.onPause();
        }else if (mMediaPlayerManager.isCurrentSeeking(other)){
            other.onError();
        }else if (mMediaPlayerManager.isCurrentCompleted(other)){
            other.onComplete();
        }else{
            other.onNormal();
        }
        // The source view then goes back to its idle UI and notifies its own observers of RESET.
        reset();
    }

    public void syncProgress(PPAudioView other){
        seekBar.setProgress(other.seekBar.getProgress());
        seekBar.setSecondaryProgress(other.seekBar.getSecondaryProgress());
        tv_time.setText(other.tv_time.getText());
        tv_duration.setText(other.tv_duration.getText());
    }

    public Class getActivityClass(){
        Activity activity = VideoUtils.getActivity(mContext);
        if (activity!=null){
            return activity.getClass();
        }else{
            // When the context does not resolve to an Activity, the view's own class is passed to
            // the notification instead.
            return getClass();
        }
    }

    @Override
    public void toast(int resId) {
        String msg = getResources().getString(resId);
        toast(msg);
    }

    @Override
    public void toast(String msg) {
        StringListener listener = VideoUtils.listener;
        // With no listener set in VideoUtils, the message is dropped without being shown.
        if (listener != null){
            listener.onValue(msg);
        }
    }
    protected ProgressTask mProgressTask;
    protected Timer mProgressTimer;

    public void startProgressTask(){
        // Creates a task only when none exists. The cancel first also stops a timer left behind by
        // an earlier cancel. The first tick runs at once and then every 200 ms on the Timer's own
        // thread.
        if(mProgressTask == null){
            cancelProgressTask();
            mProgressTimer = new Timer();
            mProgressTask = new ProgressTask(this);
            mProgressTimer.schedule(mProgressTask, 0,200);
        }
    }

    public void cancelProgressTask(){
        if (mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
        }
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
        }
    }

    public void updateAudioNotification(boolean remove){
        AudioNotificationManager.getInstance().showAudioNotification(this,remove,getActivityClass());
    }

    public void cancelAudioNotification(){
        AudioNotificationManager.getInstance().unregisterAudioView(this);
    }

    @Override
    public void onClick(View v){
        if (mMediaPlayerManager.isCurrentPaused(this)){
            continuePlay();
        }else if (mMediaPlayerManager.isCurrentStarted(this)){
            mMediaPlayerManager.stopPlayback(this);
        }else if (!mMediaPlayerManager.isCurrentPrepared(this)){
            start();
        }
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops every ancestor from intercepting touches during the drag, so a scrolling parent
        // cannot take the gesture. Polling is paused so timer updates do not move the thumb under
        // the finger.
        if( isStart() || isPause()) {
            requestDisallowInterceptTouchEvent(seekBar,true);
        }
        cancelProgressTask();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if( isStart() || isPause()) {
            requestDisallowInterceptTouchEvent(seekBar,false);
        }
        // The manager receives the raw bar value on the 0–10000 scale, not a time in milliseconds.
        // Polling restarts afterwards.
        mMediaPlayerManager.seekTo(this,seekBar.getProgress());
        startProgressTask();
    }

    public void requestDisallowInterceptTouchEvent(View v,boolean disallowIntercept) {
        ViewParent view=v.getParent();
        while (view!=null){
            // Walks all the way up the parent chain, not just to the direct parent.
            view.requestDisallowInterceptTouchEvent(disallowIntercept);
            view=view.getParent();
        }
    }

    public void setProgress(int progress,long duration) {
        this.mProgress = progress;
        long position = 0;
        if(duration!=0){
            // Long arithmetic keeps progress*10000 from overflowing. Example: 30000 ms into a
            // 120000 ms track gives 30000*10000/120000 = 2500, a quarter of the bar.
            position = mProgress * 10000 /duration;
        }
        seekBar.setProgress((duration <= 0) ? 0 : (int) position);
        tv_time.setText(VideoUtils.formatDurationMsLong(progress));
        // A zero or negative duration leaves both the stored duration and its label unchanged.
        if(duration>0){
            this.mDuration = duration;
            tv_duration.setText(VideoUtils.formatDurationMsLong(duration));
        }
    }

    /**
     * Static and holding only a WeakReference, so a running Timer does not keep a discarded view
     * alive. Once the view is collected, ticks do nothing.
     */
    public static class ProgressTask extends TimerTask {
        public WeakReference<PPAudioView> viewRef;
        public ProgressTask(PPAudioView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            PPAudioView view = viewRef.get();
            if (view != null) {
                // The position is read and applied on the UI thread through post, because run
                // executes on the Timer thread.
                view.post(() -> {
                    int progress = (int) view.mMediaPlayerManager.getCurrentPosition(view);
                    int duration = (int) view.mMediaPlayerManager.getDuration(view);
                    // -1 from the manager means no position or duration is known yet, so the tick
                    // is skipped.
                    if (progress != -1 && duration != -1){
                        view.setProgress(progress,duration);
                    }
                });
            }
        }
    }
}
