package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.LivePlayerParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/** The live-player of a live-streaming SDK, as the host registers it under "live-player". */
public interface ILivePlayer {

    View onCreateLivePlayer(Context context, LivePlayerParams params, ShowNativeViewParams nativeViewParams,
                            Callback callback);

    void onUpdateLivePlayer(Context context, LivePlayerParams params, ShowNativeViewParams nativeViewParams,
                            View view);

    EventHandler onCreateEventHandler(Context context, String nativeViewId, View view);

    void onDestroyLivePlayer(Context context, String nativeViewId, View view);

    /** The params and the native-view params it was made or last updated with. */
    LivePlayerParams getLivePlayerParams();

    ShowNativeViewParams getShowNativeViewParams();

    /** Its state code, as its SDK reports it. */
    int getState();

    /** Its page went to the background or came back; isJsControl when the page's script asked. */
    void onPagePause(boolean isJsControl);

    void onPageResume(boolean isJsControl);

    /** A flag the runtime keeps on it (whether it starts again when its page comes back). */
    boolean getBooleanValue(String key);

    void setBooleanValue(String key, boolean value);

    /** Player events, sent on to the page as live_player_* events. */
    interface Callback {
        void onStateChange(Map<String, Object> params);

        void onNetStatus(Map<String, Object> params);

        void onFullScreenChange(Map<String, Object> params);

        void onAudioVolumeNotify(Map<String, Object> params);

        void onObjectFit(Map<String, Object> params);

        void onEnterPictureInPicture();

        void onLeavePictureInPicture();
    }

    /** The tasks of LivePlayerContext. */
    interface EventHandler {
        void livePlayerPlay(Map<String, Object> data, INativeView.ICallback callback);

        void liveplayerStop(Map<String, Object> data, INativeView.ICallback callback);

        void liveplayerPause(Map<String, Object> data, INativeView.ICallback callback);

        void liveplayerResume(Map<String, Object> data, INativeView.ICallback callback);

        void livePlayerMute(Map<String, Object> data, INativeView.ICallback callback);

        void liveplayerSnapshot(Map<String, Object> data, INativeView.ICallback callback);

        void liveplayerRequestFullScreen(Map<String, Object> data, INativeView.ICallback callback);

        void livePlayerExitFullScreen(Map<String, Object> data, INativeView.ICallback callback);

        void livePlayerExitPictureInPicture(Map<String, Object> data, INativeView.ICallback callback);
    }
}
