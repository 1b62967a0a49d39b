/*
 * Guide video player: a PPVideoViewAd that changes only its layout and scale type and inherits all
 * playback behaviour.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoViewAd;

public class PaperVideoViewGuide extends PPVideoViewAd {
    public PaperVideoViewGuide(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_video_guide;
    }

    @Override
    public int getScaleType() {
        // Returns the player library's scale type code 8, whose meaning is defined by that
        // library.
        return 8;
    }
}
