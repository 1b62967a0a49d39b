/*
 * Receives headset plug, Bluetooth connection-state and media-button broadcasts and turns them
 * into playback commands on AudioGlobalManager. Every command is posted as an empty message whose
 * what is a MediaEventConst code, and ReceiverHandler maps that code to a manager call. Headset
 * hook presses are counted in a static counter: the first press schedules a check one second later
 * that turns 1, 2 or 3+ presses into play-pause, next or previous. register sets up both the
 * dynamic receiver for plug and Bluetooth actions and the media-button component with
 * AudioManager, and unregister undoes both.
 */
package com.belvaren.zqzx.lib.audio.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import crash.RxUtils;

import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;

/**
 * 监听耳机插拔、蓝牙断开和耳机按键，并转为播放控制
 */
public class HeadsetButtonReceiver extends BroadcastReceiver{

    private static final String TAG = "HeadsetButtonReceiver";
    /**
     * Extra key of the plug broadcast; its value is compared with ACTION_OUT, ACTION_IN and
     * ACTION_UNKNOWN.
     */
    public static final String ACTION_STATE = "state";  // 耳机插入时的状态
    public static final int ACTION_OUT = 0; // 耳机拔出
    public static final int ACTION_IN = 1;  // 耳机插入
    public static final int ACTION_UNKNOWN = 2;  // 未知状态

    // 处理媒体事件消息
    public static class ReceiverHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == MediaEventConst.MEDIA_PLAY_OR_PAUSE) {
                    AudioGlobalManager.instance().playBtnClick();
                } else if (msg.what == MediaEventConst.MEDIA_NEXT) {
                    AudioGlobalManager.instance().playVoiceNext();
                } else if (msg.what == MediaEventConst.MEDIA_PREVIOUS) {
                    AudioGlobalManager.instance().playVoicePrev();
                } else if (msg.what == MediaEventConst.MEDIA_PAUSE) {
                    AudioGlobalManager.instance().pauseAudio();
                } else if (msg.what == MediaEventConst.MEDIA_PLAY) {
                    AudioGlobalManager.instance().resumeAudio();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Static, so presses are counted across every receiver instance until the delayed check resets
     * it.
     */
    private static int clickCount = 0;
    public static final String ACTION_HEADSET_PLUG = "android.intent.action.HEADSET_PLUG"; // 拔出耳机插入耳机的广播
    /**
     * Handler is created without an explicit Looper, so it binds to the thread that constructs the
     * receiver, and messages are handled there.
     */
    private final Handler handler = new ReceiverHandler();


    // 处理耳机单击、双击或三击
    private void handleHeadsetHook() {
        // The delay counts from the first press: two presses within one second give clickCount 2
        // and MEDIA_NEXT, and three or more give MEDIA_PREVIOUS.
        RxUtils.runDelayedMillis(1000, new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_PLAY_OR_PAUSE);
                }else if (clickCount == 2) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_NEXT);
                }else if (clickCount >= 3) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_PREVIOUS);
                }
                // Reset after dispatch so the next press starts a new window and schedules a new
                // check.
                clickCount = 0;
            }
        });
    }

    /**
     * A null context or a missing audio service makes this a no-op.
     */
    public static void registerHeadsetReceiver(Context context){
        if (context == null){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null){
            return;
        }
        // 注册广播接收器来监听耳机按钮事件
        audioManager.registerMediaButtonEventReceiver(new ComponentName(context.getPackageName(),HeadsetButtonReceiver.class
                .getName()));
    }

    /**
     * Uses the same component name as registerHeadsetReceiver, so it removes what that method
     * registered.
     */
    public static void unregisterHeadsetReceiver( Context context) {
        if (context == null){
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null){
            return;
        }
        // 取消注册广播接收器以停止监听耳机按钮
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(),HeadsetButtonReceiver.class
                .getName()));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.w(TAG, "onReceive with null intent");
            return;
        }
        String action = intent.getAction();
        Log.e(TAG, "----------onReceive------------" + action);

        // 插拔耳机监听
        if (TextUtils.equals(action, ACTION_HEADSET_PLUG)) {
            // 耳机拔出暂停音频播放
            if (intent.hasExtra(ACTION_STATE)) {
                // hasExtra has already confirmed the key; only ACTION_OUT pauses, and plugging in
                // leaves playback unchanged.
                int state = intent.getIntExtra(ACTION_STATE, ACTION_UNKNOWN);
                if (state == ACTION_OUT) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_PAUSE);
                }
            }

        // 蓝牙插拔监听
        }else if (TextUtils.equals(action, BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            // 蓝牙断开暂停音频播放，连接时保持播放状态
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                    BluetoothAdapter.STATE_DISCONNECTED);
            // A broadcast without the state extra defaults to STATE_DISCONNECTED and so also
            // pauses.
            if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                handler.sendEmptyMessage(MediaEventConst.MEDIA_PAUSE);
            }

        // 耳机按钮监听
        }else if (TextUtils.equals(action, Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Log.e(TAG, "----------onReceive------------"+ keyEvent);

            if (keyEvent == null) {
                Log.w(TAG, "MEDIA_BUTTON without key event");
                return;
            }

            // Only key releases are handled, so each physical press, which sends a down and an up,
            // counts once.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                int keyCode = keyEvent.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                    clickCount++;
                    // Only the first press of a window schedules the delayed check; later presses
                    // just raise the count it will read.
                    if (clickCount == 1) {
                        handleHeadsetHook(); // 响应耳机按键
                    }
                }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_NEXT);
                }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_PREVIOUS);
                }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_PAUSE);
                }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    handler.sendEmptyMessage(MediaEventConst.MEDIA_PLAY);
                }
            }
        }

    }

    /**
     * 注册监听
     */
    public void register(Context context) {
        // 参数校验：防止传入的 context 参数为空，如果是，则记录一条警告并返回
        if (context == null) {
            Log.w(TAG, "register with null context");
            return;
        }
        // Media button intents are not in the filter below; they rely on this AudioManager
        // component registration.
        registerHeadsetReceiver(context);

        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

        // From SDK level 31 the overload with a flags argument is used, passing 4.
        if (Build.VERSION.SDK_INT >= 31) {
            context.registerReceiver(this, filter, 4);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        // 传入的 context 参数为空，如果是，则记录一条警告并返回
        if (context == null) {
            Log.w(TAG, "unregister with null context");
            return;
        }
        // The platform throws if this receiver is not currently registered, so each call must
        // follow a matching register.
        context.unregisterReceiver(this);
        unregisterHeadsetReceiver(context);
    }

}
