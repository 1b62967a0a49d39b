/*
 * A video card that enters fullscreen automatically once preparation finishes, and records a
 * network type handed to it. onPrepareEnd calls autoStartPlayback after the parent's handling.
 * Subclasses can override that hook to change or cancel the fullscreen switch.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.lib.network.NetUtils;
import com.bratetia.player.video.PPVideoViewCard;

public class PaperVideoViewCard extends PPVideoViewCard{
    /** The network the card was bound on. */
    public NetUtils.NetType networkState;

    public PaperVideoViewCard(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperVideoViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean supportFullscreen) {
        super(context, attrs, defStyleAttr, supportFullscreen);
    }

    public void autoStartPlayback() {
        // Skips the switch when the card is already fullscreen or when fullscreen is disabled for
        // it.
        if (!this.isFullscreen() && !isFullscreenDisabled()) {
            enterFullscreen();
        }

    }

    @Override
    public void onPrepareEnd() {
        super.onPrepareEnd();
        this.autoStartPlayback();
    }

    public void setNetworkState(NetUtils.NetType networkState) {
        this.networkState = networkState;
    }
}
