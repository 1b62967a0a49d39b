package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.LivePusherParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/** The live-pusher of a live-streaming SDK, as the host registers it under "live-pusher". */
public interface ILivePusher {

    View onCreateLivePusher(Context context, LivePusherParams params, ShowNativeViewParams nativeViewParams,
                            Callback callback);

    void onUpdateLivePusher(Context context, LivePusherParams params, ShowNativeViewParams nativeViewParams,
                            View view);

    EventHandler onCreateEventHandler(Context context, String nativeViewId, View view);

    void onDestroyLivePusher(Context context, String nativeViewId, View view);

    /** The params and the native-view params it was made or last updated with. */
    LivePusherParams getLivePusherParams();

    ShowNativeViewParams getShowNativeViewParams();

    /** Its state code, as its SDK reports it. */
    int getState();

    /** Its page went to the background or came back; isJsControl when the page's script asked. */
    void onPagePause(boolean isJsControl);

    void onPageResume(boolean isJsControl);

    /** A flag the runtime keeps on it (whether it starts again when its page comes back). */
    boolean getBooleanValue(String key);

    void setBooleanValue(String key, boolean value);

    /** Pusher events, sent on to the page as live_pusher_* events. */
    interface Callback {
        void onStateChange(Map<String, Object> params);

        void onNetStatus(Map<String, Object> params);

        void onError(Map<String, Object> params);

        void onBgmStart();

        void onBgmProgress(Map<String, Object> params);

        void onBgmComplete();

        void onAudioVolumeNotify(Map<String, Object> params);
    }

    /** The tasks of LivePusherContext. */
    interface EventHandler {
        void livePusherStart(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherStop(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherPause(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherResume(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherStartPreview(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherStopPreview(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherSwitchCamera(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherToggleTorch(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherSnapshot(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherPlayBGM(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherStopBGM(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherPauseBGM(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherResumeBGM(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherSetBGMVolume(Map<String, Object> data, INativeView.ICallback callback);

        void livePusherSetMICVolume(Map<String, Object> data, INativeView.ICallback callback);
    }
}
