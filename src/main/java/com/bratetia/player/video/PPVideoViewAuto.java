/*
 * Tiny player variant with its own layout. It ignores container taps while playback is started and
 * tells an optional OnResetListener after every reset. isSameUrl compares its URL with another
 * player's.
 */
package com.bratetia.player.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetia.player.R;

public class PPVideoViewAuto extends PPVideoViewTiny {

    public interface OnResetListener {
        void onReset();
    }

    public OnResetListener resetListener;

    public PPVideoViewAuto(@NonNull Context context) {
        super(context);
    }

    public PPVideoViewAuto(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PPVideoViewAuto(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.g;
    }

    @Override
    public void handleContainerClick() {
        // While started, a tap does nothing; otherwise the base tap handling runs.
        if (isStart()) {
            return;
        }
        super.handleContainerClick();
    }

    public boolean isSameUrl(PPVideoView other) {
        // TextUtils.equals treats two null URLs as equal.
        return TextUtils.equals(getUrl(), other.getUrl());
    }

    @Override
    public void reset() {
        super.reset();
        // The listener runs only after the base reset has finished.
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    public void setOnResetListener(OnResetListener resetListener) {
        this.resetListener = resetListener;
    }

}
