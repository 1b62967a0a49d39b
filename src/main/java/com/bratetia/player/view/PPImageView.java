package com.bratetia.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bratetia.player.video.PPVideoView;

/**
 * The thumb of a video view: a cropped image that the player it is bound to shows before and after
 * playback.
 */
public class PPImageView extends AppCompatImageView {

    public PPVideoView player;

    public PPImageView(Context context) {
        this(context, null);
    }

    public PPImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void bindPlayer(PPVideoView player) {
        this.player = player;
    }
}
