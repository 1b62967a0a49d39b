// Stand-in for LiteAV's live pusher: no capture or streaming engine here; camera and microphone state are kept, and a push is refused with an error.
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl {
    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    public static final int V2TXLIVE_ERROR_NOT_SUPPORTED = -4;

    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private V2TXLivePusherObserver observer;
    private TXCloudVideoView renderView;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoQuality;
    private boolean cameraOn;
    private boolean microphoneOn;

    /**
     * The mode is kept but changes nothing here; the SDK pushes over RTMP or RTC by it.
     */
    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.mode = mode;
    }

    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    /**
     * The view is only stored and no preview is drawn, where the SDK renders the camera into it.
     */
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return V2TXLIVE_OK;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        videoQuality = param;
        return V2TXLIVE_OK;
    }

    public int startCamera(boolean frontCamera) {
        deviceManager.switchCamera(frontCamera);
        cameraOn = true;
        return V2TXLIVE_OK;
    }

    public int stopCamera() {
        cameraOn = false;
        return V2TXLIVE_OK;
    }

    public int startMicrophone() {
        microphoneOn = true;
        return V2TXLIVE_OK;
    }

    /** Nothing here can encode or stream, so every push is refused. */
    public int startPush(String url) {
        int code = url == null || url.isEmpty() ? V2TXLIVE_ERROR_INVALID_PARAMETER : V2TXLIVE_ERROR_NOT_SUPPORTED;
        if (observer != null) {
            observer.onError(code, "live push is not available", null);
        }
        return code;
    }

    public int stopPush() {
        return V2TXLIVE_OK;
    }

    /** 1 while pushing, else 0; a push never starts here. */
    public int isPushing() {
        return 0;
    }

    public void release() {
        cameraOn = false;
        microphoneOn = false;
        observer = null;
        renderView = null;
    }
}
