/*
 * Plain portrait player: a PPVideoView whose only change is its layout, which is the same one the
 * portrait fullscreen player uses.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;

public class PaperVideoViewPortrait extends PPVideoView {

    public PaperVideoViewPortrait(@NonNull Context context) {
        super(context);
    }

    public PaperVideoViewPortrait(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperVideoViewPortrait(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes the fullscreen flag through to the base class. The other constructors leave that
     * choice to the base class's own overloads.
     */
    public PaperVideoViewPortrait(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isFullscreen) {
        super(context, attrs, defStyleAttr, isFullscreen);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_video_portrait;
    }
}
