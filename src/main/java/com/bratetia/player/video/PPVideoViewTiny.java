/*
 * Adds no state or behaviour of its own. Each of the three constructors passes its arguments
 * unchanged to the matching PPVideoView constructor, so the class is a distinct type over the
 * parent's playback.
 */
package com.bratetia.player.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Small player, the parent of PPVideoViewAuto; it plays as PPVideoView does.
 */
public class PPVideoViewTiny extends PPVideoView {

    public PPVideoViewTiny(@NonNull Context context) {
        super(context);
    }

    public PPVideoViewTiny(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PPVideoViewTiny(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
