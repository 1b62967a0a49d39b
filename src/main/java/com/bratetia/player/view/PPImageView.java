package com.bratetia.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
    /** While on, the thumb takes the height its image's aspect gives the measured width. */
    public boolean autoMeasure = true;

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

    public boolean isAutoMeasure() {
        return autoMeasure;
    }

    public void setAutoMeasure(boolean autoMeasure) {
        this.autoMeasure = autoMeasure;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (autoMeasure && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        }
    }
}
