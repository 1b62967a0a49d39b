// Stand-in for LiteAV's V2TXLivePusherObserver: pusher callbacks with no-op defaults.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePusherObserver {
    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(int code, String msg, Bundle extraInfo) {
    }

    public void onCaptureFirstVideoFrame() {
    }

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
    }

    public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
    }

    public void onSetMixTranscodingConfig(int code, String msg) {
    }

    public void onProcessAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
    }

    /** Returns 0; the frame is passed on unchanged. */
    public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame srcFrame, V2TXLiveDef.V2TXLiveVideoFrame dstFrame) {
        return 0;
    }
}
